// Stand-in for AppLovin MAX (ad service), with only the members the library calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner: a plain view of one solid colour, so that its place shows. */
public class MaxAdView extends View implements MaxAd {
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    /** The stand-in's banner never changes, so there is nothing to refresh. */
    public void startAutoRefresh() {
    }

    /**
     * Does nothing, like startAutoRefresh; the real banner pauses its refresh.
     */
    public void stopAutoRefresh() {
    }
}
