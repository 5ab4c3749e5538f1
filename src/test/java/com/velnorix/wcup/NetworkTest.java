/*
 * Runs the app against the local server started by Stub and checks each download path: the remote
 * config with its stored and bundled fallbacks, the live score feed, news queries, and flag and
 * cup-logo pictures. Tests change the server's answers with Stub.write, or cut the server off with
 * Stub.up(false). Each one then restores the server in a finally block or by rewriting the file,
 * because the server and the static AppState fields outlive a single test. AppRun.forget and
 * AppRun.read reach private static fields such as MatchListBuilder.lastFetch and
 * FlagViewFactory.downloading. This lets a test skip time limits and watch downloads that are
 * running.
 */
package com.velnorix.wcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The app against the stand-in of the outside servers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void configIsDownloadedAndStoredWithTheStoredThenBundledCopyAsFallback() {
        // The served config differs from the bundled one only in its ads entry. Reading 3, 2 and 1
        // therefore proves the download took effect, rather than the bundled 10, 5 and 4.
        MainActivity activity = AppRun.start(configWith("ads#10@5@4", "ads#3@2@1"));
        File stored = new File(activity.getFilesDir(), "aws.dat");
        // The wait needs both the stored file and the parsed value, because the download and the
        // parse both finish in the background.
        AppRun.until(() -> stored.length() > 0 && AppState.actionsPerAd == 3);
        assertEquals(2, AppState.actionsPerTimedAd);
        assertEquals(1, AppState.minutesPerTimedAd);
        // A server may answer a request for gzip uncompressed, as the match pages' host does.
        assertTrue(HttpUtil.fetchText("http://match.example/wc2022/64.html", true).contains("scorer-info"));

        // With the server unreachable, each forgetConfig makes RemoteConfig read again. It first
        // reads the stored aws.dat, which still holds the served values. Once that file is
        // deleted, it reads the bundled asset.
        Stub.up(false);
        try {
            AppRun.forgetConfig();
            assertEquals("3@2@1", RemoteConfig.getInstance().getValue(activity, "ads"));
            assertTrue(stored.delete());
            AppRun.forgetConfig();
            assertEquals("10@5@4", RemoteConfig.getInstance().getValue(activity, "ads"));
        } finally {
            // Restoring the link in finally means a failed assertion cannot leave later tests
            // offline.
            Stub.up(true);
        }
    }

    /**
     * Builds a config text from the bundled one with one substring replaced. An IOException
     * becomes an assertion failure, so callers need not declare it.
     */
    private static String configWith(String from, String to) {
        try {
            return Stub.bundledConfig().replace(from, to);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds one line of the games feed: 19 comma-separated fields, all empty except these. Field
     * 0 holds 7, fields 1 and 2 hold the team names, field 7 holds the status, and fields 11 and
     * 12 hold the goals. For example, game("67", 0, 1) gives "7,Qatar,Ecuador,,,,,67,,,,0,1,,,,,,"
     * followed by a newline.
     */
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
        // Setting lastFetch to 0 makes the last read look long past, so the double tap is not held
        // back.
        AppRun.forget(MatchListBuilder.class, null, "lastFetch", 0L);
        activity.onDoubleTapped();
    }

    @Test
    public void liveScoresOverTodaysRowAndAFullFeedUpdatesThem() throws Exception {
        // The saved match file written next holds one match at the current GMT minute, so today's
        // row exists for live scores to be drawn over.
        AppRun.prefs().edit().putInt("fv", 1).apply();
        SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try (FileWriter out = new FileWriter(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "m26_1.dat"))) {
            // The first field is the current time, formatted in GMT as yyyyMMddHHmm, so the match
            // falls on today whatever the clock says. The stored score is 0-0.
            out.write(gmt.format(new Date()) + "@21@0-0@9@1@@@0@@A\n");
        }
        Stub.start();
        // The feed reports minute 67 and a 0 - 1 score, and the row must show these in place of
        // the stored score.
        Stub.write("games.txt", game("67", 0, 1));
        MainActivity activity = AppRun.start();
        View list = activity.findViewById(R.id.scrollView);
        AppRun.until(() -> AppRun.withText(list, "Ecuador") != null);
        refreshAfterHalfAMinute(activity);
        AppRun.until(() -> AppRun.withText(list, "67' - Al Bayt Stadium") != null && AppRun.withText(list, "0 - 1") != null);

        // A second feed with status FT replaces the first, showing that later refreshes keep
        // updating the same row.
        Stub.write("games.txt", game("FT", 1, 2));
        refreshAfterHalfAMinute(activity);
        AppRun.until(() -> AppRun.withText(list, "FT - Al Bayt Stadium") != null && AppRun.withText(list, "1 - 2") != null);
        // Emptying the feed means later tests against the same server see no live games.
        Stub.write("games.txt", "");
    }

    @Test
    public void newsListsTheServedArticlesAndOpensOne() {
        MainActivity activity = ScreensTest.openDrawerItem(R.id.news);
        View list = activity.findViewById(R.id.scrollView);
        AppRun.until(() -> AppRun.withText(list, "Argentina beat France on penalties to win World Cup 2022") != null);
        assertTrue(AppRun.texts(list).contains("Morocco reach the semi-finals of World Cup 2022"));
        // The served "Transfer news roundup" item must not appear in the list. The second text in
        // the list is the article's source line.
        assertTrue(!AppRun.texts(list).contains("Transfer news roundup"));
        assertEquals("Sports Desk", AppRun.texts(list).get(1));

        ((View) AppRun.withText(list, "Argentina beat France on penalties to win World Cup 2022").getParent().getParent()).performClick();
        ScreensTest.opensWebPage(activity, "https://news.google.com/articles/final", "News");

        // Two news screens side by side each show the results of their own query.
        LinearLayout both = new LinearLayout(activity);
        FrameLayout morocco = new FrameLayout(activity), messi = new FrameLayout(activity);
        morocco.setId(View.generateViewId());
        messi.setId(View.generateViewId());
        both.addView(morocco);
        both.addView(messi);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(both);
        // commitNow adds both fragments at once, so both start loading before the wait. Each
        // fragment gets its own query through newInstance.
        activity.getSupportFragmentManager().beginTransaction().add(morocco.getId(), NewsFragment.newInstance("Morocco"))
                .add(messi.getId(), NewsFragment.newInstance("Messi")).commitNow();
        AppRun.until(() -> AppRun.withText(morocco, "Morocco reach the semi-finals of World Cup 2022") != null
                && AppRun.withText(messi, "Messi and Mbappe light up the World Cup 2022 final") != null);
        // The Morocco screen must not hold the Messi result, so results do not leak between
        // instances.
        assertNull(AppRun.withText(morocco, "Messi and Mbappe light up the World Cup 2022 final"));
    }

    /**
     * Reads the centre pixel of the shown bitmap. Full alpha (255) there marks a served picture,
     * as opposed to the transparent placeholder.
     */
    private static boolean showsOpaque(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) == 255;
    }

    /**
     * Native graphics mode is needed so that getPixel reads real pixel data from the downloaded
     * pictures.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flagsAndCupLogosAreDownloadedStoredAndShown() throws Exception {
        MainActivity activity = AppRun.start();
        // The expiry check stays in force; today it lets the downloads go ahead.
        assertTrue(!ExpiryChecker.getInstance().checkExpiry(activity));
        File files = activity.getFilesDir();
        // Waits until all 32 flag keys are known and each one has a .png file in the files
        // directory.
        AppRun.until(() -> AppState.flagKeys.length == 32 && allFlagsStored(files));
        View qatar = AppRun.withText(activity.findViewById(R.id.scrollView), "Qatar");
        // Takes the child that follows the Qatar text's row in its parent. The first child of that
        // view is then checked as the flag.
        ViewGroup row = (ViewGroup) ((ViewGroup) qatar.getParent().getParent()).getChildAt(((ViewGroup) qatar.getParent().getParent()).indexOfChild((View) qatar.getParent()) + 1);
        AppRun.until(() -> showsOpaque((ImageView) row.getChildAt(0)));

        activity.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_history));
        // History pictures are stored as h_<index>.png, and the wait covers h_0 through h_21.
        AppRun.until(() -> new File(files, "h_0.png").exists() && new File(files, "h_21.png").exists());
        // 1958 and 1978 have logos of their own.
        assertFalse(Arrays.equals(Files.readAllBytes(new File(files, "h_5.png").toPath()),
                Files.readAllBytes(new File(files, "h_10.png").toPath())));
        AppRun.until(() -> activity.findViewById(R.id.cup1) != null
                && showsOpaque((ImageView) activity.findViewById(R.id.cup1).findViewById(R.id.team_logo)));
    }

    private static boolean allFlagsStored(File files) {
        return Arrays.stream(AppState.flagKeys).allMatch(key -> new File(files, key + ".png").exists());
    }

    @Test
    public void everyViewOfATeamShowsItsFlagAndAnUnknownTeamStopsNoDownload() throws Exception {
        MainActivity activity = AppRun.start();
        AppRun.until(() -> !downloading());
        // Removes Qatar's flag both from disk and from the bitmap cache, so the next download must
        // fetch it again.
        int qatar = Arrays.asList(AppState.flagKeys).indexOf("QAT");
        File flag = new File(activity.getFilesDir(), "QAT.png");
        flag.delete();
        AppState.flagBitmaps[qatar] = null;

        FlagViewFactory factory = new FlagViewFactory(activity);
        // An unknown key is requested first. The rest of the test shows that the QAT download
        // still completes after it.
        factory.createFlagView("Atlantis", 400);
        ImageView first = (ImageView) factory.createFlagView("QAT", 400);
        ImageView second = (ImageView) factory.createFlagView("QAT", 400);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(first);
        content.addView(second);
        FlagViewFactory.startDownload(activity);
        // The run is watched with the screen still, so that nothing starts another.
        for (int i = 0; i < 200 && downloading(); i++) Thread.sleep(50);
        assertTrue(flag.exists());
        assertFalse(MainActivity.sessionActive);
        // The served flags are 64 x 40, the transparent placeholder 48 x 32.
        AppRun.until(() -> size(first).equals("400x250") && size(second).equals("400x250"));
    }

    private static boolean downloading() {
        // Reads FlagViewFactory's private static downloading flag by reflection.
        return (Boolean) AppRun.read(FlagViewFactory.class, null, "downloading");
    }

    /** The size of the picture a view shows, which tells a served picture from a placeholder. */
    private static String size(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void aPictureReachesEveryViewMadeForItAfterAnEarlierOneWasTakenOff() {
        MainActivity activity = AppRun.start();
        // Deleting any earlier test_0.png forces the loader to fetch the picture from the server.
        new File(activity.getFilesDir(), "test_0.png").delete();
        FlagImageLoader loader = new FlagImageLoader(new String[]{"https://upload.wikimedia.org/test.png"}, "test_");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This view is added and then removed again, like a row scrolled off screen. The two views
        // made afterwards must still receive the picture.
        View scrolledOff = loader.createView(activity, 0, 40);
        content.addView(scrolledOff);
        content.removeView(scrolledOff);

        ImageView first = (ImageView) loader.createView(activity, 0, 40);
        ImageView second = (ImageView) loader.createView(activity, 0, 40);
        content.addView(first);
        content.addView(second);
        loader.downloadFlags(activity);
        // The served picture is 64 x 40, the placeholder 48 x 48.
        AppRun.until(() -> size(first).equals("64x40") && size(second).equals("64x40"));
    }
}
