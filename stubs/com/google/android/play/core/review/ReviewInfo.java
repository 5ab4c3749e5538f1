// Stand-in for the app store's review token, handed out by z3.a_2 when a review may be asked.
package com.google.android.play.core.review;

public class ReviewInfo {
}
