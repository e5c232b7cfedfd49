package com.lorleza;

import android.content.Context;
import android.view.View;

import defaultpackage.AdSurface;
import defaultpackage.AdViewCallback;
import defaultpackage.BaseAdView;
import defaultpackage.InterstitialListener;
import defaultpackage.InterstitialTouchHandler;

import java.util.List;

public class FullscreenAdView extends BaseAdView implements AdSurface {

    // --------------------------------------------------------------------------------------------

    private AdViewCallback callback;

    // --------------------------------------------------------------------------------------------

    public FullscreenAdView(Context context, String adUnitId) {
        super(context.getApplicationContext(), adUnitId);

        setupListeners();
    }

    private void setupListeners() {

        // set loader listener
        loader.setAdListener(new InterstitialListener(this));

        // setup interstitial touch controller
        getViewController().setTouchHandler(new InterstitialTouchHandler(this));
    }

    // --------------------------------------------------------------------------------------------

    public static AdViewCallback getCallback(FullscreenAdView view) {
        return view.callback;
    }

    public void release() {
        loader.destroy();
        getViewController().release();
    }
    
    @Override
    protected TaggedAdInfo getAdInfo() {
        return super.getAdInfo();
    }

    public void registerViews(View layoutContainer, AspectImageLayout imageSafeArea, List<View> exclusionSafeArea) {
        getViewController().registerViews(layoutContainer, imageSafeArea, exclusionSafeArea);
    }

    public void show(DisplayMode mode) {
        getViewController().setDisplayMode(mode);
        loader.load();
    }

    // --------------------------------------------------------------------------------------------
    // Setters
    // --------------------------------------------------------------------------------------------

    public void setCallback(AdViewCallback cb) {
        this.callback = cb;
    }

    // --------------------------------------------------------------------------------------------
    // Extras
    // --------------------------------------------------------------------------------------------

    public void showFullscreen() {
        show(DisplayMode.ALL);
    }

    // --------------------------------------------------------------------------------------------
    // Enums
    // --------------------------------------------------------------------------------------------

    public static enum DisplayMode {

        // instatiate enumeration components
        NONE(1), ALL(2);

        private int code;

        DisplayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    // --------------------------------------------------------------------------------------------
    // Classes
    // --------------------------------------------------------------------------------------------

    public static class AdInfo {

        private String label;
        private int count;
        private int limit;

        public AdInfo(String label, int count, int limit) {
            this.label = label;
            this.count = count;
            this.limit = limit;
        }

        public String getLabel() {
            return this.label;
        }

        public int getLimit() {
            return this.limit;
        }

        public int getCount() {
            return this.count;
        }
    }

    public static class TaggedAdInfo extends AdInfo {

        private String tag;

        public TaggedAdInfo(String label, int count, int limit, String tag) {
            super(label, count, limit);
            this.tag = tag;
        }

        public String getTag() {
            return this.tag;
        }
    }
}
