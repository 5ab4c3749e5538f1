/*
 * Builds a scorer table for one match. onCreate stores the match's teams and cup in static fields
 * and derives requestUrl from them. onActivityCreated either runs ScorersTask on the match page
 * that MatchDetailsActivity already holds, whose onDataLoaded then starts a DetailsTask, or starts
 * a DetailsTask straight away. DetailsTask loads lines from requestUrl and, while the fragment is
 * visible, hands them to renderTable, which fills the ScrollView in the static rootView. A shared
 * NativeAdHelper is attached in onStart, refreshed in onStop and given an empty row at the end of
 * every table.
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

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tasks.AsyncRunner;

/**
 * Shows scorer rows for one match. Its state is static, so all instances share it, and the last
 * onCreate call decides the match for all of them.
 */
public class MatchDetailsFragment extends Fragment {

    private static int teamOneIndex;
    private static int teamTwoIndex;
    private static String requestUrl;
    private static int cupIndex;

    /**
     * Set true by onStart and false by onStop. DetailsTask drops any result that arrives while this
     * is false.
     */
    private static boolean visible;

     /**
      * A single lock object, shared by every task started here and by all instances.
      */
     private static final Object lock=new Object();
     ScorersTask scoreFetcher;
     static NativeAdHelper loader;

     private static View rootView;

    private static class DetailsTask extends TextFileLoadTask{

        @Override
        protected void onPostExecute(final Void v) {
            if(!visible || lines.isEmpty()) return;
            try{
                renderTable(activity,lines);
            }catch(Exception ee){
                ee.printStackTrace();
            }
        }

        DetailsTask( Activity activity0, String fileName0, Object lock0, String charset0, boolean quiet ){
            super(activity0,fileName0,lock0,charset0,quiet);
        }
    }




    public static void renderTable(Activity activity,ArrayList<String> lines) {


        final int textSize= activity.getResources().getDimensionPixelSize(R.dimen.textSize);

        FlagViewFactory viewFactory=new FlagViewFactory(activity);

        TableLayout detailsTable = new TableLayout(activity);
        // Columns 0 and 2 stretch so the two teams' sides share the spare width. The middle
        // column, holding the update icon in the header and the minute in each row, keeps its
        // natural width.
        detailsTable.setColumnStretchable(0, true);
        detailsTable.setColumnStretchable(2, true);

        // The header row shows the two teams by their flag keys, looked up with the static team
        // indices that onCreate set.
        TableRow row0 = new TableRow(activity);
        row0.addView(viewFactory.createTeamLabel(AppState.flagKeys[teamOneIndex], textSize));
        ImageView imgView = new ImageView(activity);
        imgView.setImageResource(R.drawable.ic_update_black_24dp);
        row0.addView(imgView);
        row0.setGravity(Gravity.CENTER);
        row0.addView(viewFactory.createTeamLabel(AppState.flagKeys[teamTwoIndex], textSize));
        row0.setBackgroundColor(AppState.getAccentColor());

        detailsTable.addView(row0);

        TableRow row2;

        for (String line : lines) {
            // A null line ends the table, so any lines after it are not shown. A line with fewer
            // than three "@" fields is skipped, and fields past the third are ignored. For
            // example, "A@23@B" gives A, [23], B.
            if(line==null) break;
            String [] entries=line.split("@");
            if (entries.length<3) continue;
            row2 = new TableRow(activity);
            row2.setGravity(Gravity.CENTER);

            String player=entries[0];
            // Row text is 94% of the header size in integer math. For example, 40 px gives 3760 /
            // 100 = 37 px.
            int size_=(textSize * 94) / 100;
            TextView textView=viewFactory.createStyledText(player, size_);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            row2.addView(textView);

            textView=viewFactory.createStyledText("  [" + entries[1] + "]  ", size_);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            row2.addView(textView);

            textView=viewFactory.createStyledText(entries[2], size_);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            row2.addView(textView);

            row2.setBackgroundColor(AppState.getBackgroundColor());
            detailsTable.addView(row2);
        }

        // Finally add an empty row at the end for the loader to fill
        LinearLayout wrapper=new LinearLayout(activity);
        detailsTable.addView(wrapper);

        // Uses the static loader that onCreate created. onCreate must have run with arguments
        // before any render.
        loader.attach(activity,wrapper);


        ScrollView scroller=rootView.findViewById(R.id.generic_view);
        // If the layout has no generic_view, the table is built but not shown. Removing the old
        // children first means a second render replaces the table instead of stacking a new one
        // under it.
        if(scroller!=null) {
            scroller.removeAllViews();
            scroller.addView(detailsTable);
            scroller.invalidate();
        }
    }

    static class ScorersTask extends DocumentTask{

         /**
            Returns one scorer line as "home@minute@away", or null on failure.
         */
        @Override
        protected String getLine(int rowIndex){
            try {
                Element li_item = scorerItems.get(rowIndex);
                Elements spans = li_item.select("span[class=scorer]");
                String timeSpan = li_item.select("span[class=minute]").text();
                String team0; // home country goals scorer
                String team1; // away country goals scorer
                // Both scorer spans must exist, or get(1) throws and the line is null. A span
                // without a link gives a single space, so "A@23@ " still keeps three fields. The
                // returned text also ends in a newline.
                Element el = spans.get(0).select("a").first();
                team0 = (el != null) ? el.text() : " ";
                el = spans.get(1).select("a").first();
                team1 = (el != null) ? el.text() : " ";
                String line = team0 + "@" + timeSpan + "@" + team1;
                return line + "\n";
            }catch(Exception ex0){
                return null;
            }
        }

        @Override
        protected void onDataLoaded(){
            // The follow-up DetailsTask uses requestUrl, the same name this task was built with,
            // and the same lock, so rendering starts only after this task reports its data loaded.
            AsyncRunner.execute(new DetailsTask(activity,requestUrl,lock,"UTF-8",true));
        }

        /**
         * Filled by countEntries and read by getLine by row position, so countEntries must run
         * first. Valid row indices run from 0 to the count minus one.
         */
        Elements scorerItems;

        @Override
        protected int countEntries(Document document0) {
            try {
                // Only the first scorer-info list is read. If the page has none, first() gives
                // null and the exception path returns 0.
                scorerItems = document0.select("ul[class=scorer-info]").first().select("li");
                return scorerItems.size();
            } catch (Exception ex) {
                return 0;
            }
        }

        ScorersTask( Activity activity0,
                                 String requestUrl0, Object lock0, String charset0,
                                 Document document, Semaphore fetchLock0, boolean quiet) {
            super(activity0,requestUrl0,lock0,charset0,document,fetchLock0,quiet);
        }


        @Override
        ProgressBar findProgressBar() {
            // Reads the static rootView, so it finds the bar in the most recently created view.
            ProgressBar result=rootView.findViewById(R.id.ProgressBar);
            return result;
        }
    }

    public static MatchDetailsFragment newInstance(int matchIndex0,int teamOne0,int teamTwo0,int cupIndex0) {
        MatchDetailsFragment fragment = new MatchDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("Arg1", matchIndex0);
        args.putInt("Arg2", teamOne0);
        args.putInt("Arg3", teamTwo0);
        args.putInt("Arg4",cupIndex0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The loader is attached here without a container; renderTable attaches it again with the
        // table's empty last row.
        loader.attach(getActivity(),null);
        visible=true;
    }

    @Override
    public void onStop(){
        super.onStop();
       loader.refreshAd();
        visible=false;
        scoreFetcher=null;
    }

    @Override
    public void onActivityCreated(Bundle save){
        super.onActivityCreated(save);
        Activity activity=getActivity();
        // If MatchDetailsActivity reports its page loaded, ScorersTask works on that shared
        // document under its fetchLock, and only its onDataLoaded starts DetailsTask. Otherwise
        // DetailsTask starts at once with requestUrl.
        if(MatchDetailsActivity.pageLoaded) {
            scoreFetcher = new ScorersTask(activity, requestUrl, lock,
                    "UTF-8", MatchDetailsActivity.matchPage,
                    MatchDetailsActivity.fetchLock,true);
            AsyncRunner.execute(scoreFetcher);
        }
        else{
            AsyncRunner.execute(new DetailsTask(activity,requestUrl,lock,"UTF-8",true));
        }
    }

    @Override
    public void onCreate(Bundle save){
        super.onCreate(save);
        // A retained instance is kept across configuration changes, so onCreate and its argument
        // reading are not repeated then.
        setRetainInstance(true);
        Bundle args=getArguments();
        if(args!=null){
            int matchIndex=args.getInt("Arg1");
            teamOneIndex=args.getInt("Arg2");
            teamTwoIndex=args.getInt("Arg3");
            cupIndex=args.getInt("Arg4");
            // For example, with key prefix P, match 5 and teams 3 and 7, the name is P5e_3_7.
            // Without arguments, the statics and the loader keep the values of an earlier
            // instance.
            requestUrl = AppState.getKeyPrefix(cupIndex) + matchIndex + "e_" + teamOneIndex + "_" + teamTwoIndex;
            loader=new NativeAdHelper(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // rootView is static, so the newest view replaces the one that renderTable and
        // findProgressBar use for every instance.
        rootView=inflater.inflate(R.layout.details, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static view is let go with its screen, unless a newer page has taken its place.
        if (rootView == getView()) rootView = null;
    }
}
