/*
 * Robolectric tests that start MainActivity, pick a tab of its tab bar by position and check the
 * standings tables and scorer list that page draws from the config. Each test waits with
 * AppRun.until for a value that appears only once the page is filled, and then asserts; asserting
 * right after the tab change would read rows that are not yet filled.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Looks up row in table, then id in that row; a missing view or a view that is not a TextView
     * throws rather than returning text.
     */
    private static String text(View table, int row, int id) {
        return ((TextView) table.findViewById(row).findViewById(id)).getText().toString();
    }

    private static MainActivity openTab(int position) {
        MainActivity activity = AppRun.start();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        return activity;
    }

    @Test
    public void groupsFillEightTablesAndATapOpensTheGroup() {
        MainActivity activity = openTab(1);
        // The wait ends only when the eighth table exists and its fourth row shows Ghana.
        AppRun.until(() -> activity.findViewById(R.id.group8) != null
                && text(activity.findViewById(R.id.group8), R.id.team4, R.id.team_name).equals("Ghana"));

        View groupA = activity.findViewById(R.id.group1);
        assertEquals("Group A", ((TextView) groupA.findViewById(R.id.group_name)).getText().toString());
        assertEquals("Netherlands", text(groupA, R.id.team1, R.id.team_name));
        assertEquals("7", text(groupA, R.id.team1, R.id.team_points));
        assertEquals("Qatar", text(groupA, R.id.team4, R.id.team_name));
        assertEquals("0", text(groupA, R.id.team4, R.id.team_points));
        assertEquals("Group H", ((TextView) activity.findViewById(R.id.group8).findViewById(R.id.group_name)).getText().toString());

        // Another groups list, of another tournament, changes nothing for this one.
        activity.getSupportFragmentManager().beginTransaction().add(GroupListFragment.newInstance(7), "other").commitNow();
        // group3 is the third table, so the intent must carry Group 3.
        activity.findViewById(R.id.group3).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMatchesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("Group", 0));
        // The extra holds R.id.wcup itself, and the fragment added for tournament 7 must not
        // change it.
        assertEquals(R.id.wcup, opened.getIntExtra("Tournament", 0));
    }

    @Test
    public void aStandingsLineWithFewerThanTenFieldsKeepsItsRowAsInflated() throws Exception {
        // Group A's first line is cut from ten fields to four, 1@21@9@3, and the third field of
        // the second line goes from 6 to 9.
        String config = Stub.bundledConfig().replace("grpw#1@18@7@3@2@1@0@5@1@+4\n2@23@6@", "grpw#1@21@9@3\n2@23@9@");
        MainActivity activity = AppRun.start(config);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Row 2 showing 9 proves the changed config is drawn before row 1 is checked.
        AppRun.until(() -> activity.findViewById(R.id.group1) != null
                && text(activity.findViewById(R.id.group1), R.id.team2, R.id.team_points).equals("9"));
        // The short line (Qatar, 9 points) is not drawn: row 1 keeps what it had.
        assertNotEquals("Qatar", text(activity.findViewById(R.id.group1), R.id.team1, R.id.team_name));
        assertNotEquals("9", text(activity.findViewById(R.id.group1), R.id.team1, R.id.team_points));
    }

    @Test
    public void scorersFillFromTheConfig() {
        MainActivity activity = openTab(2);
        AppRun.until(() -> AppRun.texts(activity.findViewById(R.id.scrollView)).contains("Kylian Mbappé"));
        java.util.List<String> rows = AppRun.texts(activity.findViewById(R.id.scrollView));
        assertEquals(java.util.Arrays.asList("Player", "Goals", "", "Team"), rows.subList(0, 4));
        // A player's goals and team sit one and two texts after the name, here 8 and France.
        int mbappe = rows.indexOf("Kylian Mbappé");
        assertEquals("8", rows.get(mbappe + 1));
        assertEquals("France", rows.get(mbappe + 2));
        assertTrue(rows.indexOf("Lionel Messi") > mbappe);
    }
}
