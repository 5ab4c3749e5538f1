/*
 * Shows the two teams' lineups for one match as a table of shirt numbers and player names.
 * onCreate stores the match arguments in static fields and derives cacheKey. onActivityCreated
 * then either parses the loaded match page with LineupLoader, whose onDataLoaded starts
 * LineupTask, or starts LineupTask directly. Both tasks get cacheKey as the file name and share
 * fetchLock, and LineupTask's onPostExecute passes the lines it read to showLineups while the page
 * is visible. LineupLoader turns the page into one '@'-separated line per home/away player pair
 * through countEntries and getLine.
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import tasks.AsyncRunner;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LineupsFragment extends Fragment {
	/**
	 * Match settings live in static fields shared by every instance and by the static show and
	 * task code; onCreate sets them, so it must run before any loading or drawing.
	 */
	private static int homeIndex;
	private static int awayIndex;
	private static int leagueId;
	private static String cacheKey; // to recognize content file
	/**
	 * Set in onResume and cleared in onPause; LineupTask draws only while it is true.
	 */
	private static boolean visible;
	/**
	 * The view inflated most recently by onCreateView; showLineups and findProgressBar look up
	 * their views in it.
	 */
	private static View rootView;
	LineupLoader loader;
	static NativeAdHelper presenter ;
	/**
	 * The same lock object goes to LineupLoader and LineupTask, and both are given cacheKey as the
	 * file name.
	 */
	private final static Object fetchLock = new Object();


	/**
	 * Builds a five-column table: a header (home label, blank, ball icon, blank, away label), then
	 * one row per 'homeNumber@homeName@awayNumber@awayName' line as built by LineupLoader.getLine,
	 * then an ad slot. It then swaps the table into the page's scroll view.
	 */
	public static void showLineups(final Activity activity, ArrayList<String> lines) {
		int textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);
		FlagViewFactory viewFactory = new FlagViewFactory(activity);
		TableLayout table = new TableLayout(activity);
		// Only the two name columns and the middle column stretch, so the shirt-number columns 1
		// and 3 keep their natural width.
		table.setColumnStretchable(0, true);
		table.setColumnStretchable(2, true);
		table.setColumnStretchable(4, true);
		TableRow row = new TableRow(activity);

		TextView tv = viewFactory.createTeamLabel(AppState.flagKeys[homeIndex],textSize);
		row.addView(tv);

		tv = viewFactory.createTextView("", textSize, AppState.getTextColor(), Gravity.CENTER);
		row.addView(tv);

		ImageView img = new ImageView(activity);
		img.setImageResource(R.drawable.ic_action_football);
		row.addView(img);
		row.setGravity(Gravity.CENTER);

		tv = viewFactory.createTextView("", textSize, AppState.getTextColor(), Gravity.CENTER);
		row.addView(tv);

		tv = viewFactory.createTeamLabel(AppState.flagKeys[awayIndex], textSize);
		row.addView(tv);

		row.setBackgroundColor(AppState.getAccentColor());
		table.addView(row);

		for (String line : lines) {
			// The first null line ends the list, and lines with fewer than four '@' fields are
			// skipped.
			if (line == null)
				break;
			String[] p = line.split("@");
			if (p.length >= 4) {
				TextView textView;
				row = new TableRow(activity);
				row.setGravity(Gravity.CENTER);
				// Player text is 94% of the base size in whole pixels, e.g. 40 gives 3760 / 100 =
				// 37.
				int sz = textSize * 94 / 100;
				textView = viewFactory.createStyledText(p[1], sz);
				textView.setGravity(Gravity.END);
				row.addView(textView);
				textView = viewFactory.createStyledText("  [" + p[0] +"]", sz);
				textView.setGravity(Gravity.END);
				row.addView(textView);
				textView = viewFactory.createStyledText("", sz);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				row.addView(textView);

				textView = viewFactory.createStyledText("[" + p[2] +"]  ", sz);
				textView.setGravity(Gravity.END);
				row.addView(textView);
				textView = viewFactory.createStyledText(p[3], sz);
				textView.setGravity(Gravity.START);
				row.addView(textView);
				row.setBackgroundColor(AppState.getBackgroundColor());

				table.addView(row);
			}
		}
		LinearLayout nativeAdLayout = new LinearLayout(activity);
		table.addView(nativeAdLayout);
		presenter.attach(activity, nativeAdLayout);
		ScrollView scroll = rootView.findViewById(R.id.generic_view);
		// If the layout has no such scroll view, the built table is not shown.
		if (scroll != null) {
			scroll.removeAllViews();
			scroll.addView(table);
			scroll.invalidate();
		}
	}


    public static LineupsFragment newInstance(int mdId, int homeTI, int awayTI, int leagueId) {
        LineupsFragment fragment = new LineupsFragment();
        Bundle args = new Bundle();
        args.putInt("Arg1", mdId);
        args.putInt("Arg2", homeTI);
		args.putInt("Arg3", awayTI);
		args.putInt("Arg4", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onResume() {
		super.onResume();
		presenter.attach(getActivity(), null);
		visible = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.refreshAd();
		visible = false;
		loader = null;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();
        boolean forceUpdate = true; // start a new task to refresh content
        // With the match page already loaded, the lineups are parsed from it first and
        // LineupLoader.onDataLoaded reads them back; otherwise only the text stored under cacheKey
        // is read.
        if (MatchDetailsActivity.pageLoaded) {
            loader = new LineupLoader(activity, cacheKey, fetchLock, "UTF-8",
                    MatchDetailsActivity.matchPage, MatchDetailsActivity.fetchLock, forceUpdate);
            AsyncRunner.execute(loader, new Void[0]);
        } else {
            // match page not loaded - fall back to the previously stored data
            TextFileLoadTask task = new LineupTask(activity, cacheKey, fetchLock, "UTF-8", forceUpdate);
            AsyncRunner.execute(task, new Void[0]);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            int mdId = args.getInt("Arg1");
            homeIndex = args.getInt("Arg2");
            awayIndex = args.getInt("Arg3");
            leagueId = args.getInt("Arg4");
            // Key example: mdId 57, home 3 and away 12 give the prefix plus '57l_3_12'; the 'l_'
            // keeps it apart from the news key, which uses 'n_'.
            cacheKey = AppState.getKeyPrefix(leagueId) + mdId + "l_" + homeIndex +"_" + awayIndex;
	        // onResume, onPause and showLineups all call presenter, so it has to be set here
	        // first.
	        presenter = new NativeAdHelper(2);
        }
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

    private static class LineupTask extends TextFileLoadTask {

        @Override
        protected void onPostExecute(Void result) {
            // Nothing is drawn while the page is paused or when no lines were read; drawing errors
            // are printed, not thrown.
            if (visible && ! lines.isEmpty()) {
                try {
                    showLineups(activity, lines);
                } catch (Exception e) {
	                e.printStackTrace();
                }
            }
        }

        LineupTask(final Activity activity, String fileName, Object lock, String charset,
                     boolean shouldLoad) {
            super(activity, fileName, lock, charset, shouldLoad);
        }
    }

	static class LineupLoader extends DocumentTask {
		Elements lineups;

		@Override
		protected int countEntries(Document doc) {
			try {
				// Takes the player cells of the first lineup container; with no container, first()
				// gives null, the call throws and the count is 0. Each entry is a home/away pair,
				// so 23 cells give 11 entries.
				lineups = doc.select("div[class=combined-lineups-container]").first().select("td[class^=player]");
				return lineups.size() / 2;
			} catch (Exception e) {
			}

			return 0;
		}

		@Override
		protected String getLine(int pos) {
			try {
				StringBuilder sb = new StringBuilder();
				for (int i = 0 ; i < 2 ; i ++) {
					// Home players fill the first half of the cells and away players the second,
					// so with 22 cells pos 3 pairs cells 3 and 14.
					Element lineup = lineups.get(i * (lineups.size() / 2) + pos);
					// The shirt number is read from the 'shirtnumber' cell in the same table row
					// as the player cell.
					String num = lineup.parent().select("td[class=shirtnumber]").text();
					String name = lineup.text();
					if (sb.length() > 0) {
						sb.append("@");
					}
					// Output example: '9@Name A@10@Name B' plus a newline; any exception returns
					// null instead of a line.
					sb.append(num).append("@").append(name);
				}
				sb.append("\n");
				return sb.toString();
			} catch (Exception e) {}
			return null;
		}

		@Override
		ProgressBar findProgressBar() {
			// Looked up in the static rootView, the page inflated last.
			return rootView.findViewById(R.id.ProgressBar);
		}


		@Override
		protected void onDataLoaded() {
			// parsing of the match page is done - load and show the stored lineups
			TextFileLoadTask task = new LineupTask(activity, cacheKey, LineupsFragment.fetchLock, "UTF-8", true);
			AsyncRunner.execute(task, new Void[0]);
		}

		LineupLoader(Activity activity, String fileName, Object lock, String charset,
					 Document doc, Semaphore mutex, boolean shouldLoad) {
			super(activity, fileName, lock, charset, doc, mutex, shouldLoad);
		}
	}
}
