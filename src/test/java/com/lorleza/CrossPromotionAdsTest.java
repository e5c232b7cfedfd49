package com.lorleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import defaultpackage.AdError;
import defaultpackage.AdLifecycleListener;
import defaultpackage.AdSize2;
import defaultpackage.AdSurface;
import defaultpackage.AdViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cross-promotion banner and full-screen view ask for an ad and hear "no ad"; neither shows anything. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionAdsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Test
    public void bannerHearsNoAdAndStaysEmpty() {
        BannerContainer banner = new BannerContainer(context, "unit", new AdSize2(320, 50));
        banner.setListener(new AdLifecycleListener() {
            public void onStart(AdSurface surface) { heard.add("start"); }
            public void onResume(AdSurface surface) { heard.add("loaded"); }
            public void onStatusChanged(AdSurface surface, AdError error) { heard.add(error.getMessage()); }
            public void onStop(AdSurface surface) { heard.add("clicked"); }
        });
        banner.loadAd();
        assertEquals(Collections.singletonList("No ad"), heard);
        assertEquals(0, banner.getChildCount());
        banner.destroy();
    }

    @Test
    public void fullscreenViewHearsNoAdAndATapIsNoClick() {
        final FullscreenAdView view = new FullscreenAdView(context, "unit");
        view.setCallback(new AdViewCallback() {
            public void onAdLoaded(FullscreenAdView v) { heard.add("loaded"); }
            public void onAdFailed(FullscreenAdView v, AdError error) { assertSame(view, v); heard.add(error.getMessage()); }
            public void onAdClicked(FullscreenAdView v) { heard.add("clicked"); }
            public void onAdClosed(FullscreenAdView v) { heard.add("closed"); }
        });
        FrameLayout layout = new FrameLayout(context);
        view.registerViews(layout, new AspectImageLayout(context), new ArrayList<>());
        view.showFullscreen();
        assertEquals(Collections.singletonList("No ad"), heard);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("a tap with no ad shown is no click", Collections.singletonList("No ad"), heard);
        view.release();
    }
}
