/*
 * A contract of four calls, which MRH implements by forwarding each one to a delegate.
 */
package com.b1.b2.b3.b4;

/**
 * 广告显示控制接口
 */
public interface RAVL {
    /**
     * 初始化
     */
    void init(int type);

    /**
     * 销毁
     */
    void destroy();

    void soR();

    void saR();

}
