/*
 * Lists news articles about the match's two teams, and each one opens in NavigatorActivity when
 * tapped. Every onResume builds a news search address from the team names and starts NewsLoader,
 * which counts the page's article elements and turns each one into a 'title@label@time@link' line
 * through getLine. Its onDataLoaded then starts NewsTask with the same cacheKey and fetchLock.
 * NewsTask hands the lines it read to showNews while the page is visible. Match settings, the view
 * and the visibility flag live in static fields set in onCreate, onCreateView and onResume.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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

public class NewsFragment2 extends Fragment {
	private static int homeIndex;
	private static int awayIndex;
	private static int leagueId;
	private static String cacheKey; // to recognize content file
	/**
	 * Turned on in onResume and off in onPause; NewsTask draws only while it is on.
	 */
	private static boolean visible;
	/**
	 * The view inflated last; showNews and findProgressBar search it.
	 */
	private static View rootView;
	NewsLoader loader;
	static NativeAdHelper presenter ;
	private final static Object fetchLock = new Object();

    /**
     * Each valid line becomes a clickable row of three stacked texts, followed by a one-pixel grey
     * separator. Shrinking all columns keeps the single column within the screen width.
     */
    public static void showNews(final Activity activity, ArrayList<String> lines) {
	    int textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);
	    FlagViewFactory viewFactory = new FlagViewFactory(activity);
	    TableLayout table = new TableLayout(activity);
	    table.setShrinkAllColumns(true);
        int count = 0;
        for (String line : lines) {
            // Reading stops at the first null line; lines with fewer than four fields add nothing
            // and are not counted.
            if (line == null) {
                break;
            }
            String[] p = line.split("@");
            if (p.length >= 4) {
	            // three lines in a vertical LinearLayout
				TableRow row = new TableRow(activity);
				row.setGravity(Gravity.CENTER);
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
						.WRAP_CONTENT);

	            // upper line
	            TextView infoView = viewFactory.createStyledText(p[0], textSize);
	            infoView.setGravity(Gravity.START);
	            infoView.setTypeface(null, Typeface.BOLD);
	            lp.setMargins(5,10,5,0);
	            // A copy of lp is passed because lp's margins change again for the next line, so
	            // each text keeps the margins set just before it.
	            ll.addView(infoView, new LinearLayout.LayoutParams(lp));

	            // news source label line
	            TextView labelView = viewFactory.createStyledText(p[1], textSize * 90/100);
	            labelView.setGravity(Gravity.START);
	            lp.setMargins(5,0,5,0);
	            ll.addView(labelView, new LinearLayout.LayoutParams(lp));

	            // 3rd line - time, smaller & italic
	            TextView timeView = viewFactory.createStyledText(p[2], textSize * 80/100);
	            timeView.setGravity(Gravity.START);
	            timeView.setTypeface(null, Typeface.ITALIC);
	            lp.setMargins(5,0,5,5);
	            ll.addView(timeView, new LinearLayout.LayoutParams(lp));
	            row.addView(ll);

	            // Captured for each row, so each click listener opens its own article.
	            final String link = p[3];
	            row.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
			            try {
				            Context context = v.getContext();
							// The address goes in the 'URL' extra and the localized news string
							// goes in 'Title'; any failure to start the screen is ignored.
							Intent intent = new Intent(context, NavigatorActivity.class);
							intent.putExtra("URL", link);
							intent.putExtra
									("Title", context.getResources().getString(R.string.news));
				            context.startActivity(intent);
			            } catch (Exception e) {}
		            }
	            });
				row.setBackgroundColor(AppState.getBackgroundColor());
				table.addView(row);

	            // add a thin separator line
	            View line2 = new View(activity);
	            line2.setBackgroundColor(Color.LTGRAY);
	            line2.setMinimumHeight(1);
	            table.addView(line2);

		        count ++;
            }
		    // Placed once, right after the fourth shown item, because later lines either raise
		    // count past 4 or fail the length check. With fewer than four items, no ad slot is
		    // added.
		    if (count == 4 && p.length >= 4) {
		        // insert native ad after the fourth item
			    LinearLayout nativeAdLayout = new LinearLayout(activity);
			    table.addView(nativeAdLayout);
		        presenter.attach(activity, nativeAdLayout);
		    }
        }

        ScrollView scroll = rootView.findViewById(R.id.generic_view);
        if (scroll != null) {
            scroll.removeAllViews();
            scroll.addView(table);
            scroll.invalidate();
        }
    }

    public static NewsFragment2 newInstance(int mdId, int homeTI, int awayTI, int leagueId) {
        NewsFragment2 fragment = new NewsFragment2();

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
		// A new NewsLoader runs on every resume, so returning to the page fetches the news again;
		// onPause drops the loader.
		loader = new NewsLoader(getActivity(), cacheKey, fetchLock, "UTF-8", buildSearchUrl(getActivity()), true);
		AsyncRunner.execute(loader, new Void[0]);
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.refreshAd();
		visible = false;
		loader = null;
	}

	String buildSearchUrl(Activity activity) {
        String urlString;
		// Indexes outside the flag table fall back to a search for the edition text alone.
		if (homeIndex < AppState.flagKeys.length && awayIndex < AppState.flagKeys.length) {
			String homeName = TeamNames.getTeamName(activity, homeIndex);
			String awayName = TeamNames.getTeamName(activity, awayIndex);
			// The names are encoded, so one such as "Trinidad & Tobago" stays within the query.
			urlString = "https://news.google.com/search?q= " + Uri.encode(homeName)+" " + Uri.encode(awayName) +" "
					+ getString(R.string.news_edition) ;
		} else {
			urlString = "https://news.google.com/search?q=" + getString(R.string.news_edition);
		}
		return urlString;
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
            // Key example: mdId 57, home 3 and away 12 give the prefix plus '57n_3_12', which
            // differs from the lineup key's 'l_'.
            cacheKey = AppState.getKeyPrefix(leagueId) + mdId +"n_" + homeIndex +"_" + awayIndex;
	        // onResume, onPause and showNews use presenter, so it is set here before them.
	        presenter = new NativeAdHelper(3);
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading is left to onResume, which runs after this and again on each return to the page.
		super.onActivityCreated(savedInstanceState);
	}

	private static class NewsTask extends TextFileLoadTask {

        @Override
        protected void onPostExecute(Void result) {
            // Paused pages and empty results draw nothing; drawing errors are printed.
            if (visible && ! lines.isEmpty()) {
                try {
                    showNews(activity, lines);
                } catch (Exception e) {
	                e.printStackTrace();
                }
            }
        }

        NewsTask(final Activity activity, String fileName, Object lock, String charset,
                     boolean shouldLoad) {
            super(activity, fileName, lock, charset, shouldLoad);
        }
    }

	static class NewsLoader extends DocumentTask {
		Elements articles;

		@Override
		protected int countEntries(Document doc) {
			int count = 0;
			try {
				// Each article element is one entry; a failed select leaves the count at 0.
				articles = doc.select("article");
				count = articles.size();
			} catch (Exception e) {}
			return count;
		}

		@Override
		protected String getLine(int pos) {
			try {
				Element item = articles.get(pos);
				String link = "https://news.google.com" + item.selectFirst("a").attr("href").substring(1);
				String label = "";
				String date = "";
				String title = "";
				Element pDate;
				Element pLabel;
				Element pTitle;
				// The title comes from the first h3, else the first h4, else the first h5.
				pTitle = item.selectFirst("h3");
				if ( pTitle == null) {
					pTitle = item.selectFirst("h4");
				}
				if ( pTitle == null) {
					pTitle = item.selectFirst("h5");
				}

				if (pTitle != null ) {
					title = pTitle.text();
					// The source label is the element just before the title, if there is one.
					pLabel = pTitle.previousElementSibling();
					if (pLabel != null) label = pLabel.text();
				}
				pDate = item.selectFirst("time");
				if (pDate != null) {
					date = pDate.text();
				    // When the title gave no label, the element just before the time is used as
				    // the label.
				    if (label.length() < 1 && pDate.previousElementSibling() != null) {
					    label = pDate.previousElementSibling().text();
				    }
				}
				// Missing title, label or time stay empty strings, but the line still has four
				// fields for showNews. An '@' inside a text is stored as the full-width one.
				return title.replace('@', '\uFF20')+"@"+ label.replace('@', '\uFF20')+"@"
						+ date.replace('@', '\uFF20')+"@"+ link+"\n";
			} catch (Exception e) { e.printStackTrace(); }
			return null;
		}

		@Override
		ProgressBar findProgressBar() {
			return rootView.findViewById(R.id.ProgressBar);
		}

		@Override
		protected void onDataLoaded() {
			// parsing of the news page is done - load and show the stored news
			TextFileLoadTask task = new NewsFragment2.NewsTask(activity, cacheKey, NewsFragment2.fetchLock, "UTF-8", true);
			AsyncRunner.execute(task, new Void[0]);
		}

		NewsLoader(Activity activity, String fileName, Object lock, String charset,
					 String address, boolean shouldLoad) {
			// The search address and a fixed mobile browser user-agent string go to DocumentTask,
			// together with the file name and lock.
			super(activity, fileName, lock, charset, address,
					"Mozilla/5.0 (Linux; Android 7.0; PLUS Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.98 Mobile Safari/537.36",
					shouldLoad);
		}
	}
}
