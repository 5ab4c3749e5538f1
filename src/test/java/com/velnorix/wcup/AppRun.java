/*
 * Test helper that starts MainActivity under Robolectric after resetting what earlier tests leave
 * behind: the served config, cached config fields, the match list refresh fields and the Matches
 * round. It also reads and writes private fields by reflection, runs the main looper until a
 * condition holds, and walks view trees for their texts. Tests call start first, then until with a
 * condition on what the background tasks draw.
 */
package com.velnorix.wcup;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does and waits for what its background tasks draw. */
final class AppRun {

    private AppRun() {
    }

    static SharedPreferences prefs() {
        // The app's default preferences, the same store the settings screen writes to.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches MainActivity from the launcher intent, with the bundled config served afresh. */
    static MainActivity start() {
        try {
            // The IOException becomes an AssertionError so callers need not declare it.
            return start(Stub.bundledConfig());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches MainActivity from the launcher intent, with this config served afresh. */
    static MainActivity start(String config) {
        Stub.start();
        try {
            // The config goes to "data/config" before the app starts, so its first read sees it.
            Stub.write("data/config", config);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Cached config fields are cleared so RemoteConfig loads the file just written.
        forgetConfig();
        // A refresh of an earlier test may have ended with its looper, before it could say so.
        forget(MatchListBuilder.class, null, "refreshing", false);
        forget(MatchListBuilder.class, null, "lastFetch", 0L);
        // Matches opens on round 1 of R.id.wcup; tests count their swipes from there, for example
        // seven to reach round 8.
        AppState.setSelectedIndex(1, R.id.wcup);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.velnorix.wcup", MainActivity.class.getName());
        // setup takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs what the launch posted to the main thread.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The config singleton outlives a test: make the next read load it again. */
    static void forgetConfig() {
        // Each named field of the singleton is set to null.
        for (String name : new String[]{"cachedData", "sections", "abbrevs", "venues", "tvChannels"}) {
            forget(RemoteConfig.class, RemoteConfig.getInstance(), name, null);
        }
    }

    /** Static state outlives a test: set a field back. */
    static void forget(Class<?> type, Object owner, String name, Object value) {
        try {
            // getDeclaredField sees fields declared on the type itself, private ones included, but
            // not inherited ones.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // owner is null for static fields; a missing field or a wrong value type fails the
            // test with an AssertionError.
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Static or instance state that a test looks at: a field's value. */
    static Object read(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with time moving on, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        // 200 passes of 50 ms of looper time make the 10 s; the real 50 ms sleep lets pool threads
        // progress, so wall time can reach about 20 s.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Checked after each pass, so even a condition that already holds waits one pass.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on.
                Thread.currentThread().interrupt();
            }
        }
        // Reached only after all 200 passes; fail throws an AssertionError.
        fail("condition not reached");
    }

    /** The texts of all text views under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The first text view under the view that shows the text, or null. */
    static TextView withText(View view, String text) {
        // Depth first: the view itself is tested before its children, and the first match ends the
        // search.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Pre-order, so parents come before their children; TextView subclasses such as Button
        // count too.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
