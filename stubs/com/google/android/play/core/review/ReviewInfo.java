// Stand-in for the app store's review token, handed out by ReviewManager when a review may be
// asked.
package com.google.android.play.core.review;

public class ReviewInfo {
}
