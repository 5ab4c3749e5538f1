/*
 * Shows a list of news articles for a search query. onStart starts a NewsLoader that downloads a
 * news search page and turns each article element into one "title@ass@time@url" line, stored under
 * a cache key derived from the query. When the download is done, the loader starts a NewsTextTask
 * that reads those lines back, and its onPostExecute passes them to populateNews. populateNews
 * builds a table of tappable rows inside the layout made by onCreateView. The active flag, set in
 * onStart and cleared in onStop, keeps late results from being drawn, and a native ad is placed
 * after the fourth row.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tasks.AsyncRunner;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsFragment extends Fragment {

    /**
     * Static, so each onCreate replaces the helper shared by all instances; populateNews, onStart
     * and onStop all use whichever helper was created last.
     */
    static NativeAdHelper nativeAdHelper;
    /**
     * Holds the loader started by the latest onStart; onStop sets it back to null.
     */
    NewsLoader loader;

    /**
     * The lock is shared by all instances; the query, cache key, title flag and root layout that
     * the loaders and populateNews use are each instance's own.
     */
    private static final Object lock = new Object();
    private String query, cacheKey;
    private LinearLayout rootLayout;
    private boolean active, hideTitle;

    /**
     * Builds a fresh table from the cached lines and swaps it into the scroll view, replacing what
     * was shown before. Each usable line becomes one clickable row with a bold title, smaller text
     * and an italic time, followed by a 1-pixel grey divider.
     */
    public void populateNews(Activity activity, ArrayList<String> lines) {

        int textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);

        FlagViewFactory flagFactory = new FlagViewFactory(activity);

        TableLayout table = new TableLayout(activity);
        table.setShrinkAllColumns(true);

        int count = 0;

        for (String line : lines) {

            // A null entry ends the list, so lines after it are not drawn.
            if (line == null) break;

            // The four expected parts are title, text, time and url; lines with fewer parts are
            // skipped and do not count toward the ad position.
            String[] parts = line.split("@");

            if (parts.length >= 4) {
                TableRow row = new TableRow(activity);
                row.setGravity(Gravity.CENTER);

                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);

                // One params object is reused. Its margins are changed before each view is added
                // and then copied into new LayoutParams, so each view keeps the margins that were
                // set just before it was added.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView titleView = flagFactory.createTextView(parts[0],
                    textSize, AppState.getTextColor(), Gravity.CENTER);
                titleView.setGravity(Gravity.START);
                titleView.setTypeface(null, Typeface.BOLD);
                params.setMargins(5, 10, 5, 0);
                layout.addView(titleView, new LinearLayout.LayoutParams(params));

                // Integer math scales the sizes, e.g. a textSize of 40 px gives 36 px here and 32
                // px for the time.
                TextView textView = flagFactory.createTextView(parts[1],
                        textSize * 90 / 100, AppState.getTextColor(), Gravity.CENTER);
                textView.setGravity(Gravity.START);
                params.setMargins(5, 0, 5, 0);
                layout.addView(textView, new LinearLayout.LayoutParams(params));

                TextView timeView = flagFactory.createTextView(parts[2],
                        textSize * 80 / 100, AppState.getTextColor(), Gravity.CENTER);
                timeView.setGravity(Gravity.START);
                timeView.setTypeface(null, Typeface.ITALIC);
                params.setMargins(5, 0, 5, 5);
                layout.addView(timeView, new LinearLayout.LayoutParams(params));

                row.addView(layout);

                final String url = parts[3];

                // Tapping a row logs a NEWS event and opens NavigatorActivity with the article url
                // and the news title as extras. An exception while starting it is caught, and the
                // tap then has no further effect.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Context context = v.getContext();
                            EventLogger.logEvent(context, "NEWS");
                            Intent intent = new Intent(context, NavigatorActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("Title", context.getResources().getString(R.string.news));
                            context.startActivity(intent);
                        } catch (Exception ex) {}
                    }
                };

                row.setOnClickListener(listener);

                row.setBackgroundColor(AppState.getAccentColor());

                table.addView(row);

                View line1 = new View(activity);
                line1.setBackgroundColor(0xFFCCCCCC);
                line1.setMinimumHeight(1);
                table.addView(line1);

                ++count;
            }

            // count only becomes 4 on the fourth drawn row, and the parts check leaves out skipped
            // lines. The ad layout therefore goes in once, right after the fourth row and its
            // divider, and lists with fewer than four rows get no ad.
            if (count == 4 && parts.length >= 4) {
                LinearLayout adLayout = new LinearLayout(activity);
                table.addView(adLayout);
                nativeAdHelper.attach(activity, adLayout);
            }
        }

        // Uses this instance's root layout. Nothing is drawn if it has no scroll view.
        ScrollView scrollView = rootLayout.findViewById(R.id.scrollView);

        if (scrollView != null) {
            scrollView.removeAllViews();
            scrollView.addView(table);
            scrollView.invalidate();
        }
    }

    /**
     * "Arg1" holds the search query and "Arg2" the title flag; onCreate reads both back into the
     * fields.
     */
    public static NewsFragment newInstance(String search, boolean hideTitle) {

        NewsFragment fragment = new NewsFragment();

        Bundle args = new Bundle();
        args.putString("Arg1", search);
        args.putBoolean("Arg2", hideTitle);

        fragment.setArguments(args);

        return fragment;
    }

    public static NewsFragment newInstance(String search) {
        return newInstance(search, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The retained instance keeps its fields, including loader and rootLayout, across activity
        // re-creation.
        setRetainInstance(true);

        Bundle args = getArguments();

        if(args != null) {
            query = args.getString("Arg1");
            // The cache file name follows from the query, e.g. "brazil" gives "news_brazil".
            cacheKey = "news_" + query;
            hideTitle = args.getBoolean("Arg2");
        }

        nativeAdHelper = new NativeAdHelper(3);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Views left in the container are cleared first, and the layout is inflated without
        // attaching so the fragment manager can add it.
        if (container != null) container.removeAllViews();
        rootLayout = (LinearLayout)inflater.inflate(R.layout.generic,
                container, false);

        TextView viewTitle = rootLayout.findViewById(R.id.generic_title);

        // With hideTitle set, the title view is removed from the layout rather than hidden.
        if (hideTitle) {
            rootLayout.removeView(viewTitle);
        } else  viewTitle.setText(R.string.news);

        return rootLayout;
    }

    @Override
    public void onStart() {

        super.onStart();

        // The ad helper is called here with no layout; populateNews later passes the real one.
        nativeAdHelper.attach(getActivity(), null);

        active = true;

        String url = buildUrl();
        // The loader shares the static lock and this instance's cache key with the NewsTextTask it
        // starts later.
        AsyncRunner.execute(loader = new NewsLoader(getActivity(), cacheKey,
                lock, "UTF-8", url, true), new Void[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing active here stops a pending NewsTextTask from drawing after the fragment has
        // stopped.
        nativeAdHelper.refreshAd();
        active = false;
        loader = null;
    }

    String buildUrl() {

        String url = "https://news.google.com/search?q=" + query + "%20" +
                getString(R.string.news_edition);

        return url;
    }

    class NewsLoader extends DocumentTask {

        NewsLoader(Activity activity, String cacheKey, Object lock,
                   String charset, String url, boolean showProgress) {

            // A fixed mobile browser user agent is sent with the request.
            super(activity, cacheKey, lock, charset, url,
                    "Mozilla/5.0 (Linux; Android 7.0; PLUS Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.98 Mobile Safari/537.36",
                    showProgress);
        }

        /**
         * Set by countEntries and read by index in getLine, so countEntries must run first for a
         * document.
         */
        Elements articles;

        @Override
        protected int countEntries(Document document) {

            int count = 0;

            try {
                articles = document.select("article");
                count = articles.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return count;
        }

        @Override
        protected String getLine(int i) {

            String line = null;

            try {
                Element article = articles.get(i);

                String title = "", ass = "", time = "";

                String url = "https://news.google.com" +
                        article.selectFirst("a").attr("href").substring(1);

                Element heading = article.selectFirst("h3");

                if (heading == null)
                    heading = article.selectFirst("h4");

                if (heading == null)
                    heading = article.selectFirst("h5");

                if (heading != null) {
                    title = heading.text();
                    if (heading.previousElementSibling() != null)
                        ass = heading.previousElementSibling().text();
                }

                Element timeElement = article.selectFirst("time");

                if (timeElement != null) {

                    time = timeElement.text();

                    if (ass.length() < 1 && timeElement.previousElementSibling() != null) {
                        ass = timeElement.previousElementSibling().text();
                    }
                }

                // Empty fields are kept, e.g. "Title@@5 min@url", so the split in populateNews
                // still yields four parts. An '@' inside a text is stored as the full-width one.
                line = title.replace('@', '\uFF20') + "@" + ass.replace('@', '\uFF20') + "@"
                        + time.replace('@', '\uFF20') + "@" + url + "\n";
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return line;
        }

        @Override
        protected void onDataLoaded() {
            // After the download, the lines are read back from the cache with the same key and the
            // static lock, and drawing happens in NewsTextTask.onPostExecute.
            AsyncRunner.execute(new NewsTextTask(activity, cacheKey,
                    NewsFragment.lock, "UTF-8", true), new Void[0]);
        }

        @Override
        ProgressBar findProgressBar() {
            // The progress bar is looked up in this instance's root layout.
            return rootLayout.findViewById(R.id.ProgressBar);
        }
    }

    private class NewsTextTask extends TextFileLoadTask {

        NewsTextTask(Activity activity, String cacheKey, Object lock,
                     String charset, boolean scroll) {
            super(activity, cacheKey, lock, charset, scroll);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Nothing is drawn after onStop has cleared the active flag, or when the cache has no
            // lines.
            if (active && !lines.isEmpty()) populateNews(activity, lines);
        }
    }
}
