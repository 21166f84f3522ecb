/*
 * Wraps one AppLovin MAX interstitial that starts loading as soon as the object is built. show()
 * records the caller's script and callback ids and either shows the ready ad or at once reports
 * status 1 "not ready" through AppUtils.playInterstitialAdCallback. When the ad is closed or fails
 * to display, it starts loading the next one and reports status 0 "OK" or the error's code and
 * message. Load failures retry after a growing delay, and a successful load resets the counter.
 */
package org.renrorex.lib.applovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cocos.lib.CocosActivity;

import java.util.concurrent.TimeUnit;

import org.renrorex.lib.AppUtils;
import org.renrorex.lib.StringIds;

public class InterstitialAd implements MaxAdListener {

    private MaxInterstitialAd interstitialAd;
    private int             callbackId;
    private int             scriptId;
    private int             failureCount;
    private static String   TAG = "qggame-sunday.applovin.InterstitialAd";

    public InterstitialAd(CocosActivity activity){
        String adUnitId = activity.getResources().getString(StringIds.interstitialAdUnitId);

        this.interstitialAd = new MaxInterstitialAd(adUnitId,activity);
        this.interstitialAd.setListener(this);

        this.interstitialAd.loadAd();
    }

    public void show(int callbackId,int scriptId) {
        // The ids are stored before the ready check because the later listener callbacks report
        // with them; a second show() overwrites them.
        this.callbackId = callbackId;
        this.scriptId = scriptId;

        if(this.interstitialAd.isReady()){
            this.interstitialAd.showAd();
        }else{
            AppUtils.playInterstitialAdCallback(this.scriptId,this.callbackId,1,"not ready");
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Clearing the count makes the next run of failures start again at a two-second delay.
        this.failureCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        Log.e(InterstitialAd.TAG,error.getCode() + ": " + error.getMessage());

        this.failureCount += 1;

        // Retry with exponential backoff, capped at 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, this.failureCount)));

        // With failureCount 1 the delay is 2^1 = 2 s, with 3 it is 8 s, and from 6 failures onward
        // it stays at 2^6 = 64 s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Interstitial ad failed to display; load the next ad.
        this.interstitialAd.loadAd();
        // The SDK error code is passed on as the status, so the script can tell it apart from 0
        // (shown) and 1 (not ready).
        AppUtils.playInterstitialAdCallback(this.scriptId,this.callbackId,error.getCode(),error.getMessage());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The next ad is requested before reporting, so it can be loading while the script handles
        // the result.
        this.interstitialAd.loadAd();
        AppUtils.playInterstitialAdCallback(this.scriptId,this.callbackId,0,"OK");
    }
}
