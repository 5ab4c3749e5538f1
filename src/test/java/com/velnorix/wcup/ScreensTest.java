/*
 * Opens the history, venue and team screens, either from the drawer or from a team name, and
 * checks the texts on their pager pages. It then follows clicks through to the in-app web page.
 * Other tests share the helpers here. openDrawerItem selects a menu item. follow builds the next
 * activity from the intent the previous one started. page and currentPage find a pager page's view
 * by its fragment argument. opensWebPage checks NavigatorActivity's title, the URL it loaded, and
 * its Up button.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** History, venues and teams, each opened as a person would, down to the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static MainActivity openDrawerItem(int id) {
        return openDrawerItem(AppRun.start(), id);
    }

    static MainActivity openDrawerItem(MainActivity activity, int id) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        AppRun.until(() -> true);
        return activity;
    }

    /** Opens the item while the tiles' short pause is cut short: the grid is shown all the same. */
    private static MainActivity openInterrupted(int id) {
        MainActivity main = AppRun.start();
        View content = main.findViewById(R.id.content_main);
        // The content is hidden and the thread's interrupt flag is set, so the tiles' pause ends
        // early. The assertion below then shows that the content is made visible anyway.
        content.setVisibility(View.INVISIBLE);
        Thread.currentThread().interrupt();
        try {
            openDrawerItem(main, id);
        } finally {
            // Thread.interrupted clears the flag whatever happens, so later waits on this thread
            // are not cut short too.
            Thread.interrupted();
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        return main;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call uses up one
        // started activity. The class-name check fails if a different screen was opened.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    /** The view of the page whose argument key holds the value. */
    static View page(FragmentActivity activity, String key, int value) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The default of -1 applies to fragments without the key, so they never match a
            // non-negative value.
            if (fragment.getArguments() != null && fragment.getArguments().getInt(key, -1) == value) return fragment.getView();
        }
        throw new AssertionError("no page " + key + " " + value);
    }

    /** The view of the pager's current page, where the page's argument is its position. */
    static View currentPage(FragmentActivity activity, String key) {
        // This holds only where page order equals argument order. Team pages ordered by ranking
        // break it: there, position 29 is team 21.
        return page(activity, key, ((ViewPager) activity.findViewById(R.id.cup_pager)).getCurrentItem());
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Follows the click to NavigatorActivity and checks the page it loads and its Up. */
    static void opensWebPage(Activity from, String url, String title) {
        NavigatorActivity web = follow(from, NavigatorActivity.class);
        assertEquals(title, web.getSupportActionBar().getTitle());
        // The web view is taken to be the first child of the content view.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Pressing home must finish the web activity rather than open another screen.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void historyTilesCupPagesAndTheCupsWikiPage() {
        MainActivity main = openInterrupted(R.id.nav_history);
        AppRun.until(() -> main.findViewById(R.id.cup22) != null);
        assertEquals("Uruguay\n1930", text(main.findViewById(R.id.cup1), R.id.country_name));
        assertEquals("Qatar\n2022", text(main.findViewById(R.id.cup22), R.id.country_name));

        main.findViewById(R.id.cup1).performClick();
        CupDetailsActivity cups = follow(main, CupDetailsActivity.class);
        View page = currentPage(cups, "Cup");
        assertEquals("Uruguay 1930", text(page, R.id.cup_details_title));
        assertEquals("Uruguay", text(page, R.id.champions));
        assertEquals("Argentina", text(page, R.id.runners_up));
        assertEquals("USA", text(page, R.id.third_place));
        assertEquals("Yugoslavia", text(page, R.id.fourth_place));

        ((ViewPager) cups.findViewById(R.id.cup_pager)).setCurrentItem(1);
        AppRun.until(() -> true);
        assertEquals("Italy 1934", text(currentPage(cups, "Cup"), R.id.cup_details_title));
        currentPage(cups, "Cup").findViewById(R.id.cup_logo).performClick();
        opensWebPage(cups, "https://en.wikipedia.org/wiki/1934_FIFA_World_Cup", "Italy 1934");
    }

    @Test
    public void venueTilesVenuePageMapAndPicture() {
        MainActivity main = openInterrupted(R.id.nav_venues);
        AppRun.until(() -> main.findViewById(R.id.venue8) != null);
        assertEquals("Lusail Stadium", text(main.findViewById(R.id.venue1), R.id.venue_name));
        assertEquals("Al Janoub Stadium", text(main.findViewById(R.id.venue8), R.id.venue_name));

        main.findViewById(R.id.venue2).performClick();
        VenueDetailsActivity venues = follow(main, VenueDetailsActivity.class);
        View page = currentPage(venues, "Venue");
        assertEquals("Al Bayt Stadium", text(page, R.id.venue_details_title));
        assertEquals("Al Khor", text(page, R.id.city));
        assertEquals("25°39′08″N\n51°29′15″E", text(page, R.id.coordinates));
        assertEquals("60,000", text(page, R.id.capacity));

        page.findViewById(R.id.map).performClick();
        opensWebPage(venues, "https://www.google.com/maps/place/Al+Bayt+Stadium/@25.6519666,51.4820214,15.92z", "Al Bayt Stadium");
        page.findViewById(R.id.venue_img).performClick();
        opensWebPage(venues, "https://en.wikipedia.org/wiki/Al_Bayt_Stadium", "Al Bayt Stadium");
    }

    @Test
    public void aTeamNameOpensItsPageAmongPagesOrderedByRanking() throws Exception {
        // The config's ranking list, with team i's ranking at entry i + 1: Qatar, team 21, has 48,
        // and Brazil, team 3, has 1. Spaces are added after the commas so the values must be
        // trimmed when parsed.
        String ranks = "0,3,39,2,1,38,43,34,15,10,44,5,4,11,60,22,24,12,23,8,26,9,48,53,18,25,28,6,16,31,14,13,19";
        MainActivity main = AppRun.start(Stub.bundledConfig().replace(ranks, ranks.replace(",", ", ")));
        AppRun.until(() -> AppRun.withText(main.findViewById(R.id.scrollView), "Qatar") != null);
        AppRun.withText(main.findViewById(R.id.scrollView), "Qatar").performClick();
        TeamDetailsActivity teams = follow(main, TeamDetailsActivity.class);

        ViewPager pager = teams.findViewById(R.id.cup_pager);
        // 29 of the 32 rankings are below Qatar's 48; only 48, 53 and 60 are not. Sorted
        // ascending, Qatar's page therefore lands at position 29.
        assertEquals(29, pager.getCurrentItem());
        View page = page(teams, "Team", 21);
        assertEquals("Qatar", text(page, R.id.team_details_title));
        assertEquals("48", text(page, R.id.team_ranking));

        pager.setCurrentItem(0);
        AppRun.until(() -> true);
        // Brazil, ranked first, is the first page.
        assertEquals("Brazil", text(page(teams, "Team", 3), R.id.team_details_title));
        assertEquals("1", text(page(teams, "Team", 3), R.id.team_ranking));

        // A list with an entry that is no ranking keeps the pages in team order.
        Stub.write("data/config", Stub.bundledConfig().replace(ranks, ranks.replace(",48,", ",n/a,")));
        // Dropping the loaded config makes the next read fetch the changed data/config from the
        // server.
        AppRun.forgetConfig();
        TeamDetailsActivity unranked = Robolectric.buildActivity(TeamDetailsActivity.class,
                new Intent().putExtra("Team", 21)).setup().get();
        assertEquals(21, ((ViewPager) unranked.findViewById(R.id.cup_pager)).getCurrentItem());
    }
}
