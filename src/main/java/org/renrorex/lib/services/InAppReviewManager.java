/*
 * Requests and launches the Google Play in-app review dialog for one activity. init stores the
 * activity and creates the ReviewManager once; requestReview then asks for a ReviewInfo, and
 * handleRequestResult launches the review flow with it on success or logs the error code on
 * failure. requestReview needs init to have run, since reviewManager starts as null.
 */
package org.renrorex.lib.services;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class InAppReviewManager {
    private static String TAG = "samplegame-app.ReviewManagerF";

    private static InAppReviewManager _instance = null;
    public static InAppReviewManager getInstance() {
        if (null == _instance) {
            _instance = new InAppReviewManager();
        }
        return _instance;
    }
    private InAppReviewManager() {
    }

    private Activity activity = null;
    private ReviewManager reviewManager = null;
    private ReviewInfo reviewInfo = null;
    /**
     * Completion of launchReviewFlow is only logged, and no outcome is passed back to the caller.
     */
    private void handleRequestResult(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Log.d(TAG," requestReviewFlow() successful");
            reviewInfo = task.getResult();
            reviewManager.launchReviewFlow(activity, reviewInfo)
                    .addOnCompleteListener(launchTask -> {
                        Log.d(TAG," launchReviewFlow() ok");
                    });
        } else {
            // The failure is assumed to be a ReviewException; any other exception type would fail
            // this cast.
            ReviewException exception = (ReviewException) task.getException();
            Log.d(TAG,String.format("requestReviewFlow() error code:%d",exception.getErrorCode()));
        }
    }
    /**
     * Only the first call takes effect; later calls keep the original activity and manager.
     */
    public void init(Activity appActivity) {
        Log.d(TAG, " init()");
        if (null != activity) {
            return;
        }
        activity = appActivity;
        reviewManager = ReviewManagerFactory.create(activity);
    }
    public void requestReview() {
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> handleRequestResult(task));
    }
}
