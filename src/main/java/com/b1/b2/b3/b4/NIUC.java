/*
 * Static helpers that pass AppContext's context to HexUtils. gNI returns getNetworkOperatorName's
 * result and gNC returns getNetworkType's, both unchanged.
 */
package com.b1.b2.b3.b4;

import defaultpackage.AppContext;
import defaultpackage.HexUtils;

/**
 * 设备信息管理类 - 用于获取网络相关信息
 */
public class NIUC {
    
    /**
     * 获取网络 ID
     */
    public static String gNI() {
        return HexUtils.getNetworkOperatorName(AppContext.getContext());
    }

    /**
     * 获取网络状态码
     */
    public static String gNC() {
        return HexUtils.getNetworkType(AppContext.getContext());
    }
}
