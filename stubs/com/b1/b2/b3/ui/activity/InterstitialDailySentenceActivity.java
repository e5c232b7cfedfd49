package com.b1.b2.b3.ui.activity;

import android.app.Activity;

/**
 * Stands in for the ad kit's full-screen interstitial screen
 * (com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity, served by no registry): only named as
 * the screen an interstitial ad is shown in; with no ad network no ad is ever shown.
 */
public class InterstitialDailySentenceActivity extends Activity {
}
