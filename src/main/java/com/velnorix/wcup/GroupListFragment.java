/*
 * Fragment that draws eight tournament groups of four teams each into tables and opens
 * GroupMatchesActivity for a tapped group. Once the activity exists it reads the s25 file through
 * GroupLoadTask and renders the lines when that task ends. On every start and on the refresh menu
 * item it also runs GroupUpdateTask, which writes one remote config value into that file and then
 * reloads it. Both tasks use AppState.lock, so the read never overlaps the file swap, and drawing
 * happens only between onStart and onStop.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tasks.AsyncRunner;

import java.util.ArrayList;

public class GroupListFragment
        extends
        Fragment {

    /**
     * Read in onCreate from this instance's arguments; taps that start GroupMatchesActivity pass it
     * on.
     */
    private int tournamentId;

    private Activity activity;
    private Host host;
    private FlagViewFactory teamLogos;

    /**
     * The view group given to onCreateView; the group layout is inflated straight into it and it
     * stays invisible until renderGroups completes.
     */
    private ViewGroup container;
    /**
     * Set in onStart and cleared in onStop; a load that finishes while it is false draws nothing.
     */
    private boolean resumed = false;

    public GroupListFragment() {}

    public static GroupListFragment newInstance(int tournamentId) {
        GroupListFragment fragment = new GroupListFragment();
        Bundle args = new Bundle();
        // onCreate reads this same key back into tournamentId.
        args.putInt("Arg1", tournamentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.generic_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {
        // The layout is attached to the container itself rather than returned, so old views are
        // cleared first; with a null container there is nothing to draw into.
        if (container != null) {
            container.removeAllViews();
            inflater.inflate(R.layout.group_list, container, true);
            container.setVisibility(View.INVISIBLE);
            this.container = container;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            RemoteConfig.getInstance().markStale();
            // Runs the same update as onStart, after calling markStale on the shared RemoteConfig
            // instance.
            AsyncRunner.execute(new GroupUpdateTask(), new Void[0]);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // activity is already set because onActivityCreated comes before onStart; the flag factory
        // must exist before any render, since renderGroups uses it for every team row.
        teamLogos = new FlagViewFactory(activity);
        // If the first load from onActivityCreated finished before resumed was set, it drew
        // nothing; a successful update here reloads and fills the tables.
        AsyncRunner.execute(new GroupUpdateTask(), new Void[0]);
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        setHasOptionsMenu(true);
        // The instance, with its fields, is kept across configuration changes.
        setRetainInstance(true);
        loadGroups();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any attaching activity must implement Host, or this cast throws ClassCastException.
            host = (Host) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tournamentId = getArguments().getInt("Arg1");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadGroups() {
        // With useAssets false this reads the downloaded s25.dat first and falls back to the
        // bundled s25.dat only when that cannot be opened.
        AsyncRunner.execute(new GroupLoadTask(activity, "s25", AppState.lock, "UTF-8"), new Void[0]);
    }

    interface Host {}

    private class GroupLoadTask
            extends TextFileLoadTask {

        GroupLoadTask(Activity activity, String fileName, Object lock, String encoding) {
            super(activity, fileName, lock, encoding, false);
        }

        @Override
        protected void onPostExecute(Void result) {
            // lines was filled by doInBackground; this runs on the main thread.
            renderGroups(lines);
            EventLogger.logEvent(activity, "GRP");
        }

        private void renderGroups(ArrayList<String> groups) {
            if (!resumed || container == null) {
                 return;
             }
             // A full table needs 32 lines (8 × 4). With fewer, groups.get throws at the first
             // missing index; the catch below stops drawing there and the container is still
             // shown. Example: 10 lines draw groups A and B, then group C fails at its third row,
             // index 10.
             if (groups.size() < 1) {
                 return;
             }

            int [] gc =
                {R.id.group1, R.id.group2, R.id.group3, R.id.group4,
                R.id.group5, R.id.group6, R.id.group7, R.id.group8};
            int [] tc =
                {R.id.team1, R.id.team2, R.id.team3, R.id.team4};

            // Integer arithmetic comes before the float conversion: a 20 px text size gives 7 * 20
            // / 5 = 28. applyDimension with COMPLEX_UNIT_PX returns the value unchanged.
            float scalePixel = 7 * getResources().getDimensionPixelSize(R.dimen.textSize) / 5;
            float size =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            scalePixel, getResources().getDisplayMetrics());

            try {
                for (int i = 0 ; i < gc.length ; i++) {
                    TableLayout fl = activity.findViewById(gc[i]);
                    if (fl == null) {
                        continue;
                    }
                    // Copied into a final local for the listener; the extra is 1-based, so group A
                    // sends 1.
                    final int group = i;
                    fl.setClickable(true);
                    fl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(activity,
                                    GroupMatchesActivity.class);
                            i.putExtra("Tournament", tournamentId);
                            i.putExtra("Group", (group + 1));
                            activity.startActivity(i);
                        }
                    });

                    TextView groupName = fl.findViewById(R.id.group_name);
                    groupName.setText(
                            activity.getResources().getText(R.string.group).toString()
                                    + ' ' + (char) ('A' + i));
                    groupName.setTextColor(AppState.getTextColor());
                    TextView points = fl.findViewById(R.id.pts);
                    points.setTextColor(AppState.getTextColor());
                    TableRow row1 = fl.findViewById(R.id.group);
                    row1.setBackgroundColor(AppState.getBackgroundColor());

                    // Each group holds four "@"-separated team lines.
                    for (int j=0 ; j<4 ; j++) {
                        String [] gf = groups.get(i*4 + j).split("@");

                        // Only field 1 (team) and field 2 (points) are used, but lines with fewer
                        // than ten fields are skipped and that row keeps its layout content.
                        if (gf.length < 10) {
                            continue;
                        }

                        TableRow row = fl.findViewById(tc[j]);
                        row.setBackgroundColor(AppState.getBackgroundColor());
                        // The abbreviation is kept for the flag lookup even when a full name
                        // replaces it for display.
                        String ab = RemoteConfig.getInstance().abbreviate(activity, gf[1]);
                        String n = ab;

                        // The first searchNames entry containing the abbreviation picks the
                        // localized name at the same index; with no match, the abbreviation is
                        // shown.
                        for (int k=0 ; k<AppState.searchNames.length ; k++) {
                            if (AppState.searchNames[k].contains(ab)) {
                                n = TeamNames.getTeamName(activity, k);
                                break;
                            }
                        }

                        TextView name =
                                row.findViewById(R.id.team_name);
                        // Names longer than 16 characters are cut to 16.
                        if (n.length() > 16) {
                            n = n.substring(0, 16);
                        }
                        name.setText(n);
                        name.setTextColor(AppState.getTextColor());

                        TextView point =
                                row.findViewById(R.id.team_points);
                        point.setText(gf[2]);
                        point.setTextColor(AppState.getTextColor());
                        ImageView iv =
                                row.findViewById(R.id.team_logo);
                        // The flag view takes the ImageView's position and id, so a later render
                        // finds it by R.id.team_logo and swaps it again; -1 means it is not a
                        // direct child and nothing is swapped.
                        int place = row.indexOfChild(iv);
                        if (place >= 0) {
                            View logo = teamLogos.createFlagView(ab, (int) size);
                            logo.setId(R.id.team_logo);
                            row.removeViewAt(place);
                            row.addView(logo, place);
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            container.setVisibility(View.VISIBLE);
        }
    }

    class GroupUpdateTask
            extends DataUpdateTask {

        GroupUpdateTask() {
            // Uses the fragment's activity field, set in onActivityCreated; the five-argument
            // constructor leaves key and semaphore null and shows progress.
            super(GroupListFragment.this.activity, "s25", AppState.lock, "UTF-8", true);
        }

        @Override
        protected int countItems(String key) {
            // One item, so the whole value becomes one line, and a null value makes the task
            // return -1.
            return 1;
        }

        @Override
        protected String getLine(int line) {
            // line and key are ignored.
            return RemoteConfig.getInstance().getValue(activity, "grpw");
        }

        @Override
        protected void onDataLoaded() {
            loadGroups();
            EventLogger.logEvent(activity, "GRP1");
        }

        @Override
        protected void onPostExecute(Long result) {
            // A non-null result is the -1 from a null value; it is logged and no reload happens. A
            // null result, which also covers the asset-present and file-error returns, reloads
            // through onDataLoaded.
            if (result != null) {
                EventLogger.logEvent(activity, "GRPF");
                return;
            }
            super.onPostExecute(null);
        }
    }
}
