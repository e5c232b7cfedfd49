package com.google.android.gms.ads.reward;

/**
 * Stands in for Play services' com.google.android.gms.ads.reward.RewardItem (served by no
 * registry here): the reward a rewarded video grants. No member is called.
 */
public interface RewardItem {
}
