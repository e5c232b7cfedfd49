/*
 * A static facade over RecommendAdActivity. iSg and fF pass through to its isShowing and
 * finishIfShowing, and sRAA starts the activity from AppContext's context with one int extra.
 */
package com.b1.b2.b3.b4;

import android.content.Context;
import android.content.Intent;

import com.b1.b2.b3.ui.activity.RecommendAdActivity;

import defaultpackage.AppContext;
import defaultpackage.StringDecoder;

/**
 * 推荐广告管理器 - 用于管理推荐广告的显示状态
 */
public class RAA {
    
    /**
     * 检查推荐广告是否正在显示
     */
    public static boolean iSg() {
        return RecommendAdActivity.isShowing();
    }
    
    /**
     * 启动推荐广告 Activity
     * @param type 传递给推荐广告页面的参数
     */
    public static void sRAA(int type) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, RecommendAdActivity.class);
        intent.putExtra(StringDecoder.decode("LhwHFil/KiAZDCosOxoA"), type);
        // This flag lets startActivity succeed when the context is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 关闭推荐广告 (如果正在显示)
     */
    public static boolean fF() {
        return RecommendAdActivity.finishIfShowing();
    }
}
