/*
 * Shows an AppLovin MAX banner along the bottom of a Cocos activity. The banner view is built
 * lazily on the first show(), placed in a vertical LinearLayout that is handed to
 * OverlayVisibility and added to the activity's content with bottom gravity. Afterwards show() and
 * hide() only toggle visibility and auto-refresh on that one view. The listener callbacks just
 * log, with load and display failures also logging the error code and message.
 */
package org.renrorex.lib.applovin;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.cocos.lib.CocosActivity;

import org.renrorex.lib.DimenIds;
import org.renrorex.lib.StringIds;
import org.renrorex.lib.ads.OverlayVisibility;

public class BannerAd implements MaxAdViewAdListener {

    private MaxAdView   adView;
    private static String TAG = "qggame-sunday.AdMob.AppLovinBanner";
    private LinearLayout container;
    private CocosActivity activity = null;

    public BannerAd(CocosActivity app){
        this.activity = app;
    }

    /**
     * Called only from show(), while adView is still null. The container wraps its content, so it
     * takes the banner's configured pixel height.
     */
    private void createAdView(){
        String adUnitId = this.activity.getResources().getString(StringIds.bannerAdUnitId);
        int height = this.activity.getResources().getDimensionPixelSize(DimenIds.bannerHeight);
        this.adView = new MaxAdView(adUnitId,this.activity);
        this.adView.setListener(this);
        this.adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height));
        this.container = new LinearLayout(this.activity);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.addView(this.adView);
        OverlayVisibility.getInstance().setLayout(this.container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        this.activity.addContentView(this.container, params);
        this.adView.loadAd();
    }

    public void hide() {
        // Before the first show() there is no view, so hide() does nothing.
        if(null != this.adView){
            this.adView.setVisibility(View.GONE);
            // Auto-refresh is stopped as well as hidden, so no new banners are fetched while the
            // view is gone.
            this.adView.stopAutoRefresh();
        }
    }

    public void show() {
        // Only the first call builds the view; later calls reuse it, so repeated show() never adds
        // a second container to the activity.
        if(null == this.adView){
           this.createAdView();
        }
        // On the first call this runs right after loadAd(), so the view is visible and refreshing
        // before any ad has loaded.
        this.adView.setVisibility(View.VISIBLE);
        this.adView.startAutoRefresh();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        Log.d(TAG,"onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.d(TAG,"onAdCollapsed");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(TAG,"onAdLoaded");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(TAG,"onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(TAG,"onAdHidden");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(TAG,"onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG,"onAdLoadFailed");
        Log.d(TAG,error.getCode() + ":" + error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(TAG,"onAdDisplayFailed");
        Log.d(TAG,error.getCode() + ":" + error.getMessage());
    }
}
