package com.b1.b2.b3.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.b1.b2.b3.b4.RAA;
import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.OpenedScreens;

import defaultpackage.AdIntentFactory;
import defaultpackage.InterstitialAdController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad kit's interstitial and recommend screens: opened as the app opens them, each closes on "no ad". */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void interstitialOfTheAppsAdPathClosesWithNoAd() {
        InterstitialAdController controller = new InterstitialAdController("enterpage", "1", -1);
        assertFalse(controller.show(null, "GalleryActivity"));
        assertTrue(OpenedScreens.started().isEmpty());

        AdIntentFactory.Builder builder = new AdIntentFactory.Builder(RuntimeEnvironment.getApplication(),
                InterstitialDailySentenceActivity.class);
        Intent intent = builder.buildIntent();
        builder.setShowClose(false).setAdKey("enterpage").setLayoutId(R.layout.commercialize_ad_style_5);
        assertTrue(screens.open(InterstitialDailySentenceActivity.class, intent).isFinishing());
    }

    @Test
    public void recommendScreenClosesWithNoAd() {
        RAA.sRAA(2);
        Intent intent = OpenedScreens.only(OpenedScreens.started(), RecommendAdActivity.class);
        assertTrue(screens.open(RecommendAdActivity.class, intent).isFinishing());
        assertFalse(RAA.iSg());
    }
}
