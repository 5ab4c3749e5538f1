/*
 * Runs the app's main screen: a navigation drawer whose items swap fragments in content_main or
 * open other apps. Swipes, double taps and the round buttons are passed to the MatchesFragment
 * tagged "Matches" inside MainTabsFragment. onCreate sets up TLS support, the theme, a one-time
 * wipe of stored files, the time zone code and many static fields from saved preferences. It then
 * starts a thread that reads remote settings, saves them for the next start and, on the UI thread,
 * updates the update menu item. onStop interrupts that thread.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;

import com.google.android.gms.security.ProviderInstaller;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeGestureHandler.SwipeListener, GroupListFragment.Host {
    /**
     * Position in R.array.listTimezones chosen in settings; 0 means the device's own time zone.
     */
    static int timezoneIndex;
    /**
     * Short offset code from buildTimezoneCode, included in the details of feedback mail.
     */
    public static String timezoneLabel;
    /**
     * The remote-settings thread started in onCreate. onStop interrupts it and sets this to null.
     */
    static Thread updateThread;
    static String screenProfile;
    static String remoteVersion;
    /**
     * Held statically so the background thread's UI step can find the upd_app item.
     */
    static Menu navMenu;
    static MenuItem updateMenuItem;
    private String versionName;
    /**
     * Stays 0 when package info can't be read. In that case any remote version above 0 counts as
     * an update.
     */
    private long versionCode;
    /**
     * Starts from the stored "upd" flag, is then set by the background thread, and shows or hides
     * upd_app.
     */
    private boolean updateAvailable;
    /**
     * Lets the background thread read remote values using this activity as the context.
     */
    private static Activity currentActivity;
    /**
     * Package name used in the store link; an empty value means this app's own package.
     */
    private static String appPackageName;
    private static NativeAdHelper backgroundSync;
    public static boolean sessionActive;
    private SwipeGestureHandler inactivityTimer;

    public MainActivity() {
        this.versionName = "";
        this.versionCode = 0L;
        this.updateAvailable = false;
    }

    static {
        MainActivity.timezoneLabel = "";
    }

    /**
     * Sets AppState.timeZone from the chosen index and returns its standard offset in whole hours
     * followed by "LOC", with '-' written as 'm'. Offsets are truncated toward zero: -5 h gives
     * "m5LOC" and +5:30 gives "5LOC". If reading the array or the zone throws, the result is
     * "TZLOC". getRawOffset leaves out daylight saving.
     */
    private String buildTimezoneCode() {
        String offset = "TZ";
        try {
            if (MainActivity.timezoneIndex == 0) {
                AppState.timeZone = TimeZone.getDefault();
            } else {
                final String[] timeZones = this.getResources().getStringArray(R.array.listTimezones);
                // An index past the end of the array throws and is caught below.
                AppState.timeZone = TimeZone.getTimeZone(timeZones[MainActivity.timezoneIndex]);
            }
            final int hours = AppState.timeZone.getRawOffset() / (1000 * 60 * 60);
            offset = "" + hours;
        } catch (Exception ex) {
        }
        offset += "LOC";
        offset = offset.replace('-', 'm');
        offset = offset.replace('+', 'p');
        return offset;
    }

    @Override
    public void onDoubleTapped() {
        // A double tap reloads the match list, but only while MainTabsFragment holds a "Matches"
        // child that is a MatchesFragment. Otherwise nothing is done or logged.
        final Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (!(current instanceof MainTabsFragment)) {
            return;
        }
        final Fragment matchesFrag = current.getChildFragmentManager().findFragmentByTag("Matches");
        if (!(matchesFrag instanceof MatchesFragment)) {
            return;
        }
        EventLogger.logEvent(this, "DOUBLE_CLICK");
        try {
            final MatchesFragment matches = (MatchesFragment) matchesFrag;
            // Exceptions from the reload are swallowed.
            matches.loadMatches(Boolean.TRUE);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // The gesture handler sees each touch first, even one whose dispatch then throws.
        this.inactivityTimer.handleTouch(event);
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception exception) {
            exception.printStackTrace();
            // A dispatch that throws is logged and reported as consumed.
            return true;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // Every path returns true, so the drawer marks the tapped item as selected even when
        // handling it fails.
        final int id = item.getItemId();
        try {
            item.setChecked(true);
            // Fragments are tagged by item id, so a later visit to the same item reuses the
            // instance the fragment manager still holds.
            final String fragTag = "Tag" + id;
            Fragment targetFragment = this.getSupportFragmentManager().findFragmentByTag(fragTag);
            // Called for every item before the switch. The exit item calls it again with false.
            InterstitialManager.getInstance().showAd(this, true);
            switch (id) {
                case R.id.upd_app:
                case R.id.nav_rate:
                    String appId = MainActivity.appPackageName;
                    // An empty remote or stored name falls back to this app's own package.
                    if (appId.length() < 1) {
                        appId = this.getPackageName();
                    }
                    EventLogger.logEvent(this, (id == R.id.nav_rate) ? "RATE" : "UDP");
                    final Uri uri = Uri.parse("market://details?id=" + appId);
                    // Opens the store app through the market scheme. If no app handles that
                    // scheme, the web page for the same id is opened instead.
                    final Intent rateIntent = new Intent("android.intent.action.VIEW", uri);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        this.startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                    }
                    // Returns before the drawer-closing step below, as share, exit and feedback
                    // also do.
                    return true;
                case R.id.settings:
                    this.startActivity(new Intent(this, SettingsActivity.class));
                    // Uses break, not return, so the code below closes the drawer.
                    break;
                case R.id.nav_share:
                    EventLogger.logEvent(this, "SHARE");
                    final Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", "Qatar 2022");
                    shareIntent.putExtra("android.intent.extra.TEXT", this.getResources().getString(R.string.recommend) + "\n\nhttps://play.google.com/store/apps/details?id=com.velnorix.wcup\n");
                    this.startActivity(shareIntent);
                    return true;
                case R.id.exit:
                    InterstitialManager.getInstance().showAd(this, false);
                    this.finish();
                    return true;
                case R.id.nav_feedback:
                    EventLogger.logEvent(this, "FEEDBACK");
                    final Intent feedbackIntent = new Intent("android.intent.action.SENDTO");
                    feedbackIntent.setData(Uri.parse("mailto:"));
                    feedbackIntent.putExtra("android.intent.extra.EMAIL", new String[]{"", "feedback@mail.example"});
                    feedbackIntent.putExtra("android.intent.extra.SUBJECT", "App: Qatar 2022 (v" + this.versionName + ")");
                    // The body looks like "(model@1080@m5LOC@13)": device model, screen width,
                    // time zone code and OS release.
                    final StringBuilder details = new StringBuilder();
                    details.append("(").append(Build.MODEL);
                    details.append("@").append(ScreenSize.getScreenWidth(this));
                    details.append("@").append(MainActivity.timezoneLabel);
                    details.append("@").append(Build.VERSION.RELEASE).append(")\n\n\n");
                    feedbackIntent.putExtra("android.intent.extra.TEXT", details.toString());
                    // Starts a mail app only when one can handle the SENDTO intent; otherwise
                    // nothing happens.
                    if (feedbackIntent.resolveActivity(this.getPackageManager()) != null) {
                        this.startActivity(feedbackIntent);
                    }
                    return true;
                case R.id.nav_history:
                    // Creates a fragment only when none was found under its tag.
                    if (targetFragment == null) {
                        targetFragment = CupListFragment.newInstance();
                    }
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, targetFragment, fragTag).commit();
                    break;
                case R.id.news:
                    if (targetFragment == null) {
                        targetFragment = NewsFragment.newInstance("");
                    }
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, targetFragment, fragTag).commit();
                    break;
                case R.id.wcup:
                    if (targetFragment == null) {
                        // Here id is R.id.wcup, the same tournament onCreate opens on a fresh
                        // start.
                        targetFragment = MainTabsFragment.newInstance(id);
                    }
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, targetFragment, fragTag).commit();
                    break;
                case R.id.nav_venues:
                    if (targetFragment == null) {
                        targetFragment = VenueListFragment.newInstance();
                    }
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, targetFragment, fragTag).commit();
                    break;
                default:
                    break;
            }
            final DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
            // Reached only by settings, the fragment items and unknown ids.
            drawerLayout.closeDrawer(GravityCompat.START);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSwipe(final int direction) {
        // Uses the same direction codes 3 and 4 as onClick, passed on to
        // MatchesFragment.changeMatchday.
        if (direction != 3 && direction != 4) {
            return;
        }
        final Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (!(current instanceof MainTabsFragment)) {
            return;
        }
        final Fragment matchesFrag = current.getChildFragmentManager().findFragmentByTag("Matches");
        if (!(matchesFrag instanceof MatchesFragment)) {
            return;
        }
        EventLogger.logEvent(this, "SWIPE1");
        ((MatchesFragment) matchesFrag).changeMatchday(direction);
    }

    /**
     * When the drawer is open, a back press only closes it. Otherwise an ad may be shown and then
     * default back handling runs, with errors from either step logged.
     */
    public void onBackPressed() {
        final DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            try {
                // An ad is shown only when exitAdLevel is above 2 and
                // getSupportFragmentManager().getBackStackEntryCount() returns 0. Any throwable
                // from the ad is logged and does not block going back.
                if (AppState.exitAdLevel > 2 && this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    InterstitialManager.getInstance().showAd(this, false);
                }
            } catch (Error | Exception error) {
                error.printStackTrace();
            }
            try {
                super.onBackPressed();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void onClick(final View v) {
        final Fragment current = this.getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (!(current instanceof MainTabsFragment)) {
            return;
        }
        final Fragment matchesFrag = current.getChildFragmentManager().findFragmentByTag("Matches");
        if (!(matchesFrag instanceof MatchesFragment)) {
            return;
        }
        // Logged for any click once the Matches fragment is found, including ids the switch
        // ignores.
        EventLogger.logEvent(this, "SWIPE2");
        switch (v.getId()) {
            case R.id.previous_round:
                ((MatchesFragment) matchesFrag).changeMatchday(4);
                return;
            case R.id.next_round:
                ((MatchesFragment) matchesFrag).changeMatchday(3);
                break;
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView.
        startup.LaunchSetup.configure(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        final Toolbar topBar = this.findViewById(R.id.toolbar);
        try {
            this.setSupportActionBar(topBar);
        } catch (AbstractMethodError abstractMethodError) {
            // Logged, and startup goes on.
            abstractMethodError.printStackTrace();
        }
        try {
            // Updates the security provider through Google Play services, then builds a TLSv1.2
            // context with the default keys, trust managers and random source. Any listed failure
            // is logged and startup continues.
            ProviderInstaller.installIfNeeded(this.getApplicationContext());
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        try {
            // If this fails, the constructor's "" and 0 stay in place.
            final PackageInfo pinfo = this.getPackageManager().getPackageInfo("com.velnorix.wcup", 0);
            this.versionName = pinfo.versionName;
            this.versionCode = pinfo.versionCode;
        } catch (Exception ex) {
        }
        // Read by the background thread started below.
        MainActivity.currentActivity = this;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String themeValue = prefs.getString("theme", "1");
        AppState.applyTheme(this, themeValue);
        // "fv" is 0 on first install and 1 after the wipe below. A value of 0 also opens the
        // drawer on a fresh start.
        final int prevVersion = prefs.getInt("fv", 0);
        // Delete the stored files once, then remember that this was done
        if (prevVersion != 1) {
            final File fileDir = this.getFilesDir();
            if (fileDir != null && fileDir.isDirectory()) {
                // Deletes each entry directly under the app's files directory.
                for (final String childFile : fileDir.list()) {
                    final File delTarget = new File(fileDir, childFile);
                    delTarget.delete();
                }
            }
            final SharedPreferences.Editor preferences = prefs.edit();
            preferences.putInt("fv", 1);
            preferences.apply();
        }
        // "rv" keeps the time of the first start and is written only when missing.
        AppState.lastCheckTime = prefs.getLong("rv", 0L);
        if (AppState.lastCheckTime == 0L) {
            AppState.lastCheckTime = System.currentTimeMillis();
            final SharedPreferences.Editor preferences = prefs.edit();
            preferences.putLong("rv", AppState.lastCheckTime);
            preferences.apply();
        }
        try {
            // The timezone preference is stored as a string. A value that is not a number falls
            // back to 0, the device zone.
            MainActivity.timezoneIndex = Integer.valueOf(prefs.getString("timezone", "0"));
        } catch (Exception exception) {
            MainActivity.timezoneIndex = 0;
        }
        MainActivity.timezoneLabel = this.buildTimezoneCode();
        // These values come from earlier runs. "upd", "app" and "dscr" are what the background
        // thread wrote last time, so the update item first reflects the previous check.
        AppState.lastUpdated = prefs.getLong("mu11", 0L);
        MainActivity.appPackageName = prefs.getString("app", "");
        this.updateAvailable = prefs.getBoolean("upd", false);
        MainActivity.screenProfile = prefs.getString("dscr", "0");
        final NavigationView navView = this.findViewById(R.id.nav_view);
        MainActivity.navMenu = navView.getMenu();
        // Fetch remote settings in the background and store them for the next start
        MainActivity.updateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.screenProfile = RemoteConfig.getInstance().getValue(MainActivity.currentActivity, "screen");
                MainActivity.remoteVersion = RemoteConfig.getInstance().getValue(MainActivity.currentActivity, "app_vrs");
                // Kept non-null like the stored value, so a missing name falls back to the own
                // package.
                MainActivity.appPackageName = Objects.toString(RemoteConfig.getInstance().getValue(MainActivity.currentActivity, "app_name"), "");
                AdIds.appId = RemoteConfig.getInstance().getValue(MainActivity.currentActivity, "app_id");
                AdIds.primaryAdUnitId = RemoteConfig.getInstance().getValue(MainActivity.currentActivity, "ad_nativ");
                AdIds.secondaryAdUnitId = RemoteConfig.getInstance().getValue(MainActivity.currentActivity, "ad_inter");
                // A missing version keeps updateAvailable as read from "upd". A non-numeric one
                // counts as 0 and so never exceeds versionCode. For example, "57" against a
                // versionCode of 56 sets it to true.
                if (MainActivity.remoteVersion != null) {
                    long remoteVersionCode;
                    try {
                        remoteVersionCode = Integer.parseInt(MainActivity.remoteVersion);
                    } catch (Exception | Error error) {
                        remoteVersionCode = 0L;
                    }
                    MainActivity.this.updateAvailable = (remoteVersionCode > MainActivity.this.versionCode);
                }
                // Saved for the next onCreate, which reads these keys before this thread finishes.
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("upd", MainActivity.this.updateAvailable);
                editor.putString("app", MainActivity.appPackageName);
                editor.putString("dscr", MainActivity.screenProfile);
                editor.apply();
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted after the AdIds fields above are assigned, so
                        // InterstitialManager.init runs only after they are set.
                        MainActivity.updateMenuItem = MainActivity.navMenu.findItem(R.id.upd_app);
                        MainActivity.updateMenuItem.setVisible(MainActivity.this.updateAvailable);
                        InterstitialManager.getInstance().init(MainActivity.this.getApplicationContext());
                    }
                });
            }
        });
        MainActivity.updateThread.start();
        // "sgs" is the flag GroupMatchesFragment saves from its menu.
        AppState.showStandings = prefs.getBoolean("sgs", true);
        AppState.ignoreDaylightSaving = prefs.getBoolean("dst_ignore", true);
        MainActivity.updateMenuItem = MainActivity.navMenu.findItem(R.id.upd_app);
        MainActivity.updateMenuItem.setVisible(this.updateAvailable);
        // Clears the loading flags and cached bitmaps left by earlier instances. cachedBitmaps
        // must be at least as long as flagLoading.
        for (int i = 0; i < AppState.flagLoading.length; ++i) {
            AppState.flagLoading[i] = false;
            AppState.cachedBitmaps[i] = null;
        }
        this.inactivityTimer = new SwipeGestureHandler(this, this, ScreenSize.getScreenWidth(this));
        final DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        final androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawer, topBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(final View drawerView) {
                MainActivity.this.inactivityTimer.setEnabled(true);
            }

            @Override
            public void onDrawerStateChanged(final int newState) {
                // State 1 is DrawerLayout.STATE_DRAGGING. Swipe handling is off while the drawer
                // is dragged and comes back on when it closes.
                if (newState == 1) {
                    MainActivity.this.inactivityTimer.setEnabled(false);
                }
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navView.setNavigationItemSelectedListener(this);
        // Only on a fresh start; after recreation the fragment manager restores content_main.
        if (savedInstanceState == null) {
            if (prevVersion == 0) {
                drawer.openDrawer(GravityCompat.START);
            }
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MainTabsFragment.newInstance(R.id.wcup)).commit();
        }
    }

    public void onStop() {
        super.onStop();
        if (MainActivity.backgroundSync != null) {
            MainActivity.backgroundSync.refreshAd();
        }
        if (MainActivity.updateThread != null) {
            // Drops the thread started in onCreate; the next onCreate creates a new one.
            MainActivity.updateThread.interrupt();
            MainActivity.updateThread = null;
        }
    }
}
