/*
 * Per-flag handle on one shared InterstitialAd: the first preload or show from any instance builds
 * it with that instance's activity, and show passes this flag and the caller's account id on to
 * it.
 */
package org.renrorex.lib.ads;

import com.cocos.lib.CocosActivity;

import org.renrorex.lib.applovin.InterstitialAd;

/**
 * Stands for one ad_flag. All flags share the one interstitial ad, created on the first preload
 * or show; it loads on creation and reloads itself after each show.
 */
public class InterstitialAdManager {
    private static InterstitialAd sInterstitialAd;
    private final CocosActivity activity;
    private final int adFlag;

    public InterstitialAdManager(CocosActivity activity, int adFlag) {
        this.activity = activity;
        this.adFlag = adFlag;
    }

    private InterstitialAd ad() {
        // Static, so every later manager reuses that first ad and its activity, even if given
        // another.
        if (sInterstitialAd == null) {
            sInterstitialAd = new InterstitialAd(activity);
        }
        return sInterstitialAd;
    }

    public void preload() {
        ad();
    }

    public void show(int accountId) {
        ad().show(adFlag, accountId);
    }
}
