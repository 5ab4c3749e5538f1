package com.velnorix.wcup;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;

import java.util.TimeZone;

/**
 * The global application state.
 */
class AppState {

    static long lastCheckTime;
    static long lastUpdated;
    static boolean showStandings = true;
    static boolean ignoreDaylightSaving = true;
    static int fontSize = 8;
    static int dataVersion = 0;
    static String primaryBaseUrl = "";
    static String fallbackBaseUrl = "";
    static String logoVersion = "";
    static String userToken = "";
    static int exitAdLevel = 0;
    static int actionsPerAd = 10;
    static int actionsPerTimedAd = 5;
    static int minutesPerTimedAd = 4;
    static boolean darkTheme = false;
    /**
     * The defaults match the light scheme set in applyTheme.
     */
    static int textColor = 0xFF000000;
    static int backgroundColor = 0xFFf2f2f2;
    static int accentColor = 0xFFd9d9d9;
    static int highlightColor = 0xFF1976d2;
    static String sortOrder = "1";
    static TimeZone timeZone;


    static final Object lock = new Object();

    static String[] groupNames = new String[0];
    static String[] seriesNames = new String[0];
    static String[] matchLabels = new String[0];
    static String[] detailLabels = new String[0];
    static String[] shortNames = new String[0];

    static int[] scores = new int[0];

    static int[][] scoreGrid = new int[0][];


    /** Team keys, also used as flag file names. */
    static String[] flagKeys = new String[0];

    /** Flag paths on the primary download server. */
    static String[] primaryFlagPaths = new String[0];

    /** Flag paths on the fallback download server. */
    static String[] fallbackFlagPaths = new String[flagKeys.length];

    /** Search names to find a team by. */
    static String[] searchNames = new String[0];

    static String[] regionNames = new String[0];

    /**
     * flagBitmaps, flagLoading and cachedBitmaps below take flagKeys.length at class
     * initialization, which is 0. They must be reassigned to match flagKeys before flag indices
     * are used.
     */
    static String[] roundNames = new String[0];

    /** names of the game locations */
    static String[] stadiumNames = {"Lusail Iconic Stadium", "Al Bayt Stadium", "Stadium 974", "Al Thumama Stadium",
                                    "Khalifa International Stadium", "Education City Stadium", "Ahmad bin Ali Stadium",
                                    "Al Janoub Stadium"};

    /** Indices of the teams whose flags are downloaded first. */
    static String[] teamIds = new String[0];

    /** flag bitmap array, same ordering as flagKeys. */
    static Bitmap[] flagBitmaps = new Bitmap[flagKeys.length];

    /** tells for every flag image whether it is currently being scaled for a view. */
    static boolean[] flagLoading = new boolean[flagKeys.length];

    /** memory cache of scaled flags, same ordering as flagKeys. */
    static Bitmap[] cachedBitmaps = new Bitmap[flagKeys.length];

    /** tells for every flag whether it is to be downloaded. */
    static boolean[] flagAvailable = new boolean[0];

    /** selected index of the wcup view. */
    private static int selectedIndex = 1;


    /**
     * Determines the color scheme for the current theme setting.
     * @param activity current activity to format
     * @param theme current theme setting
     */
    static void applyTheme(Activity activity, String theme) {
        int iTheme = 0;
        try {
            // A null or non-numeric theme throws and falls back to light; every value other than 2
            // ends as light.
            iTheme = Integer.valueOf(theme);
            if (iTheme == 0) {  // default
                // Before API 29 the default setting always resolves to light.
                if (Build.VERSION.SDK_INT >= 29) {
                    // check dark theme available
                    int uimode = activity.getResources().getConfiguration().uiMode;
                    if ((uimode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                        iTheme = 2;
                    else
                        iTheme = 1;
                }
                else
                    iTheme = 1;
            }
        } catch (Exception e) {
            iTheme = 1;
            e.printStackTrace();
        }

        if (iTheme == 2) {  // dark
            AppState.textColor = 0xfffafafa;
            AppState.backgroundColor = 0xff212121;
            AppState.accentColor = 0xff161616;
            AppState.highlightColor = 0xff002f6c;
            AppState.darkTheme = true;
        }
        else {  // light
            AppState.textColor = 0xff000000;
            AppState.backgroundColor = 0xfff2f2f2;
            AppState.accentColor = 0xffd9d9d9;
            AppState.highlightColor = 0xff1976d2;
            AppState.darkTheme = false;
        }
    }


    static int getTextColor() {
        return textColor;
    }

    static int getBackgroundColor() {
        return backgroundColor;
    }

    static int getAccentColor() {
        return accentColor;
    }

    static int getHighlightColor() {
        return highlightColor;
    }


    /**
     * Gets the key prefix.
     *
     * @param fixtureId not used
     * @return the key prefix
     */
    static String getKeyPrefix(int fixtureId) {
        // fixtureId is ignored; every call returns the same prefix.
        return "m26" + "_";
    }


    /**
     * Saves the selected index if the view is the wcup view.
     * @param index index to save.
     * @param viewId id of the view
     */
    static void setSelectedIndex(int index, int viewId) {
        // Only the wcup view keeps a selection; others always read back 1.
        if (viewId == R.id.wcup)
            AppState.selectedIndex = index;
    }


    /**
     * Retrieves the selected index of a view.
     * @param viewId view to get the selected index from
     * @return the saved index for the wcup view, otherwise 1
     */
    static int getTabIndex(int viewId) {
        int menuIndex =
                (viewId == R.id.wcup)
                ? AppState.selectedIndex
                : 1;

        return menuIndex;
    }

}
