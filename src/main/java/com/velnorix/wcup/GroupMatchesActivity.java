/*
 * Shows one tournament group at a time, from 1 to 8, as a list of matches with an optional
 * standings table, inside one fragment placed in the activity's content view. The activity keeps
 * the tournament id and group number in static fields, which the fragment and its tasks read.
 * Swipes, button clicks and menu items all lead to changeRound, toggleStandings or a new
 * RoundMatchesTask. Match data comes from a remote value through RoundMatchesTask. When that task
 * finishes it reruns loadMatches, which loads the group's text file and passes its lines to the
 * presenter to draw. Standings are loaded separately and cached for the next redraw.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tasks.AsyncRunner;

public class GroupMatchesActivity extends AppCompatActivity implements SwipeGestureHandler.SwipeListener {
    /**
     * Static, so the fragment and its inner tasks can read these without a reference to the
     * activity. onCreate sets both before the fragment is added. changeRound only ever assigns
     * group numbers from 1 to 8.
     */
    static int tournamentId;
    static int groupNumber;
    /**
     * Shared by every RoundMatchesTask and GroupDataLoadTask, which both work on the same "a19_"
     * file names. Standings use AppState.lock instead.
     */
    private static final Object fetchLock = new Object();
    /**
     * Created in onCreate with this activity passed in. It sees every touch before the normal
     * dispatch.
     */
    private SwipeGestureHandler inactivityTimer;

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        inactivityTimer.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSwipe(final int direction) {
        // Only directions 3 and 4 act. changeRound treats 3 as the next group and 4 as the
        // previous one.
        if (direction != 3 && direction != 4) {
            return;
        }
        // The fragment sits in android.R.id.content, so it is found there. If another fragment is
        // shown, nothing happens.
        final Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(current instanceof GroupMatchesFragment)) {
            return;
        }
        final GroupMatchesFragment groupFragment = (GroupMatchesFragment) current;
        EventLogger.logEvent(groupFragment.activity, "SWIPE3");
        groupFragment.changeRound(direction);
    }

    @Override
    public void onDoubleTapped() {
    }

    /**
     * Click handler for views in the matches layout. previous_round and next_round use the same
     * direction codes as swipes, and a click on the title turns the standings on or off.
     */
    public void onClick(final View v) {
        final Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(current instanceof GroupMatchesFragment)) {
            return;
        }
        final GroupMatchesFragment groupFragment = (GroupMatchesFragment) current;
        switch (v.getId()) {
            case R.id.previous_round:
                EventLogger.logEvent(groupFragment.activity, "SWIPE4");
                groupFragment.changeRound(4);
                return;
            case R.id.matches_title:
                EventLogger.logEvent(groupFragment.activity, "GRP_STD");
                groupFragment.toggleStandings();
                return;
            case R.id.next_round:
                EventLogger.logEvent(groupFragment.activity, "SWIPE4");
                // Falls through to the empty default, which ends the method just as the return
                // statements above do.
                groupFragment.changeRound(3);
            default:
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.groups);
        }
        this.inactivityTimer = new SwipeGestureHandler(this, this, ScreenSize.getScreenWidth(this));
        final Intent intent = getIntent();
        // Defaults are tournament R.id.wcup and group 1 when the intent carries no extras. After
        // recreation, even in a new process, the group shown last is taken from the saved state.
        GroupMatchesActivity.tournamentId = intent.getIntExtra("Tournament", R.id.wcup);
        GroupMatchesActivity.groupNumber = savedInstanceState == null
                ? intent.getIntExtra("Group", 1) : savedInstanceState.getInt("Group");
        // Only on a first start. After recreation, the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GroupMatchesFragment()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the group after recreation, even when the static field was lost
        // along with the process.
        outState.putInt("Group", GroupMatchesActivity.groupNumber);
    }

    public static class GroupMatchesFragment extends Fragment {
        /**
         * Created in onActivityCreated. GroupDataLoadTask draws matches through it, and onStart,
         * onResume and onPause drive its refresh loop, so those calls rely on onActivityCreated
         * having run first.
         */
        MatchListBuilder presenter;
        /**
         * Standings lines from the last StandingsLoadTask that found the standings layout. While
         * this is null, loadStandings draws nothing before fetching.
         */
        ArrayList<String> cachedStandings;
        /**
         * Set in onActivityCreated and used as the context for tasks, view lookups and event
         * logging.
         */
        Activity activity;
        View rootView;

        public GroupMatchesFragment() {
            this.cachedStandings = null;
        }

        @Override
        public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
            inflater.inflate(R.menu.group_matches, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
            switch (item.getItemId()) {
                case R.id.refresh:
                    // Marked stale first, then the current group is fetched again through
                    // RoundMatchesTask, as on first display.
                    RemoteConfig.getInstance().markStale();
                    AsyncRunner.execute(new RoundMatchesTask(GroupMatchesActivity.groupNumber), new Void[0]);
                    return true;
                case android.R.id.home:
                    getActivity().finish();
                    return true;
                case R.id.show_standings:
                    this.toggleStandings();
                    // Only this menu path writes the new flag to the "sgs" preference, which
                    // MainActivity reads into AppState.showStandings at startup.
                    final SharedPreferences.Editor prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                    prefs.putBoolean("sgs", AppState.showStandings);
                    prefs.apply();
                    return true;
                default:
                    return false;
            }
        }

        @Override

        public void onPause() {
            super.onPause();
            this.presenter.stopRefresh();
        }

        @Override
        public void onPrepareOptionsMenu(@NonNull final Menu menu) {
            super.onPrepareOptionsMenu(menu);
            final MenuItem item = menu.findItem(R.id.show_standings);
            // Runs before the menu is shown, so the item label matches the current standings flag.
            item.setTitle(AppState.showStandings ? R.string.hide_standings : R.string.show_standings);
        }

        @Override
        public void onResume() {
            super.onResume();
            this.presenter.requestRefresh();
        }

        @Override
        public void onStart() {
            super.onStart();
            this.presenter.startRefreshLoop();
        }

        /**
         * Loads the group's match file, named "a19_" plus the group number (for example "a19_3"
         * for group C), and redraws the standings first when they are shown. Runs on first display
         * and again each time a RoundMatchesTask finishes.
         */
        void loadMatches() {
            if (AppState.showStandings) {
                this.loadStandings();
            }
            AsyncRunner.execute(new GroupDataLoadTask(this.activity, "a19_" + GroupMatchesActivity.groupNumber, GroupMatchesActivity.groupNumber, GroupMatchesActivity.fetchLock, "UTF-8"), new Void[0]);
        }

        void loadStandings() {
            // Show the standings known so far, then fetch fresh ones
            if (this.cachedStandings != null) {
                final LinearLayout groupLayout = this.activity.findViewById(R.id.group_standings);
                if (groupLayout != null) {
                    new ScheduleTableBuilder(this.activity, this.cachedStandings, GroupMatchesActivity.groupNumber, groupLayout).buildTable();
                }
            }
            AsyncRunner.execute(new StandingsLoadTask(this.activity), new Void[0]);
        }

        /**
         * Moves one group forward for direction 3 or back for direction 4, then fetches it. At the
         * edges the group stays put: from group 8, direction 3 gives round 9, which is neither
         * stored nor fetched, and from group 1, direction 4 gives 0. Any other direction leaves
         * round equal to the current group and fetches it again.
         */
        public void changeRound(final int direction) {
            int round = GroupMatchesActivity.groupNumber;
            switch (direction) {
                case 3:
                    ++round;
                    if (round > 8) {
                        break;
                    }
                    GroupMatchesActivity.groupNumber = round;
                    break;
                case 4:
                    --round;
                    if (round < 1) {
                        break;
                    }
                    GroupMatchesActivity.groupNumber = round;
                    break;
            }
            // round can be outside 1..8 only when the step above went past an edge.
            if (round >= 1 && round <= 8) {
                AsyncRunner.execute(new RoundMatchesTask(round), new Void[0]);
            }
        }

        /**
         * Flips AppState.showStandings and rewrites the title. Showing loads the standings before
         * the flag is set. Hiding clears the table and adds " [ ... ]" to the title, the same
         * marker getRoundTitle adds while standings are off.
         */
        public void toggleStandings() {
            String hint = "";
            if (!AppState.showStandings) {
                this.loadStandings();
                AppState.showStandings = true;
            } else {
                final LinearLayout groupLayout = this.activity.findViewById(R.id.group_standings);
                groupLayout.removeAllViews();
                AppState.showStandings = false;
                hint = " [ ... ]";
            }
            final TextView title = this.activity.findViewById(R.id.matches_title);
            // Group number 1..8 shown as letter A..H
            title.setText(this.getResources().getString(R.string.group) + " " + (char) (GroupMatchesActivity.groupNumber + 65 - 1) + hint);
        }

        @Override
        public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Turns on the fragment's options menu, so onCreateOptionsMenu and
            // onPrepareOptionsMenu are called.
            this.setHasOptionsMenu(true);
            this.activity = this.getActivity();
            // Must come before loadMatches, because GroupDataLoadTask draws through the presenter.
            // It uses rootView, which onCreateView set earlier in the lifecycle.
            this.presenter = new GroupTitleHelper(this.activity, this.rootView);
            // The local file is shown at once. The task below then fetches the group's remote data
            // and calls loadMatches again when it is done.
            this.loadMatches();
            AsyncRunner.execute(new RoundMatchesTask(GroupMatchesActivity.groupNumber), new Void[0]);
        }

        @Override
        public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            this.rootView = inflater.inflate(R.layout.matches, container, false);
            return this.rootView;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Fetches data for one group from the "^"-separated remote value "mtgw", then reloads the
         * match list once that data is loaded.
         */
        private class RoundMatchesTask extends DataUpdateTask {
            int round;

            @Override
            protected int countItems(final String line) {
                // Every line counts as one item.
                return 1;
            }

            RoundMatchesTask(final int step) {
                // Shares the group's "a19_" file name and fetchLock with GroupDataLoadTask.
                super(GroupMatchesFragment.this.activity, "a19_" + step, GroupMatchesActivity.fetchLock, "UTF-8", true);
                this.round = step;
            }

            /**
             * Picks the entry at index round and ignores id. For "p^q^r" and round 2 it returns
             * "r"; for round 3 it returns null because only three entries exist. Group numbers
             * start at 1, so entry 0 is skipped for valid groups.
             */
            @Override
            protected String getLine(final int id) {
                final String data = RemoteConfig.getInstance().getValue(this.activity, "mtgw");
                if (data != null) {
                    final String[] kvpairs = data.split("\\^");
                    if (kvpairs.length > this.round) {
                        return kvpairs[this.round];
                    }
                }
                return null;
            }

            @Override
            protected void onDataLoaded() {
                GroupMatchesFragment.this.loadMatches();
            }
        }

        private class GroupDataLoadTask extends TextFileLoadTask {
            int group;

            GroupDataLoadTask(final Activity activity, final String fileName, final int group, final Object lock, final String encoding) {
                super(activity, fileName, lock, encoding, true);
                this.group = group;
            }

            @Override
            protected void onPostExecute(final Void result) {
                // The group is passed as a negative number. getRoundTitle turns -3 back into 65 -
                // (-3) - 1 = 67, the letter C, and the event below logs "GRP_C" for that group.
                GroupMatchesFragment.this.presenter.renderMatches(GroupMatchesActivity.tournamentId, this.lines, -this.group, false, true);
                EventLogger.logEvent(this.activity, "GRP_" + (char) (this.group + 65 - 1));
            }
        }

        /**
         * Loads the standings file "s25" under AppState.lock and draws the table for the current
         * group.
         */
        private class StandingsLoadTask extends TextFileLoadTask {
            StandingsLoadTask(final Activity activity) {
                super(activity, "s25", AppState.lock, "UTF-8", true);
            }

            @Override
            protected void onPostExecute(final Void result) {
                final LinearLayout groupLayout = this.activity.findViewById(R.id.group_standings);
                if (groupLayout != null) {
                    new ScheduleTableBuilder(this.activity, this.lines, GroupMatchesActivity.groupNumber, groupLayout).buildTable();
                    // Cached only when the layout was found and a table was built from these
                    // lines.
                    GroupMatchesFragment.this.cachedStandings = this.lines;
                }
            }
        }

        private class GroupTitleHelper extends MatchListBuilder {
            GroupTitleHelper(final Activity activity, final View rootView) {
                super(activity, rootView);
            }

            @Override
            String getRoundTitle(final int idx) {
                // Group rounds come in as negative numbers, so this yields A..H
                try {
                    return GroupMatchesFragment.this.getResources().getString(R.string.group) + " " + (char) (65 - idx - 1) + (AppState.showStandings ? "" : " [ ... ]");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                }
            }
        }
    }
}
