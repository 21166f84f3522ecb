/*
 * Per-flag handle on one shared RewardedAd: the first preload or show from any instance builds it
 * with that instance's activity, and show passes this flag and the caller's account id on to it.
 */
package org.renrorex.lib.ads;

import com.cocos.lib.CocosActivity;

import org.renrorex.lib.applovin.RewardedAd;

/**
 * Stands for one ad_flag. All flags share the one rewarded ad, created on the first preload or
 * show; it loads on creation and reloads itself after each show.
 */
public class RewardAdManager {
    private static RewardedAd sRewardedAd;
    private final CocosActivity activity;
    private final int adFlag;

    public RewardAdManager(CocosActivity activity, int adFlag) {
        this.activity = activity;
        this.adFlag = adFlag;
    }

    private RewardedAd ad() {
        // Static, so every later manager reuses that first ad and its activity.
        if (sRewardedAd == null) {
            sRewardedAd = new RewardedAd(activity);
        }
        return sRewardedAd;
    }

    public void preload() {
        ad();
    }

    public void show(int accountId) {
        ad().show(adFlag, accountId);
    }
}
