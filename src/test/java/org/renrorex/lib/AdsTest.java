/*
 * Robolectric tests of the rewarded, interstitial and banner ads driven through AppUtils, checking
 * the JS callback strings each play sends. Each test preloads on the shared activity, idles the
 * main looper so queued work runs, then plays ads, using FullscreenAd's hooks to force a display
 * failure or an early close. The rewarded flags accepted are 1..3 and the interstitial flags 1..4.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.FullscreenAd;
import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A reward callback carries accountId, flag, reward label, amount, code and msg; an
     * interstitial one carries accountId, flag, code and msg.
     */
    private static final String REWARD = "window.AppUtils.playRewardAdCallback";
    private static final String INTERSTITIAL = "window.AppUtils.playInterstitialAdCallback";

    @Test
    public void rewardedAdPlaysThroughAndGivesTheReward() {
        Start.activity();
        AppUtils.preLoadRewardedAd();
        Start.idle();

        // Flag 2 comes first and account 7 second; the callback echoes them as (7,2,...) with a
        // coins reward of 1 and code 0.
        AppUtils.playRewardAd(2, 7);
        Start.idle();

        assertEquals(List.of(REWARD + "(7,2,\"coins\",1,0,\"OK\")"), Start.js());
    }

    @Test
    public void rewardedAdReportsNotReadyDisplayFailureEarlyCloseAndInvalidFlags() {
        Start.activity();
        AppUtils.preLoadRewardedAd();
        Start.idle();

        // Two plays with no idle between them: the first shows, while the second finds the shared
        // ad not yet reloaded and gets code 1 "not ready".
        AppUtils.playRewardAd(1, 1);
        AppUtils.playRewardAd(1, 2);
        Start.idle();
        // The next display fails with this MaxError, whose code -23 and message reach JS
        // unchanged.
        FullscreenAd.failNextDisplay(new MaxError(-23, "already showing"));
        AppUtils.playRewardAd(1, 3);
        Start.idle();
        // The next ad closes before its reward, giving code 2 "hidden", an empty label and amount
        // 0.
        FullscreenAd.closeNextEarly();
        // Flag 3 still plays; 4 and 0 fall outside 1..3 and get code 3 without the ad being shown.
        AppUtils.playRewardAd(3, 4);
        AppUtils.playRewardAd(4, 5);
        AppUtils.playRewardAd(0, 6);
        Start.idle();

        assertEquals(List.of(
                REWARD + "(1,1,\"coins\",1,0,\"OK\")",
                REWARD + "(2,1,\"\",0,1,\"not ready\")",
                REWARD + "(3,1,\"\",0,-23,\"already showing\")",
                REWARD + "(4,3,\"\",0,2,\"hidden\")",
                REWARD + "(5,4,\"\",0,3,\"錯誤的ad_flag.\")",
                REWARD + "(6,0,\"\",0,3,\"錯誤的ad_flag.\")"), Start.js());
    }

    @Test
    public void interstitialAdReportsCloseNotReadyDisplayFailureAndInvalidFlags() {
        Start.activity();
        AppUtils.preLoadInterstitialAd();
        Start.idle();

        // Flag 4 is valid for interstitials; the immediate second play is "not ready", as with
        // rewarded ads.
        AppUtils.playInterstitialAd(4, 1);
        AppUtils.playInterstitialAd(4, 2);
        Start.idle();
        FullscreenAd.failNextDisplay(new MaxError(-23, "already showing"));
        AppUtils.playInterstitialAd(2, 3);
        // Flags 5 and 0 fall outside 1..4 and get code 3.
        AppUtils.playInterstitialAd(5, 4);
        AppUtils.playInterstitialAd(0, 5);
        Start.idle();

        assertEquals(List.of(
                INTERSTITIAL + "(1,4,0,\"OK\")",
                INTERSTITIAL + "(2,4,1,\"not ready\")",
                INTERSTITIAL + "(3,2,-23,\"already showing\")",
                INTERSTITIAL + "(4,5,3,\"錯誤的ad_flag.\")",
                INTERSTITIAL + "(5,0,3,\"錯誤的ad_flag.\")"), Start.js());
    }

    @Test
    public void bannerShowsAtTheBottomAndPlayBannerAdHidesAndShowsIt() {
        ViewGroup content = Start.activity().findViewById(android.R.id.content);
        View container = null;
        // The banner container is the content child whose first child is the MaxAdView; if several
        // match, the last one wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof MaxAdView) {
                container = child;
            }
        }
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, container.getVisibility());

        // 0 makes the container INVISIBLE, which keeps its layout space, and 1 shows it again;
        // each change takes effect only after idle.
        AppUtils.playBannerAd(0);
        Start.idle();
        assertEquals(View.INVISIBLE, container.getVisibility());

        AppUtils.playBannerAd(1);
        Start.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
