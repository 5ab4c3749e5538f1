/*
 * Checks that settings chosen on the settings screen take effect when MainActivity is next
 * created. It also checks that the drawer's share, rate, feedback and exit items start the
 * expected intents. Started activities are read in order from Robolectric's shadow queue, one for
 * each item selected.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDrawerTest {

    private static void select(MainActivity activity, int id) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    @Test
    public void settingsChosenApplyWhenMainIsNextCreated() {
        MainActivity main = ScreensTest.openDrawerItem(R.id.settings);
        SettingsActivity settings = ScreensTest.follow(main, SettingsActivity.class);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) screen.findPreference("theme")).setValue("2");
        ((ListPreference) screen.findPreference("timezone")).setValue("4");
        // setValue writes through to the shared preferences at once, before the main screen is
        // created again.
        assertEquals("2", AppRun.prefs().getString("theme", null));

        // The new main screen reads the stored choices when it is created. Theme "2" gives the
        // dark theme and its colours, and timezone "4" gives the Asia/Qatar zone.
        AppRun.start();
        assertTrue(AppState.darkTheme);
        assertEquals(0xfffafafa, AppState.getTextColor());
        assertEquals(0xff212121, AppState.getBackgroundColor());
        assertEquals("3LOC", MainActivity.timezoneLabel);
        assertEquals("Asia/Qatar", AppState.timeZone.getID());
    }

    @Test
    public void shareRateFeedbackAndExit() throws Exception {
        // A config that names no app: rating falls back to the app's own package.
        MainActivity main = AppRun.start(Stub.bundledConfig().replace("app_name#com.velnorix.wcup#", ""));
        AppRun.until(() -> MainActivity.updateThread == null || !MainActivity.updateThread.isAlive());
        select(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Qatar 2022", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text carries a store link built from the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.velnorix.wcup"));

        select(main, R.id.nav_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.velnorix.wcup", rate.getDataString());

        // A mail app is there to take the feedback.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers an activity with a mailto SENDTO filter, so the feedback item finds a handler
        // for its intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, mailto);
        select(main, R.id.nav_feedback);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The recipient array starts with an empty string, followed by the configured address.
        assertArrayEquals(new String[]{"", "feedback@mail.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App: Qatar 2022 (v1.0)", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        select(main, R.id.exit);
        // Choosing exit finishes the main activity.
        assertTrue(main.isFinishing());
    }
}
