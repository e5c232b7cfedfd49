package com.b1.b2.b3.b4;

/**
 * 广告设置
 */
public class MRSC {
    /**
     * 是否启用自动弹广告
     */
    public static boolean isASO = false;
    
    /**
     * 冷却时间配置
     */
    public static int COR = 0;
}
