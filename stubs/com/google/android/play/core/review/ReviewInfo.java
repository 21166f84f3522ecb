// Stand-in for Play Core's in-app review (the Play Store's review dialog is not rebuilt), with
// only the members the library calls: the request succeeds and the launch completes.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
