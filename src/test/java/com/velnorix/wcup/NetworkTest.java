package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The app against the stand-in of the outside servers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void configIsDownloadedAndStoredWithTheStoredThenBundledCopyAsFallback() {
        MainActivity activity = AppRun.start(configWith("ads#10@5@4", "ads#3@2@1"));
        File stored = new File(activity.getFilesDir(), "aws.dat");
        AppRun.until(() -> stored.length() > 0 && AppState.maxItems == 3);
        assertEquals(2, AppState.pageLimit);
        assertEquals(1, AppState.columnCount);

        Stub.up(false);
        try {
            AppRun.forgetConfig();
            assertEquals("3@2@1", RemoteConfig.getInstance().getValue(activity, "ads"));
            assertTrue(stored.delete());
            AppRun.forgetConfig();
            assertEquals("10@5@4", RemoteConfig.getInstance().getValue(activity, "ads"));
        } finally {
            Stub.up(true);
        }
    }

    private static String configWith(String from, String to) {
        try {
            return Stub.bundledConfig().replace(from, to);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String game(String status, int home, int away) {
        String[] fields = new String[19];
        java.util.Arrays.fill(fields, "");
        fields[0] = "7";
        fields[1] = "Qatar";
        fields[2] = "Ecuador";
        fields[7] = status;
        fields[11] = String.valueOf(home);
        fields[12] = String.valueOf(away);
        return String.join(",", fields) + "\n";
    }

    /** The feed is read at most every 30 s: let that time pass, then ask for a refresh with a double tap. */
    private static void refreshAfterHalfAMinute(MainActivity activity) {
        AppRun.forget(MatchListBuilder.class, null, "lastFetch", 0L);
        activity.onDoubleTapped();
    }

    @Test
    public void liveScoresOverTodaysRowAndAFullFeedUpdatesThem() throws Exception {
        AppRun.prefs().edit().putInt("fv", 1).apply();
        SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try (FileWriter out = new FileWriter(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "m26_1.dat"))) {
            out.write(gmt.format(new Date()) + "@21@0-0@9@1@@@0@@A\n");
        }
        Stub.start();
        Stub.write("games.txt", game("67", 0, 1));
        MainActivity activity = AppRun.start();
        View list = activity.findViewById(R.id.scrollView);
        AppRun.until(() -> AppRun.withText(list, "Ecuador") != null);
        refreshAfterHalfAMinute(activity);
        AppRun.until(() -> AppRun.withText(list, "67' - Al Bayt Stadium") != null && AppRun.withText(list, "0 - 1") != null);

        Stub.write("games.txt", game("FT", 1, 2));
        refreshAfterHalfAMinute(activity);
        AppRun.until(() -> AppRun.withText(list, "FT - Al Bayt Stadium") != null && AppRun.withText(list, "1 - 2") != null);
        Stub.write("games.txt", "");
    }

    @Test
    public void newsListsTheServedArticlesAndOpensOne() {
        MainActivity activity = ScreensTest.openDrawerItem(R.id.news);
        View list = activity.findViewById(R.id.scrollView);
        AppRun.until(() -> AppRun.withText(list, "Argentina beat France on penalties to win World Cup 2022") != null);
        assertTrue(AppRun.texts(list).contains("Morocco reach the semi-finals of World Cup 2022"));
        assertTrue(!AppRun.texts(list).contains("Transfer news roundup"));
        assertEquals("Sports Desk", AppRun.texts(list).get(1));

        ((View) AppRun.withText(list, "Argentina beat France on penalties to win World Cup 2022").getParent().getParent()).performClick();
        ScreensTest.opensWebPage(activity, "https://news.google.com/articles/final", "News");
    }

    private static boolean showsOpaque(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) == 255;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flagsAndCupLogosAreDownloadedStoredAndShown() {
        MainActivity activity = AppRun.start();
        // The expiry check stays in force; today it lets the downloads go ahead.
        assertTrue(!ExpiryChecker.getInstance().checkExpiry(activity));
        File files = activity.getFilesDir();
        AppRun.until(() -> AppState.flagKeys.length == 32
                && java.util.Arrays.stream(AppState.flagKeys).allMatch(key -> new File(files, key + ".png").exists()));
        View qatar = AppRun.withText(activity.findViewById(R.id.scrollView), "Qatar");
        ViewGroup row = (ViewGroup) ((ViewGroup) qatar.getParent().getParent()).getChildAt(((ViewGroup) qatar.getParent().getParent()).indexOfChild((View) qatar.getParent()) + 1);
        AppRun.until(() -> showsOpaque((ImageView) row.getChildAt(0)));

        activity.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_history));
        AppRun.until(() -> new File(files, "h_0.png").exists() && new File(files, "h_21.png").exists());
        AppRun.until(() -> activity.findViewById(R.id.cup1) != null
                && showsOpaque((ImageView) activity.findViewById(R.id.cup1).findViewById(R.id.team_logo)));
    }
}
