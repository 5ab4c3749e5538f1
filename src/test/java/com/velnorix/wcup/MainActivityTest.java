/*
 * Checks the main screen right after a launch: the toolbar serves as action bar, the drawer is
 * open with its items and the update item hidden, there are three tabs with Matches selected, and
 * MatchesFragment sits inside MainTabsFragment. A second test serves a config naming version 2 and
 * waits for the update item to show.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithToolbarDrawerAndMatchesTab() {
        // Launched directly, without the resets AppRun.start performs.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velnorix.wcup", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        assertNotNull(activity.getSupportActionBar());

        // The drawer starts open on the start side.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Hidden while the config names no newer version.
        assertFalse(menu.findItem(R.id.upd_app).isVisible());
        for (int id : new int[]{R.id.wcup, R.id.news, R.id.nav_history, R.id.nav_venues, R.id.settings,
                R.id.nav_share, R.id.nav_rate, R.id.nav_feedback, R.id.exit}) {
            assertNotNull(menu.findItem(id));
        }

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Matches", tabs.getTabAt(0).getText().toString());
        assertEquals("Groups", tabs.getTabAt(1).getText().toString());
        assertEquals("Scorers", tabs.getTabAt(2).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());

        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(main instanceof MainTabsFragment);
        // MatchesFragment is found through MainTabsFragment's child fragment manager, not the
        // activity's.
        Fragment inFrame = main.getChildFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(inFrame instanceof MatchesFragment);
    }

    @Test
    public void theUpdateItemShowsWhenTheConfigNamesANewerVersion() throws Exception {
        // Changing "app_vrs#1#" to "app_vrs#2#" makes the config name a newer version.
        MainActivity activity = AppRun.start(Stub.bundledConfig().replace("app_vrs#1#", "app_vrs#2#"));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        AppRun.until(() -> menu.findItem(R.id.upd_app).isVisible());
        // The finding is also stored, as "upd" set to true.
        assertTrue(AppRun.prefs().getBoolean("upd", false));
    }
}
