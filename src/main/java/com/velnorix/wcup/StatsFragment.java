/*
 * Shows a three-column table of match statistics, with the home value, the stat name and the away
 * value on each row. The raw text comes in as argument 'Arg5' and is kept, with the team indexes,
 * in static fields set by onCreate. onActivityCreated then builds the table once, without any
 * loading task, when the text is not empty. onCreate also replaces the built-in English labels
 * with the localized match_stats array, and that array sets the number of rows.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class StatsFragment extends Fragment {
	private static int homeIndex;
	private static int awayIndex;
	private static int leagueId;
    private static String statsData ; // raw match statistics text
	private static View rootView;
	static NativeAdHelper presenter;
    /**
     * Default English labels, replaced in onCreate; the array's length sets how many stat rows
     * showStats reads.
     */
    static String[] statLabels = {"Shots on Goal","Shots off Goal","Total Shots","Blocked Shots",
		    "Shots insidebox","Shots outsidebox","Fouls","Corner Kicks","Offsides","Ball Possession",
		    "Yellow Cards","Red Cards","Goalkeeper Saves","Total passes","Passes accurate"};


    public static void showStats(final Activity activity) {
	    int textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);
	    FlagViewFactory viewFactory = new FlagViewFactory(activity);
	    TableLayout table = new TableLayout(activity);
        table.setStretchAllColumns(true);
        // build table header
        TableRow row = new TableRow(activity);

	    TextView tv = viewFactory.createTeamLabel(AppState.flagKeys[homeIndex], textSize);
	    row.addView(tv);

        ImageView img = new ImageView(activity);
	    img.setImageResource(R.drawable.ic_event_note_black_24dp);
        row.addView(img);
	    row.setGravity(Gravity.CENTER);

	    tv = viewFactory.createTeamLabel(AppState.flagKeys[awayIndex], textSize);
	    row.addView(tv);

	    row.setBackgroundColor(AppState.getAccentColor());
        table.addView(row);

        // Expected layout: fields split by '!', with home stats at index 1 and away stats at index
        // 2, each ';'-separated with a first field that is skipped. For example, 'x!h;5;3!a;2;4'
        // shows 5 against 2 on the first row and 3 against 4 on the second.
        String[] sections = statsData.split("!");
        String[] homeStats = sections[1].split(";");
        String[] awayStats = sections[2].split(";");

        // Each section needs at least statLabels.length + 1 fields; with fewer, the loop throws
        // and onActivityCreated catches it before the table is placed.
        for (int i = 0 ; i < statLabels.length ; i++) {
			row = new TableRow(activity);
            row.setGravity(Gravity.CENTER);

            String content = homeStats[i + 1];
	        // Rows use 94% of the base size, e.g. 40 px gives 37.
	        int sz = textSize * 94/100;
	        TextView textView = viewFactory.createStyledText(content, sz);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(textView);

			textView = viewFactory.createStyledText(statLabels[i], sz);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
			row.addView(textView);

            content = awayStats[i + 1];
			textView = viewFactory.createStyledText(content, sz);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(textView);

	        row.setBackgroundColor(AppState.getBackgroundColor());
			table.addView(row);
        }

        LinearLayout nativeAdLayout = new LinearLayout(activity);
        table.addView(nativeAdLayout);
        // The ad slot goes below the last stat row.
        presenter.attach(activity, nativeAdLayout);

        ScrollView scroll = rootView.findViewById(R.id.generic_view);
        if (scroll != null) {
            scroll.removeAllViews();
            scroll.addView(table);
            scroll.invalidate();
        }
    }

    public static StatsFragment newInstance(int mdId, int homeTI, int awayTI, int leagueId, String data) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        args.putInt ("Arg1", mdId);
        args.putInt ("Arg2", homeTI);
		args.putInt ("Arg3", awayTI);
		args.putInt ("Arg4", leagueId);
		args.putString("Arg5", data);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onResume() {
		super.onResume();
		// No visibility flag is kept here, because the table is only drawn from onActivityCreated.
		presenter.attach(getActivity(), null);
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.refreshAd();
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A null text throws here and is caught, along with any error from building the table;
            // both are only printed.
            if (statsData.length() > 0)
                showStats(getActivity());
        } catch (Exception | Error e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            args.getInt("Arg1");
            homeIndex = args.getInt("Arg2");
            awayIndex = args.getInt("Arg3");
            leagueId = args.getInt("Arg4");
            statsData = args.getString("Arg5");
	        presenter = new NativeAdHelper(2);
        }
        // This runs even without arguments, so after onCreate the row count follows the resource
        // array.
        statLabels = getResources().getStringArray(R.array.match_stats);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.details, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static view is let go with its screen, unless a newer page has taken its place.
        if (rootView == getView()) rootView = null;
    }
}
