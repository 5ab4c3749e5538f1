// Stand-in for the app store's review manager: there is no app store here, so the request fails,
// as it does on a device without the store. Only a test may make the store answer.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    /** Set by tests only: whether the store hands out a review. */
    public static boolean storeAnswers = false;

    /** Requests the review flow. */
    public Task<ReviewInfo> requestReviewFlow() {
        if (storeAnswers) return Task.success(new ReviewInfo());
        return Task.failure(new IllegalStateException("No app store to ask for a review"));
    }

    /** Launches the review flow for a granted request. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Succeeds at once without any flow, where the library's task completes only when its
        // review flow ends.
        return Task.success(null);
    }
}
