// Stand-in for Play Core's in-app review (the Play Store's review dialog is not rebuilt), with
// only the members the library calls: the request succeeds and the launch completes.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    /**
     * The context is ignored here; Play Core's factory uses it.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
