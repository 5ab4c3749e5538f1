/*
 * Opens the final from the Matches tab and checks the match screen. It covers scorers and lineups
 * parsed from the served match page, lineups stored to a file, statistics from the match line, and
 * pages dropping their views on destroy. Another test blocks fetchLock, cancels a ScorersTask
 * waiting on it and checks the permits come back as they were. The last opens the final twice, the
 * second time with the page unreachable, and expects what the first opening stored.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import tasks.AsyncRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailsTest {

    /** Opens the final from its row in the Matches tab. */
    private static MatchDetailsActivity openFinal(MainActivity main) {
        return openFinalScreen(main).get();
    }

    private static ActivityController<MatchDetailsActivity> openFinalScreen(MainActivity main) {
        // AppRun.start leaves round 1; seven swipes with direction 3 reach round 8.
        for (int i = 1; i < 8; i++) main.onSwipe(3);
        AppRun.until(() -> AppRun.withText(main.findViewById(R.id.scrollView), "3 - 3") != null);
        ((View) AppRun.withText(main.findViewById(R.id.scrollView), "3 - 3").getParent()).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(8, opened.getIntExtra("Round", 0));
        return Robolectric.buildActivity(MatchDetailsActivity.class, opened).setup();
    }

    /**
     * Returns the first fragment of the type that has a view; an empty list lets until keep
     * polling.
     */
    private static List<String> page(MatchDetailsActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return AppRun.texts(fragment.getView());
        }
        return java.util.Collections.emptyList();
    }

    @Test
    public void servedPageGivesScorersLineupsAndTheLineGivesStatistics() throws Exception {
        MainActivity main = AppRun.start();
        ActivityController<MatchDetailsActivity> screen = openFinalScreen(main);
        MatchDetailsActivity activity = screen.get();
        AppRun.until(() -> page(activity, LineupsFragment.class).contains("Hugo Lloris")
                && page(activity, MatchDetailsFragment.class).contains("  [118']  "));
        // The fetch worked, so the pages parsed the served page.
        assertTrue(MatchDetailsActivity.pageLoaded);

        List<String> scorers = page(activity, MatchDetailsFragment.class);
        int first = scorers.indexOf("  [23']  ");
        // One side's scorer comes before the minute text, the other side's after it.
        assertEquals("Lionel Messi", scorers.get(first - 1));
        assertEquals("Kylian Mbappé", scorers.get(scorers.indexOf("  [80']  ") + 1));

        List<String> lineups = page(activity, LineupsFragment.class);
        int keeper = lineups.indexOf("Emiliano Martínez");
        // From the keeper's name: +1 is his number, +3 the opposing number, +4 the opposing
        // keeper.
        assertEquals("  [23]", lineups.get(keeper + 1));
        assertEquals("[1]  ", lineups.get(keeper + 3));
        assertEquals("Hugo Lloris", lineups.get(keeper + 4));
        // The lineups were written to m26_8l_0_11.dat, one pair per line in the form
        // number@name@number@name.
        File stored = new File(activity.getFilesDir(), "m26_8l_0_11.dat");
        assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8)
                .startsWith("23@Emiliano Martínez@1@Hugo Lloris\n"));

        ((ViewPager) activity.findViewById(R.id.match_pager)).setCurrentItem(2);
        AppRun.until(() -> page(activity, StatsFragment.class).contains("Ball Possession"));
        List<String> stats = page(activity, StatsFragment.class);
        int possession = stats.indexOf("Ball Possession");
        // Each label sits between the two teams' values, 54% before it and 46% after.
        assertEquals("54%", stats.get(possession - 1));
        assertEquals("46%", stats.get(possession + 1));
        assertEquals("10", stats.get(stats.indexOf("Shots on Goal") - 1));

        // Once the screen is gone, no page keeps its views.
        screen.pause().stop().destroy();
        for (Class<?> type : new Class<?>[]{MatchDetailsFragment.class, LineupsFragment.class, StatsFragment.class, NewsFragment2.class}) {
            assertNull(type.getSimpleName(), AppRun.read(type, null, "rootView"));
        }
    }

    @Test
    public void aPageTaskCancelledWhileItWaitsForTheMatchPageLeavesTheLockAsItFoundIt() {
        MainActivity main = AppRun.start();
        int permits = MatchDetailsActivity.fetchLock.availablePermits();
        // The lock is taken first, so the task will wait on it.
        MatchDetailsActivity.fetchLock.acquireUninterruptibly();
        MatchDetailsFragment.ScorersTask waiting = new MatchDetailsFragment.ScorersTask(main, "m26_8e_0_11", new Object(),
                "UTF-8", null, MatchDetailsActivity.fetchLock, false);
        AsyncRunner.execute(waiting);
        // Cancelled while it waits; releasing next lets it go on and finish.
        waiting.cancel(true);
        MatchDetailsActivity.fetchLock.release();
        AppRun.until(() -> waiting.getStatus() == AsyncTask.Status.FINISHED);
        // The same count as before means the task neither kept nor added a permit.
        assertEquals(permits, MatchDetailsActivity.fetchLock.availablePermits());
    }

    @Test
    public void unreachablePageShowsWhatAnEarlierOpeningStored() {
        MainActivity main = AppRun.start();
        MatchDetailsActivity first = openFinal(main);
        // This first opening stores the lineups.
        AppRun.until(() -> page(first, LineupsFragment.class).contains("Hugo Lloris"));

        // With Stub.up(false) the match page cannot be fetched.
        Stub.up(false);
        try {
            MatchDetailsActivity again = openFinal(main);
            AppRun.until(() -> page(again, LineupsFragment.class).contains("Hugo Lloris")
                    && page(again, MatchDetailsFragment.class).contains("  [118']  "));
            // The pages came from what was stored, not from a fetched page.
            assertFalse(MatchDetailsActivity.pageLoaded);
        } finally {
            // Restored even if the test fails, so later tests can fetch again.
            Stub.up(true);
        }
    }
}
