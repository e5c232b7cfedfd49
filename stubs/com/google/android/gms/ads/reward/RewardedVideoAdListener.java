package com.google.android.gms.ads.reward;

/**
 * Stands in for Play services' com.google.android.gms.ads.reward.RewardedVideoAdListener (served
 * by no registry here): the callbacks of a rewarded video ad. Only the members the app implements.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
