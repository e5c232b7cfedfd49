package com.b1.b2.b3.b4;

import com.allinone.ads.Ad;

/**
 * 广告事件监听器，通过 MRH 注册
 */
public interface MRCL {
    
    /**
     * 广告回调
     * 
     * @param ad 广告对象
     */
    void oAU(Ad ad);
    
    /**
     * 无参数的广告事件回调
     */
    void oRD();
}
