/*
 * Wraps one AppLovin MAX rewarded ad, fetched with MaxRewardedAd.getInstance and loaded at
 * construction. show() records the caller's script and callback ids, then either shows the ad or
 * reports status 1 "not ready". Results go to AppUtils.playRewardAdCallback: status 0 with the
 * reward's text and amount when the user is rewarded, the SDK error code on a display failure, and
 * status 2 "hidden" when the ad closes without a result. The rewarded flag stops onAdHidden from
 * adding a report after any of the others. After each close or display failure it reloads, and
 * load failures retry after a growing delay.
 */
package org.renrorex.lib.applovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cocos.lib.CocosActivity;

import java.util.concurrent.TimeUnit;

import org.renrorex.lib.AppUtils;
import org.renrorex.lib.StringIds;

public class RewardedAd implements MaxRewardedAdListener {

    private MaxRewardedAd rewardedAd;
    // Set once a result has been reported, so onAdHidden does not report again.
    private boolean       rewarded;
    private int           callbackId;
    private int           scriptId;
    private int           failureCount;
    private static String TAG = "qggame-sunday.applovin.AppLovinRewarded";

    public RewardedAd(CocosActivity activity){
        String adUnitId = activity.getResources().getString(StringIds.rewardedAdUnitId);

        this.rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        this.rewardedAd.setListener(this);

        this.rewardedAd.loadAd();
    }

    public void show(int callbackId,int scriptId) {
        this.callbackId = callbackId;
        this.scriptId = scriptId;
        if (rewardedAd.isReady()) {
            // The flag is cleared only when an ad will really be shown, so onAdHidden can tell
            // whether a reward or failure was already reported.
            this.rewarded = false;
            this.rewardedAd.showAd();
        } else {
            Log.d(TAG,"not ready");
            // Marked as reported although nothing is shown, so a later onAdHidden will not send a
            // second result for this call.
            this.rewarded = true;
           AppUtils.playRewardAdCallback(this.scriptId,this.callbackId,"",0,1,"not ready");
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.d(TAG,"onRewardedVideoCompleted");
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        this.rewarded = true;
        Log.d(TAG,"onUserRewarded");
        // The reward's toString() text and its amount go to the script with status 0.
        AppUtils.playRewardAdCallback(this.scriptId,this.callbackId,reward.toString(),reward.getAmount(),0,"OK");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(TAG,"onAdLoaded");
        // Resetting the count makes the next retry after a failure wait two seconds again.
        this.failureCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG,"onAdLoadFailed " + error.getCode() + ":" + error.getMessage());
        this.failureCount += 1;
        // Retry with exponential backoff, capped at 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failureCount)));
        // Delay example: failureCount 2 gives 2^2 = 4 s; 6 or more gives 64 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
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
        Log.d(TAG,"onAdDisplayFailed " + error.getCode() + ":" + error.getMessage());
        this.rewardedAd.loadAd();
        // Setting the flag keeps an onAdHidden that may follow from reporting status 2 on top of
        // this error.
        this.rewarded = true;
        AppUtils.playRewardAdCallback(this.scriptId,this.callbackId,"",0,error.getCode(),error.getMessage());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(TAG,"onAdHidden");
        this.rewardedAd.loadAd();
        // For example, if the user closes the ad before onUserRewarded fires, the script receives
        // status 2 with an empty reward and amount 0.
        if(!this.rewarded){
            AppUtils.playRewardAdCallback(this.scriptId,this.callbackId,"",0,2,"hidden");
        }
    }
}
