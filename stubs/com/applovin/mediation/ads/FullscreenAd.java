// Stand-in for AppLovin MAX (ad service), with only the members the library calls.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A full-screen ad: loadAd makes it ready after the current task, and showAd plays it through at
 * once (displayed, then hidden). How the next show ends is set only by a test's own call.
 */
public abstract class FullscreenAd implements MaxAd {
    private static MaxError nextDisplayError;
    private static boolean nextClosedEarly;

    protected MaxAdListener listener;
    private boolean ready;

    /** The next show of any full-screen ad fails to display with this error. */
    public static void failNextDisplay(MaxError error) {
        nextDisplayError = error;
    }

    /** The user closes the next full-screen ad before it has played. */
    public static void closeNextEarly() {
        nextClosedEarly = true;
    }

    /**
     * Loading never fails here, so onAdLoadFailed is never called; the real SDK reports failures
     * through it.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        MaxError error = nextDisplayError;
        nextDisplayError = null;
        if (error != null) {
            listener.onAdDisplayFailed(this, error);
            return;
        }
        listener.onAdDisplayed(this);
        if (nextClosedEarly) {
            nextClosedEarly = false;
        } else {
            played();
        }
        listener.onAdHidden(this);
    }

    /** What the ad does once it has played to its end, before it is hidden. */
    protected void played() {
    }
}
