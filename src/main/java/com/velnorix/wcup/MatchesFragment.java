/*
 * Shows the matches of the round kept in AppState for one cup. It loads that round's text file on
 * a pool thread and hands the lines to a StageRow for drawing. The StageRow is made once the
 * activity exists, and it also runs a refresh loop tied to start, resume and pause. Swipes change
 * the kept round and reload it, and a load that finishes after a later one was started is dropped.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import tasks.AsyncRunner;

/**
 * The matches of one round (1..8) of the cup, read from the file "<key prefix><round>". The
 * round shown is kept in AppState, so the tab opens again on it.
 */
public class MatchesFragment extends Fragment {

    /**
     * Static, so every load task of every instance gets the same lock object.
     */
    private static final Object lock = new Object();
    private int cupIndex;
    private Activity activity;
    private View rootView;
    private StageRow presenter;

    public static MatchesFragment newInstance(int cup) {
        MatchesFragment fragment = new MatchesFragment();
        Bundle args = new Bundle();
        args.putInt("Arg1", cup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments cupIndex stays 0.
        if (getArguments() != null) cupIndex = getArguments().getInt("Arg1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any views left in the container before inflating; the new view is returned, not
        // attached here.
        if (container != null) container.removeAllViews();
        rootView = inflater.inflate(R.layout.matches, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Made here rather than in onCreateView, since it needs both the activity and the inflated
        // root view.
        presenter = new StageRow(activity, rootView, cupIndex);
        // The first draw asks for no live refresh; onResume asks for one right after.
        loadMatches(Boolean.FALSE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loop starts with the fragment and is stopped on every pause; onResume asks for a
        // refresh, so a return to the screen updates at once.
        presenter.startRefreshLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.requestRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopRefresh();
    }

    /**
     * Draws the kept round from its file; a refresh also asks for fresh live scores.
     */
    void loadMatches(Boolean refresh) {
        // refresh is unboxed, so a null would throw here.
        if (refresh) presenter.requestRefresh();
        // The round is read when the task is made and kept in it, so it can be compared when the
        // task finishes.
        AsyncRunner.execute(new RoundLoadTask(AppState.getTabIndex(cupIndex)), new Void[0]);
    }

    /**
     * Direction 3 moves to the next round and 4 to the previous one; past round 1 or 8 nothing
     * changes.
     */
    void changeMatchday(int direction) {
        // Example: on round 8, direction 3 gives 9, which is out of range, so neither the stored
        // round nor the view changes. Any direction other than 3 or 4 leaves the round as is but
        // still reloads it.
        int round = AppState.getTabIndex(cupIndex);
        if (direction == 3) round++;
        else if (direction == 4) round--;
        if (round < 1 || round > 8) return;
        AppState.setSelectedIndex(round, cupIndex);
        loadMatches(Boolean.FALSE);
    }

    private class RoundLoadTask extends TextFileLoadTask {
        int round;

        RoundLoadTask(int round) {
            // The file name joins the cup's key prefix and the round number, so round 3 reads the
            // prefix followed by 3.
            super(MatchesFragment.this.activity, AppState.getKeyPrefix(cupIndex) + round, lock, "UTF-8", true);
            this.round = round;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Loads may finish out of order: only the round kept last is drawn.
            if (round == AppState.getTabIndex(cupIndex)) presenter.renderMatches(cupIndex, lines, round, true, true);
        }
    }
}
