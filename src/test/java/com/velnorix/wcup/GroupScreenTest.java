/*
 * Walks the group screen end to end. It starts the app, selects the Groups tab, opens group 1, and
 * checks Group A's six results and its standings. It then toggles the standings through the menu
 * and through the title, and steps through the groups with buttons and swipes up to H. Last, it
 * checks that the group survives a save and restore with the statics cleared.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupScreenTest {

    private static String title(GroupMatchesActivity activity) {
        return ((TextView) activity.findViewById(R.id.matches_title)).getText().toString();
    }

    private static long scores(GroupMatchesActivity activity) {
        // Counts texts shaped as two numbers around " - ", such as "0 - 2"; six are expected for a
        // group.
        return AppRun.texts(activity.findViewById(R.id.scrollView)).stream().filter(t -> t.matches("\\d+ - \\d+")).count();
    }

    @Test
    public void matchesStandingsToggleAndGroupsAToH() {
        MainActivity main = AppRun.start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        AppRun.until(() -> main.findViewById(R.id.group1) != null);
        main.findViewById(R.id.group1).performClick();
        // The click starts GroupMatchesActivity; its intent is taken and the screen is built from
        // it by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<GroupMatchesActivity> screen = Robolectric.buildActivity(GroupMatchesActivity.class, opened).setup();
        GroupMatchesActivity activity = screen.get();

        AppRun.until(() -> title(activity).equals("Group A") && scores(activity) == 6
                && AppRun.texts(activity.findViewById(R.id.group_standings)).contains("Netherlands"));
        List<String> rows = AppRun.texts(activity.findViewById(R.id.scrollView));
        assertTrue(rows.contains("Qatar") && rows.contains("Ecuador") && rows.contains("0 - 2"));
        List<String> table = AppRun.texts(activity.findViewById(R.id.group_standings));
        // In the standings table, the text right after the team name is expected to be 7.
        assertEquals("7", table.get(table.indexOf("Netherlands") + 1));

        shadowOf(activity).clickMenuItem(R.id.show_standings);
        // The standings view is emptied, the title gains " [ ... ]" and "sgs" is stored false.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.group_standings)).getChildCount());
        assertEquals("Group A [ ... ]", title(activity));
        assertFalse(AppRun.prefs().getBoolean("sgs", true));
        // Clicking the title brings the standings back and removes the mark from the title.
        activity.findViewById(R.id.matches_title).performClick();
        AppRun.until(() -> AppRun.texts(activity.findViewById(R.id.group_standings)).contains("Netherlands"));
        assertEquals("Group A", title(activity));

        // At group 1, previous keeps groupNumber at 1.
        activity.findViewById(R.id.previous_round).performClick();
        assertEquals(1, GroupMatchesActivity.groupNumber);
        activity.findViewById(R.id.next_round).performClick();
        AppRun.until(() -> title(activity).equals("Group B") && AppRun.texts(activity.findViewById(R.id.scrollView)).contains("Wales"));
        // Six swipes, i = 2 to 7, move from B to H.
        for (int i = 2; i < 8; i++) activity.onSwipe(3);
        AppRun.until(() -> title(activity).equals("Group H") && AppRun.texts(activity.findViewById(R.id.scrollView)).contains("Ghana"));
        // A further swipe at H keeps groupNumber at 8.
        activity.onSwipe(3);
        assertEquals(8, GroupMatchesActivity.groupNumber);

        // Brought back in a new process, whose statics start unset, the screen shows the same group.
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved);
        // Zeroed as a new process would have them, so only the saved bundle or the intent can
        // bring the group back.
        GroupMatchesActivity.tournamentId = 0;
        GroupMatchesActivity.groupNumber = 0;
        GroupMatchesActivity restored = Robolectric.buildActivity(GroupMatchesActivity.class, opened).setup(saved).get();
        AppRun.until(() -> title(restored).equals("Group H") && AppRun.texts(restored.findViewById(R.id.scrollView)).contains("Ghana"));
        // tournamentId, zeroed above, comes back as well.
        assertEquals(R.id.wcup, GroupMatchesActivity.tournamentId);
    }
}
