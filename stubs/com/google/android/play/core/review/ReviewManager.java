// Stand-in for Play Core's in-app review (the Play Store's review dialog is not rebuilt), with
// only the members the library calls: the request succeeds and the launch completes.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    /**
     * Ignores both arguments and shows nothing, unlike Play Core, which may show the review
     * dialog.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
