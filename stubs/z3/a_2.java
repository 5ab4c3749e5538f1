// Stand-in for the app store's review manager: there is no app store here, so the request fails,
// as it does on a device without the store. Only a test may make the store answer.
package z3;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import c4.d_2;

public class a_2 {

    /** Set by tests only: whether the store hands out a review. */
    public static boolean storeAnswers = false;

    /** Requests the review flow. */
    public d_2 b() {
        if (storeAnswers) return d_2.success(new ReviewInfo());
        return d_2.failure(new IllegalStateException("No app store to ask for a review"));
    }

    /** Launches the review flow for a granted request. */
    public d_2 a(Activity activity, ReviewInfo reviewInfo) {
        return d_2.success(null);
    }
}
