/*
 * Builds the top-scorer table for the screen. onActivityCreated calls loadData, whose
 * ScorersTextTask reads the cached lines and hands them to populateTable. onStart and the refresh
 * menu item run a ScorersDataTask that stores the remote config value "scrw" as the file's single
 * line. Once that data is loaded, it calls loadData again, so the table is redrawn from the new
 * cache. The active flag, set in onStart and cleared in onStop, keeps populateTable from drawing
 * while the fragment is stopped, and the static lock is shared by the read and update tasks.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tasks.AsyncRunner;

/**
 * Top-scorer table. It is drawn from the cached "g25" file and updated from remote config in
 * onStart and on refresh.
 */
public class ScorersFragment extends Fragment {

    private static final Object lock = new Object();
    private boolean active = false;
    /**
     * Static, so the value from the most recent onCreate call applies to every instance.
     */
    private static int kind;

    /**
     * Set in onActivityCreated. The tasks and populateTable use it, so they rely on that call
     * having run, which the lifecycle does before onStart.
     */
    private Activity activity;
    private View rootView;
    private FlagViewFactory flagFactory;

    public static ScorersFragment newInstance(int kind) {

        ScorersFragment fragment = new ScorersFragment();

        Bundle args = new Bundle();
        args.putInt("Arg1", kind);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                    MenuInflater inflater) {
        inflater.inflate(R.menu.generic_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the refresh item is handled. It marks the remote config stale before running the update
     * task and returns true; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = false;

        if (id == R.id.refresh) {
            result = true;
            RemoteConfig.getInstance().markStale();
            AsyncRunner.execute(new ScorersDataTask(), new Void[0]);
        }

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
        AsyncRunner.execute(new ScorersDataTask(), new Void[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Each line reads player!goals!team, with further goals!team pairs after the first, and gives
     * one table row per pair below the header row.
     */
    public void populateTable(ArrayList<String> lines) {

        int textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);

        // Results that arrive after onStop has cleared active are ignored.
        if (!active) return;

        // With COMPLEX_UNIT_PX the value is returned unchanged, so the flag size is textSize times
        // 8/5 in integer math, e.g. 40 px gives 64.
        float teamSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                textSize * 8 / 5, getResources().getDisplayMetrics());

        TableLayout table = new TableLayout(activity);
        table.setStretchAllColumns(true);

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        layoutParams.span = 4;

        TableRow row = new TableRow(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);

        // Labels in the data rows' order: player, goals, flag, club.
        row.addView(flagFactory.createTextView(getResources().getString(
                R.string.player), textSize, AppState.getTextColor(), Gravity.CENTER));
        row.addView(flagFactory.createTextView(getResources().getString(
                R.string.goals), textSize, AppState.getTextColor(), Gravity.START));
        row.addView(flagFactory.createStyledText("", 1));
        row.addView(flagFactory.createTextView(getResources().getString(
                R.string.club), textSize, AppState.getTextColor(), Gravity.START));

        row.setBackgroundColor(AppState.getAccentColor());

        table.addView(row);

        int playerSize = textSize * 2;

        for (String line : lines) {
            if (line == null) break;

            String[] fields = line.split("!");

            if (fields.length >= 3) {
                String playerName = fields[0];
                // Counts the goals/team pairs after the name. For example, "Ann!5!BRA!2!ARG" gives
                // 2: a row with Ann, 5 and BRA, then a row with an empty name, 2 and ARG. A
                // trailing lone field is ignored.
                int count = (fields.length - 1) / 2;

                for (int i = 0; i < count; ++i) {
                    TableRow tableRow = new TableRow(activity);
                    tableRow.setGravity(Gravity.CENTER_VERTICAL);

                    tableRow.addView(flagFactory.createStyledText(playerName, playerSize));

                    tableRow.addView(flagFactory.createTextView(fields[2 * i + 1],
                            textSize, AppState.getTextColor(), Gravity.START));

                    String team = RemoteConfig.getInstance().abbreviate(activity,
                            fields[2 * i + 2]);

                    tableRow.addView(flagFactory.createFlagView(team, (int)teamSize));

                    TextView teamText = flagFactory.createTeamLabel(team, textSize);
                    teamText.setGravity(Gravity.START);

                    tableRow.addView(teamText);

                    tableRow.setBackgroundColor(AppState.getBackgroundColor());

                    table.addView(tableRow);

                    // The name appears only on the player's first row.
                    playerName = "";
                }

                // The name size starts at twice textSize and drops by 3 per player while it is
                // above textSize. With 40 it goes 80, 77, ... 41, 38, then stays at 38.
                if (playerSize > textSize) playerSize -= 3;

                View line1 = new View(activity);
                line1.setBackgroundColor(0xFFCCCCCC);
                line1.setMinimumHeight(1);
                table.addView(line1);
            }
        }

        // The new table replaces whatever the scroll view showed.
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        scrollView.removeAllViews();
        scrollView.addView(table);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        String title = "";

        // kind only sets the title: R.id.wcup gives the world cup string, and any other value
        // gives an empty title.
        if (kind == R.id.wcup) title = activity.getString(R.string.world_cup);

        activity.setTitle(title);

        setHasOptionsMenu(true);

        flagFactory = new FlagViewFactory(activity);

        setRetainInstance(true);

        // The cached table is drawn right away, before the update in onStart runs.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            kind = getArguments().getInt("Arg1");
        }
    }

    /**
     * Every read, update and log event uses this one cache key.
     */
    private String fileKey() {

        return "g25";
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (container != null) container.removeAllViews();
        rootView = inflater.inflate(R.layout.generic, container, false);

        return rootView;
    }

    void loadData() {

        AsyncRunner.execute(new ScorersTextTask(activity, fileKey(), lock, "UTF-8"), new Void[0]);
    }

    private class ScorersTextTask extends TextFileLoadTask {

        ScorersTextTask(Activity parentActivity, String cacheKey, Object lock, String charset) {
            super(parentActivity, cacheKey, lock, charset, false);
        }

        @Override
        protected void onPostExecute(Void result) {
            populateTable(lines);
        }
    }

    class ScorersDataTask extends DataUpdateTask {

        char suffix;

        /**
         * The suffix is always 'w', so getLine reads the "scrw" key.
         */
        ScorersDataTask() {
            super(ScorersFragment.this.activity, ScorersFragment.this.fileKey(), ScorersFragment.lock, "UTF-8", true);
            int currentKind = ScorersFragment.kind;
            suffix = 'w';
        }

        @Override
        protected String getLine(int i) {
            // The same config value is returned for any index, and countItems reports one item.
            return RemoteConfig.getInstance().getValue(activity, "scr" + suffix);
        }

        @Override
        protected int countItems(String page) {
            return 1;
        }

        @Override
        protected void onDataLoaded() {
            // Redraws from the updated cache, then logs TS1_g25.
            loadData();
            EventLogger.logEvent(activity, "TS1_" + fileKey());
        }

        @Override
        protected void onPostExecute(Long totalCount) {
            if (totalCount != null) {
                EventLogger.logEvent(ScorersFragment.this.activity, "TSF_" + fileKey());
            }
            super.onPostExecute(totalCount);
        }

    }

}
