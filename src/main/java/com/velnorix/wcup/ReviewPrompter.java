/*
 * Asks for an in-app review once at least a week has passed since AppState.lastCheckTime.
 * showReviewIfDue returns early when less time has passed; otherwise it requests review info
 * asynchronously. launchReview then runs the review flow on success and records the current time
 * under "rv" in the default shared preferences.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class ReviewPrompter {

    private static void launchReview(ReviewManager manager,Activity activity,Task<ReviewInfo> task){
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity,task.getResult());
            SharedPreferences prefer= PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor=prefer.edit();
            // The time is stored only when review info was obtained. A failed request leaves the
            // preferences untouched and just prints the exception.
            editor.putLong("rv",System.currentTimeMillis());
            editor.apply();
        } else {
            task.getException().printStackTrace();
        }

    }

    static void showReviewIfDue(Activity activity){
        long millis=System.currentTimeMillis();
        long diff=millis-AppState.lastCheckTime;
        // For example, a difference of six days is under WEEK_IN_MILLIS, so the method returns
        // before any review manager is created.
        if(diff < DateUtils.WEEK_IN_MILLIS) return;
        ReviewManager manager=ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> launchReview(manager, activity, task));
    }

}
