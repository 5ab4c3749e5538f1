/*
 * Drives the match list screen and checks what its rows show. Each test sets preferences or writes
 * a saved match file, starts MainActivity through AppRun, and polls with AppRun.until, since rows
 * appear only after background work posts them. rows gives the flattened texts under the scroll
 * view, and title gives the round heading. The first test walks the rounds with the arrow buttons
 * and with swipes, and checks that neither end wraps. The second test feeds the app a line with
 * too few fields.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /**
     * The texts come in view order, so the gap between two indexOf results tells how the texts are
     * laid out relative to each other.
     */
    private static List<String> rows(MainActivity activity) {
        return AppRun.texts(activity.findViewById(R.id.scrollView));
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.matches_title)).getText().toString();
    }

    @Test
    public void roundOneInTheChosenZoneAndRoundsStopAtTheEnds() {
        AppRun.prefs().edit().putString("timezone", "4").apply(); // Asia/Qatar, GMT+3
        MainActivity activity = AppRun.start();
        AppRun.until(() -> rows(activity).contains("Ecuador"));

        List<String> rows = rows(activity);
        assertEquals("Group stage - Round 1", title(activity));
        assertTrue(rows.contains("Sun, 20 Nov 2022"));
        // The home and away names of one match sit exactly two texts apart in the flattened list,
        // which ties Qatar and Ecuador to the same row.
        assertEquals(rows.indexOf("Qatar") + 2, rows.indexOf("Ecuador"));
        assertTrue(rows.contains("0 - 2"));
        assertTrue(rows.contains("19:00 - Al Bayt Stadium"));
        assertTrue(rows.contains("Group A"));

        // On the first round, previous leaves the title as it was, so the rounds do not wrap
        // backwards.
        activity.findViewById(R.id.previous_round).performClick();
        AppRun.until(() -> rows(activity).contains("Ecuador"));
        assertEquals("Group stage - Round 1", title(activity));

        activity.findViewById(R.id.next_round).performClick();
        AppRun.until(() -> title(activity).endsWith("Round 2"));
        assertTrue(rows(activity).contains("Iran"));
        // Six forward swipes (i from 2 to 7) take the screen from round 2 to the final.
        for (int i = 2; i < 8; i++) activity.onSwipe(3);
        AppRun.until(() -> title(activity).equals("Final") && rows(activity).contains("France"));
        assertTrue(rows(activity).contains("(Pen.: 4 - 2)"));
        // One more forward swipe past the final keeps the final shown, so the end stops as well.
        activity.onSwipe(3);
        AppRun.until(() -> rows(activity).contains("France"));
        assertEquals("Final", title(activity));

        // onSwipe(4) moves back by one round, from the final to the third-place match.
        activity.onSwipe(4);
        AppRun.until(() -> title(activity).equals("Third place"));
    }

    @Test
    public void aLineWithFewerThanFiveFieldsIsSkipped() throws Exception {
        AppRun.prefs().edit().putInt("fv", 1).apply();
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "m26_1.dat");
        try (FileWriter out = new FileWriter(file)) {
            // Fields are separated by @. The first line has only four fields and must be dropped.
            // The second has five and must still show, as its 6 - 2 score proves.
            out.write("202211201600@21@0-2@9\n202211211300@10@6-2@14@4\n");
        }
        MainActivity activity = AppRun.start();
        AppRun.until(() -> rows(activity).contains("England"));
        assertFalse(rows(activity).contains("Qatar"));
        assertTrue(rows(activity).contains("6 - 2"));
    }
}
