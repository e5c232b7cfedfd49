package com.b1.b2.b3.ui.activity;

/**
 * Stands in for the ad kit's daily-sentence interstitial screen
 * (com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity, not in the first commit): the screen
 * the app's InterstitialAdController shows its ad in, the kit's extended interstitial as it is.
 */
public class InterstitialDailySentenceActivity extends InterstitialExtendActivity {
}
