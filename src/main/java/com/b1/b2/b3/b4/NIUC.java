package com.b1.b2.b3.b4;

import defaultpackage.DeviceInfoProvider;

/**
 * 设备信息管理类 - 用于获取网络相关信息
 */
public class NIUC {
    
    /**
     * 获取网络 ID
     */
    public static String gNI() {
        return DeviceInfoProvider.getInstance().getNetworkId();
    }

    /**
     * 获取网络状态码
     */
    public static String gNC() {
        return DeviceInfoProvider.getInstance().getNetworkCode();
    }
}
