package com.lorleza.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    private boolean visible;

    public boolean destroyed;

    private VisibilityListener listener;

    public BaseWebView(Context context) {
        super(context);
        visible = getVisibility() == VISIBLE;
        initSettings();
    }

    private void initSettings() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(Color.parseColor("#00ffffff"));
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条不遮住网页
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);//HTML5/W3C new Storage APi,so turn on
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true); //忽略CORS
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);//设置video标签无需手势触发播放
        }
    }

    @Override public void destroy() {
        super.destroy();
        destroyed = true;
    }

    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean curVisible = visibility == VISIBLE;
        if (curVisible != visible) {
            visible = curVisible;
            if (listener != null) {
                listener.onVisibilityChange(visible);
            }
        }
    }

    public interface VisibilityListener {
        /**
         * Visibility change listener.
         *
         * @param visible whether the WebView is visible.
         */
        void onVisibilityChange(boolean visible);
    }
}
