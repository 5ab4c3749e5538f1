/*
 * Opens one match. It reads the team and statistics fields from the passed match line, fetches the
 * match page on a pool thread, and only then builds four tabbed pages. The fetched Document is
 * kept in static fields so the page fragments can parse it. Those statics are reset on each
 * opening, so a failed fetch leaves pageLoaded false and matchPage null rather than holding the
 * previous match's page. The pages are built whether or not the fetch worked.
 */
package com.velnorix.wcup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.Semaphore;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import tasks.AsyncRunner;

/**
 * Details of one match: scorers, lineups, statistics and news, one page each. The extras are
 * "Tournament", "Round" (the match id) and "Match", one line of the match list. The line's field
 * 5 is the address of the match page, which is fetched once per opening before the pages are
 * made, and field 8 is the statistics text.
 */
public class MatchDetailsActivity extends AppCompatActivity {

    /** Set only when the match page was fetched; the pages then parse matchPage. */
    static boolean pageLoaded;
    /**
     * Null unless this opening's fetch succeeded; shared by all four pages of the current screen.
     */
    static Document matchPage;
    /** Held by each page while it parses the shared matchPage. */
    static final Semaphore fetchLock = new Semaphore(1);

    /**
     * Tab titles in page order; getItem must return pages in this same order, and the array's
     * length of 4 fixes the page count.
     */
    private static final int[] pageTitles = {R.string.details, R.string.lineups, R.string.statistics, R.string.news};

    private int tournament;
    private int round;
    private int homeIndex;
    private int awayIndex;
    private String statsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);
        // Without these extras the cup R.id.wcup and round 1 are assumed.
        tournament = getIntent().getIntExtra("Tournament", R.id.wcup);
        round = getIntent().getIntExtra("Round", 1);
        // The line is split on '@', and fields 1 and 3 name the home and away teams. A missing
        // extra or a line of fewer than four fields makes this throw.
        String[] fields = getIntent().getStringExtra("Match").split("@");
        homeIndex = findTeam(fields[1]);
        awayIndex = findTeam(fields[3]);
        // A line of 8 fields or fewer has no statistics, so the statistics page gets an empty
        // string.
        statsText = fields.length > 8 ? fields[8] : "";

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(TeamNames.getTeamName(this, homeIndex) + " - " + TeamNames.getTeamName(this, awayIndex));
        }

        // The statics outlive this activity; clearing them before the fetch keeps the pages from
        // parsing a page fetched for a match opened earlier.
        pageLoaded = false;
        matchPage = null;
        // An empty address is passed when field 5 is missing; any failure of the fetch yields
        // null, and the pages still show, with pageLoaded false.
        AsyncRunner.execute(new PageFetchTask(), fields.length > 5 ? fields[5] : "");
    }

    /**
     * The team's index, found as FlagViewFactory finds it: the first search name that contains
     * the team's abbreviation.
     */
    private int findTeam(String teamRef) {
        // The reference is abbreviated and trimmed, and the abbreviation is then matched as a
        // substring of each search name.
        String code = RemoteConfig.getInstance().abbreviate(this, teamRef).trim();
        int index = 0;
        // Null entries are skipped. If no name contains the code, the loop ends at
        // searchNames.length and that value is returned as is; for example, 32 names with no match
        // give 32.
        while (index < AppState.searchNames.length
                && (AppState.searchNames[index] == null || !AppState.searchNames[index].contains(code)))
            index++;
        return index;
    }

    private void showPages() {
        // Called only from onPostExecute on the main thread, so the adapter and its fragments are
        // made after matchPage and pageLoaded are settled.
        ViewPager pager = findViewById(R.id.match_pager);
        pager.setAdapter(new MatchPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.match_tabs);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Up shows an interstitial with counting on, then closes this screen.
        InterstitialManager.getInstance().showAd(this, true);
        finish();
        return true;
    }

    private class PageFetchTask extends AsyncTask<String, Void, Document> {
        @Override
        protected Document doInBackground(String... address) {
            try {
                // A desktop browser user agent is sent, and the fetch gives up after 10000 ms.
                return Jsoup.connect(address[0]).userAgent("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:52.0) Gecko/20100101 Firefox/52.0")
                        .timeout(10000).get();
            } catch (Exception | Error e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Document page) {
            // The statics are set before showPages runs, so every page created afterwards sees
            // them.
            if (page != null) {
                matchPage = page;
                pageLoaded = true;
            }
            // Called on failure too, so the screen never stays without pages.
            showPages();
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy and recreate pages as the user moves between them, so
     * each page is made again from the fields held by this activity.
     */
    private class MatchPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to their own pages; 3, or any other position, gives the news
            // page.
            switch (position) {
                case 0:
                    return MatchDetailsFragment.newInstance(round, homeIndex, awayIndex, tournament);
                case 1:
                    return LineupsFragment.newInstance(round, homeIndex, awayIndex, tournament);
                case 2:
                    return StatsFragment.newInstance(round, homeIndex, awayIndex, tournament, statsText);
                default:
                    return NewsFragment2.newInstance(round, homeIndex, awayIndex, tournament);
            }
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes pageTitles directly, so the position must be 0 to 3.
            return getString(pageTitles[position]);
        }
    }
}
