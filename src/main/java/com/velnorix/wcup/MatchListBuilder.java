/*
 * Builds a scrollable table of matches from "@"-separated list entries and keeps the rows of
 * today's matches updated with live scores. renderMatches lays out each entry as a group of table
 * rows. It uses the cached live record, when one exists, for rows under today's date, and it
 * registers those rows' views in the static liveViews array. It then posts refreshRunnable.
 * RefreshTask runs fetchRecords off the main thread, which downloads and parses a score feed into
 * the static records array. onPostExecute then writes the records into the registered views and
 * re-posts itself every 30 s while matches are live. All cache, timing and refresh state is
 * static, so it is shared by every builder instance and outlives any single one.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tasks.AsyncRunner;

/**
 * Subclasses supply only the heading text through getRoundTitle. The activity must own a layout
 * with R.id.matches_title and, optionally, R.id.scrollView.
 */
abstract class MatchListBuilder {
    private ScrollView scrollView;
    private TableRow scrollTarget;
    private View rootView;
    Activity activity;
    /**
     * Both are set only in startRefreshLoop, so requestRefresh and stopRefresh depend on it having
     * run first. Being static, the runnable calls startRefreshTask on whichever builder last ran
     * startRefreshLoop.
     */
    private static Handler handler;
    private static Runnable refreshRunnable;
    /**
     * When true, the next fetch uses the full feed and rebuilds records from scratch instead of
     * patching existing entries. It is cleared after that fetch.
     */
    private static boolean forceRefresh;
    /**
     * Set in onPreExecute and cleared in onPostExecute or onCancelled; startRefreshTask starts no
     * new task while it is true.
     */
    private static boolean refreshing;
    /**
     * Recomputed only by a full fetch. When false, onPostExecute stops re-posting the refresh, and
     * the loop waits for requestRefresh or another render.
     */
    private static boolean hasLiveMatches = true;
    /**
     * Views of the live-tracked rows from the latest render that had any; only the first
     * liveViewCount slots are valid. Guarded by liveLock.
     */
    private static LiveMatchViews[] liveViews;
    private static int liveViewCount;
    private static final Object liveLock = new Object();
    /**
     * Parallel to stageResIds: the code at index i is replaced by the string resource at index i.
     */
    private static final String[] stageCodes =
            {"FT", "HT", "Ssp"};
    private static final int[] stageResIds =
            {R.string.trans_ft, R.string.trans_ht, R.string.trans_ssp};
    /**
     * Written by renderMatches. After the loop, the match fields keep the last dated row, which
     * scrollToTarget compares with today.
     */
    private static int todayDay;
    private static int todayMonth;
    private static int todayYear;
    private static int matchDay;
    private static int matchMonth;
    private static int matchYear;
    private static final Object recordsLock = new Object();
    /**
     * Cached feed records, replaced as a whole under recordsLock on a full fetch and patched in
     * place on an incremental one.
     */
    private static MatchRecord[] records = null;
    /**
     * Time the live minutes were last advanced locally; it limits that ageing to once per minute.
     */
    private static long lastLiveUpdate = 0;
    /**
     * lastFetch throttles fetches to one per 30 s. lastFullFetch forces a full fetch once it is
     * more than five minutes old.
     */
    private static long lastFetch = 0;
    private static long lastFullFetch = 0;
    /**
     * Set on any download or parse failure. It lifts the throttle for the next call, and
     * buildFeedUrl turns it into a forced full fetch.
     */
    private static boolean fetchFailed = false;
    private static boolean useAlternateFeed = false;

    MatchListBuilder(Activity act, View root) {
        activity = act;
        rootView = root;
    }

    /**
     * Splits on "-" and formats each side, e.g. "2-1" becomes format("2") + " - " + format("1").
     * Input without a dash, and null, come back unchanged.
     */
    private String formatRange(String s) {
        if (s != null) {
            String[] parts = s.split("-");
            if (parts.length > 1)
                s = NumberFormatUtil.format(parts[0]) + " - " + NumberFormatUtil.format(parts[1]);
        }
        return s;
    }

    /**
     * Runs on the background thread. It downloads the feed, extracts a flat comma-separated array
     * from it, and reads it in groups of 19 fields per match. It either patches existing records
     * or rebuilds them.
     */
    private void fetchRecords() {
        long now = System.currentTimeMillis();
        // Fetches are throttled to one per 30 s (five minutes / 10) unless the previous one
        // failed.
        if (!fetchFailed && (now - lastFetch) < (5 * DateUtils.MINUTE_IN_MILLIS / 10)) return;
        // Set before buildFeedUrl so that both the URL choice and the parse path below see the
        // same flag.
        if ((now - lastFullFetch) > (5 * DateUtils.MINUTE_IN_MILLIS)) forceRefresh = true;
        StringBuilder sb = new StringBuilder();
        try {
            // buildFeedUrl may itself clear fetchFailed and set forceRefresh, so it must run
            // before the forceRefresh check that selects the parse path.
            URL url = new URL(buildFeedUrl());
            HttpURLConnection cn = (HttpURLConnection) url.openConnection();
            cn.setUseCaches(true);
            try {
                InputStream in = new BufferedInputStream(cn.getInputStream());
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = r.readLine()) != null) sb.append(line);
            } finally {
                cn.disconnect();
            }
        } catch (MalformedURLException e) {
            fetchFailed = true;
            e.printStackTrace();
            return;
        } catch (Exception | OutOfMemoryError e) {
            fetchFailed = true;
            return;
        }
        String gxgame;
        String[] gamex = new String[0];
        int gn = 0;
        try {
            gxgame = sb.toString();
            // Takes the text between the marker and the first ')' after it. A ')' inside a field
            // value would cut the array short.
            int start = gxgame.indexOf("xgame[1]=Array(");
            if (start >= 0) {
                int end = gxgame.indexOf(')', start);
                if (end > start) {
                    start += "xgame[1]=Array(".length();
                    // String.split drops trailing empty strings, so the extra ",0" keeps an empty
                    // last field. For example, 38 real fields ending in an empty one split to 37
                    // without it (gn 1) but to 39 with it (gn 2).
                    gxgame = gxgame.substring(start, end) + ",0";
                    gxgame = gxgame.replaceAll("\"", "");
                    gamex = gxgame.split(",");
                    // Integer division ignores the padding element and any incomplete trailing
                    // group.
                    gn = gamex.length / 19;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        if (gn > 0) {
            // Incremental path: only records whose code equals a feed group's first field are
            // updated, and feed matches not already cached are ignored.
            if (!forceRefresh && records != null) {
                for (MatchRecord m : records) {
                    for (int i = 0; i < gn; i++) {
                        // Offsets used within a group: 0 id, 1 and 2 team names, 7 status, 11 and
                        // 12 goals, 17 and 18 penalties.
                        String id = gamex[i * 19];
                        if (id.compareTo(m.getCode()) == 0) {
                            String mt = gamex[i * 19 + 7];
                            if (mt.startsWith("11M")) mt = "Pen";
                            // Plain minutes gain an apostrophe, e.g. "67" becomes "67'". Statuses
                            // containing 'T' such as "HT" or "FT", and "Ssp", stay as they are.
                            if (mt.indexOf('T') < 0 && mt.compareTo("Ssp") != 0) mt += "'";
                            m.setStatus(mt);
                            m.setScore(gamex[i * 19 + 11] + "-" + gamex[i * 19 + 12]);
                            m.setPenalty(gamex[i * 19 + 17] + "-" + gamex[i * 19 + 18]);
                            // Read from the raw field, because mt has already been rewritten to
                            // "Pen".
                            m.setTimed(!gamex[i * 19 + 7].startsWith("11M"));
                            break;
                        }
                    }
                }
            } else {
                // Full rebuild: groups are kept only when their home name is contained in one of
                // AppState.roundNames, so feed matches from other competitions are dropped.
                String[] hostNames = AppState.roundNames;
                MatchRecord[] updated = new MatchRecord[gn];
                int recordCount = 0;
                boolean hasOngoing = false;
                for (int i = 0; i < gn; i++) {
                    // Groups whose home-goal field is "?" are skipped.
                    if (gamex[i * 19 + 11].compareTo("?") != 0) {
                        String name = gamex[i * 19 + 1];
                        int hostId = 0;
                        while (hostId < hostNames.length &&
                                !hostNames[hostId].contains(name)) ++hostId;
                        if (hostId < hostNames.length) {
                            String mt = gamex[i * 19 + 7];
                            if (mt.startsWith("11M")) mt = "Pen";
                            MatchRecord m = new MatchRecord(
                                    gamex[i * 19], mt, name,
                                    gamex[i * 19 + 2], gamex[i * 19 + 11] + "-" + gamex[i * 19 + 12],
                                    gamex[i * 19 + 17] + "-" + gamex[i * 19 + 18],
                                    !gamex[i * 19 + 7].startsWith("11M"));
                            updated[recordCount++] = m;
                            // Tested on the status before the constructor adds an apostrophe. Any
                            // status other than "FT" and "Ssp" counts as ongoing and keeps the
                            // refresh loop running.
                            if (mt.compareTo("FT") != 0 && mt.compareTo("Ssp") != 0) hasOngoing = true;
                        }
                    }
                }
                // The array is trimmed to the kept count and swapped in together with
                // hasLiveMatches, so findRecord never sees a partly built cache. If nothing was
                // kept, records becomes an empty array.
                synchronized (recordsLock) {
                    records = new MatchRecord[recordCount];
                    System.arraycopy(updated, 0, records, 0, recordCount);
                    hasLiveMatches = hasOngoing;
                }
            }
        } else fetchFailed = true;
        lastFetch = now;
        if (forceRefresh) {
            lastFullFetch = now;
            forceRefresh = false;
        }
    }

    /**
     * Linear search over parallel arrays; unknown codes are returned unchanged.
     */
    private String translateCode(String code, String[] codes, int[] resIds) {
        for (int i = 0; i < codes.length; ++i)
            if (codes[i].compareTo(code) == 0) return activity.getResources().getString(resIds[i]);
        return code;
    }

    /**
     * Minutes (an apostrophe after the first character) are optionally rewritten per half when
     * R.bool.convert_timing is set. For example, "67'" becomes "22' " plus the second-half string,
     * and "45'+" keeps the plus as "45'+" plus the first-half string. Other statuses go through
     * translateCode.
     */
    private String formatMinute(String minute) {
        if (minute.indexOf('\'') > 0) {
            if (activity.getResources().getBoolean(R.bool.convert_timing)) {
                String s = "'";
                if (minute.indexOf('+') > 0) s += '+';
                String digits = minute.replaceAll("[',+]", "");
                try {
                    int m = Integer.parseInt(digits);
                    if (m <= 45)
                        minute = m + s + " " + activity.getResources().getString(R.string.first_time);
                    else
                        minute = (m - 45) + s + " " +
                                activity.getResources().getString(R.string.second_time);
                } catch (NumberFormatException ignored) {
                }
            }
        } else minute = translateCode(minute, stageCodes, stageResIds);
        return minute;
    }

    /**
     * Maps each trimmed name to AppState.roundNames through the first AppState.searchNames entry
     * containing it, then looks for a cached record with both teams. It returns null if either
     * name is unmapped or no records are cached.
     */
    private static MatchRecord findRecord(String home, String away) {
        home = home.trim();
        away = away.trim();
        String h = null;
        String a = null;
        for (int i = 0; i < AppState.searchNames.length; ++i) {
            if (h == null && AppState.searchNames[i].contains(home)) h = AppState.roundNames[i];
            if (a == null && AppState.searchNames[i].contains(away)) a = AppState.roundNames[i];
            if (h != null && a != null) break;
        }
        synchronized (recordsLock) {
            if (records != null && h != null && a != null) {
                for (MatchRecord m : records)
                    if (m.matchesTeams(h, a)) return m;
            }
        }
        return null;
    }

    /**
     * After a failure, the flag is cleared and a full fetch is forced. The full feed is also used
     * when nothing is cached; otherwise the change-only feed is used. useAlternateFeed picks
     * between two sources.
     */
    private String buildFeedUrl() {
        if (fetchFailed) {
            fetchFailed = false;
            forceRefresh = true;
        }
        if (forceRefresh || records == null) {
            if (useAlternateFeed)
                return "http://www.goals365.com/feed/files/allFlag.htm?conf_path=../soccer/conf.php";
            else
                return "http://www.scorestime.com/ajaxcurrent.php";
        } else {
            if (useAlternateFeed)
                return "http://www.goals365.com/feed/inc/change.php";
            else
                return "http://score.scorestime.com/files/sctime_ax.php";
        }
    }

    /**
     * Views of one live-tracked row. statusView receives the big score view and scoreView receives
     * the minute-and-venue line, as passed from renderMatches.
     */
    private class LiveMatchViews {
        String homeCode;
        String awayCode;
        TextView statusView;
        TextView scoreView;
        String venue;
        TextView penaltyView;

        LiveMatchViews(String home, String away, TextView status, TextView score, String venu,
                       TextView penalty) {
            homeCode = home;
            awayCode = away;
            statusView = status;
            scoreView = score;
            venue = venu;
            penaltyView = penalty;
        }
    }

    /**
     * One fetch-and-display cycle; a new instance is created for each run by startRefreshTask.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        Activity activity = null;

        RefreshTask(Activity act) {
            setActivity(act);
        }

        @Override
        protected synchronized Void doInBackground(Void... ignore) {
            try {
                fetchRecords();
            } catch (Exception | Error ignored) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            refreshing = true;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            refreshing = false;
            synchronized (liveLock) {
                long now = System.currentTimeMillis();
                boolean aged = false;
                for (int i = 0; i < liveViewCount; ++i) {
                    MatchRecord rec = findRecord(liveViews[i].homeCode, liveViews[i].awayCode);
                    // Postponed ("Pst"), suspended ("Ssp") and "-" statuses leave the row
                    // untouched.
                    if (rec != null && !rec.getStatus().startsWith("-") &&
                            !rec.getStatus().startsWith("Pst") &&
                            !rec.getStatus().startsWith("Ssp")) {
                        String st = rec.getStatus();
                        // Between fetches, plain minutes are advanced locally, at most once per
                        // minute across all rows. Stoppage-time statuses with '+' are not
                        // advanced.
                        if (st.indexOf('\'') > 0 && st.indexOf('+') < 0 && now - lastLiveUpdate >= DateUtils.MINUTE_IN_MILLIS) {
                            String minute = st.replace("'", "");
                            try {
                                int c = Integer.valueOf(minute);
                                String next;
                                // 45 and 90 become "45'+" and "90'+" rather than 46 or 91, e.g.
                                // "67'" ages to "68'".
                                if (c == 45 || c == 90) next = minute + "'+";
                                else next = (c + 1) + "'";
                                rec.setStatus(next);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            aged = true;
                        }
                        // Shows st, the status read before ageing, so the advanced minute appears
                        // on the next pass.
                        String s = formatMinute(st) + " - " + liveViews[i].venue;
                        liveViews[i].scoreView.setText(s);
                        liveViews[i].scoreView.invalidate();
                        // Rows blink while a minute, HT or ET is showing, except during penalties;
                        // anything else stops the animation.
                        if ((st.indexOf('\'') > 0 || st.contains("HT") || st.contains("ET")) &&
                                !st.startsWith("Pen")) {
                            Animation ma = new AlphaAnimation(0.0f, 1.0f);
                            ma.setDuration(2000);
                            ma.setStartOffset(100);
                            ma.setRepeatMode(Animation.REVERSE);
                            ma.setRepeatCount(Animation.INFINITE);
                            liveViews[i].statusView.startAnimation(ma);
                        } else liveViews[i].statusView.clearAnimation();
                        liveViews[i].statusView.setText(formatRange(rec.getScoreText()));
                        liveViews[i].statusView.invalidate();
                        if (liveViews[i].penaltyView != null) {
                            s = rec.getPenalty();
                            // Penalties are built as "a-b", so a length of 2 or less means no
                            // shootout value, e.g. "-" when both fields are empty. The count
                            // blinks while isTimed is false.
                            if (s.length() > 2) {
                                liveViews[i].penaltyView.setText(String.format("(%s)", formatRange(s)));
                                if (!rec.isTimed()) {
                                    Animation ma = new AlphaAnimation(0.0f, 1.0f);
                                    ma.setDuration(2000);
                                    ma.setStartOffset(100);
                                    ma.setRepeatMode(Animation.REVERSE);
                                    ma.setRepeatCount(Animation.INFINITE);
                                    liveViews[i].penaltyView.startAnimation(ma);
                                } else liveViews[i].penaltyView.clearAnimation();
                                liveViews[i].penaltyView.invalidate();
                            }
                        }
                    }
                }
                // Stamped once after the loop so that every row ages on the same tick.
                if (aged) lastLiveUpdate = now;
            }
            // Re-posts itself only while some match is live and a network is up; otherwise the
            // loop ends here.
            if (hasLiveMatches && isNetworkAvailable())
                handler.postDelayed(refreshRunnable, 5 * DateUtils.MINUTE_IN_MILLIS / 10);
        }

        @Override
        protected void onCancelled() {
            refreshing = false;
        }

        void setActivity(Activity a) {
            activity = a;
        }
    }

    /**
     * Forces a full fetch and queues a run at once; handler must already exist from
     * startRefreshLoop.
     */
    void requestRefresh() {
        forceRefresh = true;
        handler.postDelayed(refreshRunnable, 0);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on the main
     * thread before renderMatches for posts to reach it.
     */
    void startRefreshLoop() {
        TeamNames.reset();
        VenueNames.clearCache();
        handler = new Handler();
        refreshRunnable = this::startRefreshTask;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    private void openMatchDetails(int round, int i, int tournament, String match, View view) {
        // A negative round is derived from the list position, pairing entries: i 0 and 1 give 1, i
        // 2 and 3 give 2.
        if (round < 0) round = (i + 2) / 2;
        Intent matchDetails = new Intent(activity, MatchDetailsActivity.class);
        matchDetails.putExtra("Tournament", tournament);
        matchDetails.putExtra("Round", round);
        matchDetails.putExtra("Match", match);
        view.getContext().startActivity(matchDetails);
    }

    /**
     * Each entry is kickoff@teamA@result@teamB@venue and optional fields; index 6 holds penalties,
     * 7 a TV channel and 9 a group label. It appends a date header when the date changes, then the
     * group, name, flag/score, penalty, time/venue and TV rows. The new table replaces the scroll
     * view's content.
     */
    void renderMatches(int tournament, ArrayList<String> list, int round, boolean showGroups,
                       boolean mobile) {
        Calendar cal;
        Date date;
        String codeA;
        String codeB;
        SimpleDateFormat matchDateFormat;
        SimpleDateFormat outputDateFormat;
        SimpleDateFormat outputTimeFormat;
        String dateStr, timeStr;
        String encodedTime;
        String s;
        Calendar c = Calendar.getInstance();
        int textSz = activity.getResources().getDimensionPixelSize(R.dimen.textSize);
        float fontSz = textSz * 6 / 5.0f;
        LiveMatchViews[] liveScores = new LiveMatchViews[10];
        FlagViewFactory ff = new FlagViewFactory(activity);
        cal = Calendar.getInstance();
        String prev = "";
        TableLayout tableLayout = new TableLayout(activity);
        tableLayout.setStretchAllColumns(true);
        todayDay = cal.get(Calendar.DAY_OF_MONTH);
        todayMonth = cal.get(Calendar.MONTH) + 1;
        todayYear = cal.get(Calendar.YEAR);
        matchMonth = 0;
        float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                fontSz, activity.getResources().getDisplayMetrics());
        scrollTarget = null;
        int liveCount = 0;
        int numHooks = 0;
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            // A null entry ends the list early.
            if (item == null) break;
            String[] fields = item.split("@");
            if (fields.length >= 5) {
                date = null;
                matchDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                matchDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                outputDateFormat = new SimpleDateFormat(activity.getResources().getString(R.string.date_out_format), Locale.getDefault());
                outputDateFormat.setTimeZone(AppState.timeZone);
                outputTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                outputTimeFormat.setTimeZone(AppState.timeZone);
                // Kickoff is parsed as GMT "yyyyMMddHHmm" and shown in AppState.timeZone. Empty or
                // "TBD" gives blank date and time.
                if (fields[0].length() > 0 && "TBD".compareTo(fields[0]) != 0) {
                    dateStr = " ";
                    // any failure leaves the remaining steps undone
                    try {
                        date = matchDateFormat.parse(fields[0]);
                        // With DST ignored and the date in daylight time for AppState.timeZone,
                        // the kickoff is moved back by the DST offset before formatting.
                        if (AppState.ignoreDaylightSaving && AppState.timeZone.inDaylightTime(date))
                            date.setTime(date.getTime() - AppState.timeZone.getDSTSavings());
                        dateStr = outputDateFormat.format(date);
                        timeStr = outputTimeFormat.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        timeStr = " ";
                    }
                } else dateStr = timeStr = " ";
                TableRow tabDate;
                // Consecutive entries with the same formatted date share one header. Unparsable
                // dates share the " " header.
                if (prev.compareTo(dateStr) != 0) {
                    tabDate = new TableRow(activity);
                    tabDate.setGravity(Gravity.CENTER_VERTICAL);
                    tabDate.setBackgroundColor(AppState.getAccentColor());
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    lp.span = 3;
                    lp.column = 0;
                    lp.height = (int) (heightPx * 3 / 2);
                    TextView tv = ff.createTextView(dateStr, textSz, AppState.getTextColor(), Gravity.CENTER);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tabDate.addView(tv, lp);
                    tableLayout.addView(tabDate);
                    prev = dateStr;
                    // Resetting at each new date keeps live tracking to rows under today's header.
                    numHooks = 0;
                } else tabDate = null;
                if (date != null) {
                    c.setTime(date);
                    matchMonth = c.get(Calendar.MONTH) + 1;
                    matchYear = c.get(Calendar.YEAR);
                    // Months of other years count on from this year's, e.g. December 2022 is
                    // month -36 seen from 2026, so only the calendar order matters below.
                    matchMonth += 12 * (matchYear - todayYear);
                    matchDay = c.get(Calendar.DAY_OF_MONTH);
                    // The scroll target is the first header dated today or later.
                    if (matchMonth >= todayMonth) {
                        if (tabDate != null && scrollTarget == null && (matchMonth > todayMonth || matchDay >= todayDay))
                            scrollTarget = tabDate;
                        // Until 02:00, yesterday's matches still count as today's, so late games
                        // stay live-tracked after midnight.
                        if (matchMonth == todayMonth && (matchDay == todayDay || (cal.get(Calendar.HOUR_OF_DAY) < 2 && matchDay + 1 == todayDay))) {
                            if (scrollTarget == null) scrollTarget = tabDate;
                            numHooks = 1;
                        }
                    } else if (cal.get(Calendar.HOUR_OF_DAY) < 2 &&
                            matchMonth + 1 == todayMonth && todayDay == 1 && matchDay >= 30) {
                        if (scrollTarget == null) scrollTarget = tabDate;
                        numHooks = 1;
                    }
                }
                // Group labels show on group pages or on rounds above 3. On rounds up to 3 they
                // are prefixed with the group word and open that group's matches when tapped.
                if ((showGroups || round > 3) && fields.length >= 10 && fields[9] != null && fields[9].length() > 0) {
                    TableRow tab = new TableRow(activity);
                    tab.setGravity(Gravity.CENTER_VERTICAL);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    lp.span = 3;
                    lp.topMargin = 2 * activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                    lp.bottomMargin = (int) (0.8 * activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
                    s = fields[9];
                    if (round <= 3) s = activity.getString(R.string.group) + " " + s;
                    TextView tv = ff.createStyledText(s, 95 * textSz / 100);
                    if (round <= 3) {
                        try {
                            s = fields[9];
                            // The first letter is turned into a 1-based group number, e.g. "C"
                            // gives 67 - 65 + 1 = 3.
                            int group = (int) s.charAt(0) - 65 + 1;
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(activity, GroupMatchesActivity.class);
                                    i.putExtra("Group", group);
                                    activity.startActivity(i);
                                }
                            });
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                    tab.addView(tv, lp);
                    tab.setBackgroundColor(AppState.getBackgroundColor());
                    tableLayout.addView(tab);
                }
                codeA = RemoteConfig.getInstance().abbreviate(activity, fields[1]);
                codeB = RemoteConfig.getInstance().abbreviate(activity, fields[3]);
                // Only rows under today's header look up the cache. A "Pst" or "-1" status, or a
                // score starting with " -", falls back to the list's own data.
                if (numHooks != 0) {
                    MatchRecord rec = findRecord(codeA, codeB);
                    if (rec != null) {
                        s = rec.getScoreText();
                        encodedTime = rec.getStatus();// current minute or penalties
                        if (encodedTime.startsWith("Pst") || encodedTime.startsWith("-1")) encodedTime = null;
                        if (s.startsWith(" -")) s = null;
                    } else {
                        encodedTime = null;
                        s = null;
                    }
                } else {
                    encodedTime = null;
                    s = null;
                }
                // Fallback to the stored result with its first dash spaced, e.g. "2-1" becomes "2
                // - 1".
                if (s == null) s = fields[2].replaceFirst("-", " - ");
                TableRow.LayoutParams lp = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                lp.topMargin = 3 * activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                TableRow tab = new TableRow(activity);
                tab.addView(ff.createTeamNameView(codeA, textSz, Gravity.CENTER_VERTICAL), lp);
                TextView tv = ff.createStyledText("", 4 * textSz / 5);
                tab.addView(tv, lp);
                tab.addView(ff.createTeamNameView(codeB, textSz, Gravity.CENTER_VERTICAL), lp);
                tab.setBackgroundColor(AppState.getBackgroundColor());
                tableLayout.addView(tab);
                tab = new TableRow(activity);
                tab.setGravity(Gravity.CENTER_VERTICAL);
                View iv = ff.createFlagView(codeA, (int) (2 * heightPx));
                // In round 4, placeholder codes such as "1A" or "2B" make the flag open that
                // group's page, e.g. "2B" gives group 2.
                if (round == 4 && (codeA.startsWith("1") || codeA.startsWith("2"))) {
                    try {
                        int group = (int) codeA.charAt(1) - 65 + 1;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(activity, GroupMatchesActivity.class);
                                i.putExtra("Group", group);
                                activity.startActivity(i);
                            }
                        });
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                tab.addView(iv);
                TextView scoreTv = ff.createStyledText(formatRange(s), textSz * 2);
                tab.addView(scoreTv);
                iv = ff.createFlagView(codeB, (int) (2 * heightPx));
                if (round == 4 && (codeB.startsWith("1") || codeB.startsWith("2"))) {
                    try {
                        int group = (int) codeB.charAt(1) - 65 + 1;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(activity, GroupMatchesActivity.class);
                                i.putExtra("Group", group);
                                activity.startActivity(i);
                            }
                        });
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                tab.addView(iv);
                tab.setBackgroundColor(AppState.getBackgroundColor());
                tableLayout.addView(tab);
                // The tap target is the flag/score row; ii captures the loop index for the lambda.
                if (mobile) {
                    int ii = i;
                    tab.setOnClickListener(v -> openMatchDetails(round, ii, tournament, item, v));
                }
                TextView penTv;
                // The penalty view is also kept for live updates, or null when the entry has none.
                if (fields.length >= 7 && fields[6] != null && fields[6].length() > 0) {
                    penTv = ff.createStyledText("(Pen.: " + formatRange(fields[6]) + ")", 17 * textSz / 20);
                    tab = new TableRow(activity);
                    tab.addView(ff.createStyledText("", 1));
                    tab.addView(penTv);
                    tab.addView(ff.createStyledText("", 1));
                    tab.setBackgroundColor(AppState.getBackgroundColor());
                    tab.setMinimumHeight(3 * textSz / 2);
                    tableLayout.addView(tab);
                } else penTv = null;
                // A live status replaces the kickoff time on the time/venue line.
                if (encodedTime != null) s = formatMinute(encodedTime);
                else s = timeStr;
                String venue = RemoteConfig.getInstance().resolveVenue(activity, fields[4]);
                // The loop ends with stIdx equal to the array length when no stadium name contains
                // the venue. In that case the resolved text is shown unchanged and not linked.
                int stIdx = 0;
                for (; stIdx < AppState.stadiumNames.length; ++stIdx)
                    if (AppState.stadiumNames[stIdx].contains(venue)) {
                        venue = VenueNames.getVenueName(activity, stIdx);
                        break;
                    }
                tv = ff.createStyledText(s + " - " + venue, 9 * textSz / 10);
                if (stIdx < AppState.stadiumNames.length) {
                    int idx = stIdx;
                    tv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                Context context = v.getContext();
                                Intent i = new Intent(context, VenueDetailsActivity.class);
                                i.putExtra("Venue", idx);
                                context.startActivity(i);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
                tab = new TableRow(activity);
                tab.setGravity(Gravity.CENTER_VERTICAL);
                lp = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                lp.span = 3;
                lp.column = 0;
                lp.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                lp.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                lp.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                lp.bottomMargin = 2 * activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                tab.addView(tv, lp);
                tab.setBackgroundColor(AppState.getBackgroundColor());
                tab.setMinimumHeight(3 * textSz / 2);
                tableLayout.addView(tab);
                // At most ten rows are tracked; later live rows still render but are not updated.
                if (numHooks != 0 && liveCount < liveScores.length)
                    liveScores[liveCount++] = new LiveMatchViews(codeA, codeB, scoreTv, tv, venue, penTv);
                if (fields.length >= 8 && fields[7] != null && fields[7].length() > 0) {
                    tab = new TableRow(activity);
                    tab.setGravity(Gravity.CENTER_VERTICAL);
                    lp = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    lp.span = 3;
                    lp.bottomMargin = 2 * activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                    s = RemoteConfig.getInstance().resolveTvChannel(activity, fields[7]);
                    tv = ff.createStyledText(s, 4 * textSz / 5);
                    tab.addView(tv, lp);
                    tab.setBackgroundColor(AppState.getBackgroundColor());
                    tableLayout.addView(tab);
                }
                View sep = new View(activity);
                sep.setBackgroundColor(Color.LTGRAY);
                sep.setMinimumHeight(1);
                tableLayout.addView(sep);
            }

        }

        // Shared views are replaced only when this render produced live rows.
        if (liveCount > 0) {
            synchronized (liveLock) {
                liveViews = liveScores;
                liveViewCount = liveCount;
            }
        }

        TextView heading = rootView.findViewById(R.id.matches_title);
        heading.setText(getRoundTitle(round));
        scrollView = rootView.findViewById(R.id.scrollView);
        if (scrollView != null) {
            scrollView.removeAllViews();
            scrollView.addView(tableLayout);
            // Posted so that it runs after layout, when the target row's getTop is known.
            scrollView.post(this::scrollToTarget);
        }
        try {
            // Starts a refresh cycle at once; the catch covers a handler not yet created by
            // startRefreshLoop.
            handler.post(refreshRunnable);
        } catch (Exception ignored) {
        }

    }

    /**
     * Heading text for the given round, shown in R.id.matches_title.
     */
    abstract String getRoundTitle(int round);

    /**
     * Without a target, every dated match lies before today. If the last dated match is in the
     * past, the view jumps to the bottom; otherwise it stays at the top.
     */
    private void scrollToTarget() {
        if (scrollTarget != null)
            scrollView.scrollTo(0, scrollTarget.getTop());
        else if (todayYear > matchYear || todayYear == matchYear && todayMonth > matchMonth ||
                todayYear == matchYear && todayMonth == matchMonth && todayDay > matchDay)
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        else
            scrollView.scrollTo(0, 0);
    }

    /**
     * Skipped while a task is between onPreExecute and its completion, so overlapping posts do not
     * stack fetches.
     */
    private void startRefreshTask() {
        if (!refreshing) AsyncRunner.execute(new RefreshTask(activity), new Void[0]);
    }

    /**
     * Removes pending runs only; a task already running still finishes and may re-post itself.
     */
    void stopRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * One cached feed match: its id, status text, team names as sent by the feed, goals "a-b",
     * penalties "a-b", and whether it is outside a shootout.
     */
    private class MatchRecord {
        MatchRecord(String c, String s, String h, String a, String sc, String p, boolean t) {
            code = c;
            // Plain minutes gain an apostrophe. Statuses with 'T', kickoff times with ':' and
            // "Ssp" are kept, e.g. "67" becomes "67'" and "20:00" stays.
            if (s != null && s.indexOf('T') < 0 && s.indexOf(':') < 0 &&
                    s.compareTo("Ssp") != 0) s += "'";
            status = s;
            homeCode = h;
            awayCode = a;
            score = sc;
            penalty = p;
            timed = t;
        }

        private String code;
        private String status;
        private String homeCode;
        private String awayCode;
        private String score;
        private String penalty;
        private boolean timed;// false when the feed status is "11M" (shown as "Pen")

        /**
         * "-" marks a match with no score and never matches. h and a are AppState.roundNames
         * entries, which must contain the feed names; a null field yields false.
         */
        boolean matchesTeams(String h, String a) {
            try {
                return score.compareTo("-") != 0 && h.contains(homeCode) && a.contains(awayCode);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * A blank " - " score is stored as "-", which matchesTeams rejects.
         */
        void setScore(String s) {
            score = s;
            if (score.compareTo(" - ") == 0) score = "-";
        }

        public String getCode() {
            return code;
        }

        String getPenalty() {
            return penalty;
        }

        /**
         * Spaces the first dash and blanks "?" marks. For example, "-" becomes " - ", which
         * renderMatches treats as no live score.
         */
        String getScoreText() {
            return score.replaceFirst("-", " - ").replaceAll("\\?", " ");
        }

        String getStatus() {
            return status;
        }

        boolean isTimed() {
            return timed;
        }

        void setTimed(boolean b) {
            timed = b;
        }

        void setPenalty(String p) {
            penalty = p;
        }

        void setStatus(String s) {
            status = s;
        }
    }
}
