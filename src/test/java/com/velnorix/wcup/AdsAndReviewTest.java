/*
 * Drives InterstitialManager.showAd and ReviewPrompter.showReviewIfDue in a started app. Whether
 * "rv" was stored tells if an action offered the review prompt or the ad. Static switches on
 * ReviewManager and InterstitialAd choose whether a review is answered and whether an ad loads,
 * and they are reset after every test.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.ReviewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad pacing and the review prompt, through the stand-ins of the ad and store services. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndReviewTest {

    /**
     * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    private static final long WEEK = 604800000L;

    @After
    public void storeAnswersNoMore() {
        ReviewManager.storeAnswers = false;
        InterstitialAd.fills = false;
    }

    /** Starts the app with "ads" set, and lets a store answer to a review prompt. */
    private static MainActivity startWithAds(String ads) throws Exception {
        // Replaces the bundled "ads#10@5@4" entry; if the bundled text differs, the replace does
        // nothing and the wait below fails.
        MainActivity activity = AppRun.start(Stub.bundledConfig().replace("ads#10@5@4", "ads#" + ads));
        // Waits until the config is applied; for example, "3@2@4" gives actionsPerAd 3.
        AppRun.until(() -> AppState.actionsPerAd == Integer.parseInt(ads.split("@")[0]));
        InterstitialManager.getInstance().init(activity);
        // A week and 1 ms since the last check, so the review is due.
        AppState.lastCheckTime = System.currentTimeMillis() - WEEK - 1;
        ReviewManager.storeAnswers = true;
        return activity;
    }

    /** Whether the action offered the review prompt (which then stores "rv") rather than the ad. */
    private static boolean offersReview(MainActivity activity) {
        // Removed first, so finding "rv" afterwards means this very call stored it.
        AppRun.prefs().edit().remove("rv").commit();
        InterstitialManager.getInstance().showAd(activity, true);
        return AppRun.prefs().contains("rv");
    }

    @Test
    public void belowPageLimitTheReviewIsOfferedAndFromMaxItemsTheAd() throws Exception {
        MainActivity activity = startWithAds("3@2@4");
        assertEquals(2, AppState.actionsPerTimedAd);
        assertEquals(4, AppState.minutesPerTimedAd);
        assertTrue(offersReview(activity));
        // The page limit is reached, but not four minutes since the last load.
        assertTrue(offersReview(activity));
        // The third action, with actionsPerAd 3, takes the ad path and stores no "rv".
        assertTrue(!offersReview(activity));
        // No ad was loaded to show: the load is asked for again and the count starts over.
        assertTrue(offersReview(activity));
    }

    @Test
    public void anAdShownWithoutCountingIsFollowedByTheNextOne() throws Exception {
        // Set before the start, so init loads an ad.
        InterstitialAd.fills = true;
        MainActivity activity = startWithAds("3@2@4");
        assertNotNull(AppRun.read(InterstitialManager.class, InterstitialManager.getInstance(), "interstitialAd"));
        // After an uncounted show, the field read by reflection still holds an ad.
        InterstitialManager.getInstance().showAd(activity, false);
        assertNotNull(AppRun.read(InterstitialManager.class, InterstitialManager.getInstance(), "interstitialAd"));
    }

    @Test
    public void fromPageLimitTheAdOnceTheMinutesHavePassed() throws Exception {
        // Minutes per timed ad is 0, so after the short sleep the second action already gets the
        // ad.
        MainActivity activity = startWithAds("10@2@0");
        assertTrue(offersReview(activity));
        Thread.sleep(5);
        assertTrue(!offersReview(activity));
    }

    @Test
    public void theReviewIsAskedAWeekAfterTheLastCheckAndOnlyStoredWhenGranted() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.prefs().edit().putLong("rv", 0L).commit();
        // A week minus a minute, so the review is not yet due and "rv" stays at the 0 put above.
        AppState.lastCheckTime = System.currentTimeMillis() - WEEK + 60000;
        ReviewPrompter.showReviewIfDue(activity);
        assertEquals(0L, AppRun.prefs().getLong("rv", -1));

        // Now due, but with storeAnswers still false nothing is stored.
        AppState.lastCheckTime = System.currentTimeMillis() - WEEK - 1;
        ReviewPrompter.showReviewIfDue(activity);
        assertEquals(0L, AppRun.prefs().getLong("rv", -1));

        ReviewManager.storeAnswers = true;
        // Taken before the call, so a stored time of at least this shows the call wrote it.
        long before = System.currentTimeMillis();
        ReviewPrompter.showReviewIfDue(activity);
        assertTrue(AppRun.prefs().getLong("rv", 0L) >= before);
    }
}
