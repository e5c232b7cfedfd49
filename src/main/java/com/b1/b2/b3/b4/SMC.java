package com.b1.b2.b3.b4;

import android.content.BroadcastReceiver;

import defaultpackage.ReceiverRegistry;

/**
 * Receiver 工具类
 * 用于管理 Receiver 的注册和获取状态
 */
public class SMC {
    
    /**
     * 注册 Receiver
     * 
     * @param category Receiver 类别
     * @param receiver BroadcastReceiver 实例
     */
    public static void rS(int category, BroadcastReceiver receiver) {
        // Both methods use the one shared ReceiverRegistry instance, so a category registered here
        // is the one gSFC reports on.
        ReceiverRegistry.getInstance().register(category, receiver);
    }
    
    /**
     * 获取 Receiver 的状态文本
     * 
     * @param category Receiver 类别
     * @return 状态文本
     */
    public static String gSFC(int category) {
        return ReceiverRegistry.getInstance().getStatus(category);
    }
}
