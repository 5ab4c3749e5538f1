package com.velnorix.wcup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.play.core.review.ReviewInfo;

public class ReviewPrompter {

    /**
     * Only a successful request shows the review flow and records its time under "rv". A failure
     * only prints the stack trace.
     */
    private static void launchReview(z3.a_2 manager0,Activity activity,c4.d_2 task){
        if (task.g()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.e();
            z3.a_2 manager=manager0;
            manager.a(activity,reviewInfo);
            SharedPreferences prefer= PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor=prefer.edit();
            editor.putLong("rv",System.currentTimeMillis());
            editor.apply();
        } else {
            task.d().printStackTrace();
        }

    }

    static void showReviewIfDue(Activity activity){
        long millis=
                java.lang.System.currentTimeMillis();
        // Prompts at most once per week, measured from AppState.lastCheckTime. Calls before then
        // return without making any request.
        long diff=millis-AppState.lastCheckTime;
        // 604800000 = one week
        if(diff < 604800000) return;
        z3.a_2 manager =
                com.google.android.play.core.review.a_2.a(activity);
        c4.d_2 task=manager.b();
        task.a(task0 -> launchReview(manager, activity, task0));
    }

}
