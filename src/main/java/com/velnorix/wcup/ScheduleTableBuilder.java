/*
 * Builds a scrolling table of team rows from '@'-separated entries and puts it into the given
 * container, replacing the views it held. With startIndex 0 it shows every entry and ends with an
 * abbreviations note. With startIndex n it shows the four entries of group n, starting at index
 * (n-1)*4, and ends with a '^' row that clears the container. Team codes are mapped to names
 * through RemoteConfig.abbreviate, and FlagViewFactory supplies the styled cells and flag images.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

class ScheduleTableBuilder {

    private Activity activity;
    private ArrayList<String> items;
    /**
     * A startIndex of 0 means all entries and n > 0 means group n; groupSize starts at 0.
     */
    private int startIndex, groupSize;
    private ViewGroup container;

    ScheduleTableBuilder(Activity a, ArrayList<String> items_, int start, ViewGroup group) {
        activity = a;
        items = items_;
        startIndex = start;
        container = group;
        groupSize = 0;
    }

    /**
     * Each entry needs at least 10 fields: a rank, a team code, then eight values shown in
     * columns. An entry with fewer fields is skipped, and the loop stops at the first index past
     * the list.
     */
    void buildTable() {
        final int textSize = activity.getResources().getDimensionPixelSize(R.dimen.textSize);
        FlagViewFactory viewFactory = new FlagViewFactory(activity);
        String[] headers = activity.getResources().getStringArray(R.array.header);
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape uses 110% text, for example 20 px becomes 22 px, with integer division
        // rounding down.
        int tsize = isLandscape ? textSize * 11 / 10 : textSize;
        // The flag size is 140% of tsize in pixels, for example 22 gives 30; with COMPLEX_UNIT_PX,
        // applyDimension returns the value unchanged.
        float matchFontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, tsize * 7 / 5, activity.getResources().getDisplayMetrics());
        TableLayout tbl = new TableLayout(activity);
        tbl.setStretchAllColumns(true);
        boolean needHeaders = true;
        // A group page always tries four rows, and missing entries end it early through the null
        // check below.
        int totalMatches = startIndex == 0 ? items.size() : 4;
        for (int m = 0; m < totalMatches; m++) {
            TableRow row;
            TextView tv;
            String matchEntry;
            // When groupSize is positive, a full-width banner opens every groupSize rows, lettered
            // from 'A' by m / groupSize (groupSize 4 gives Group B at m = 4), and it asks for a
            // fresh header row.
            if (groupSize > 0 && m % groupSize == 0) {
                row = new TableRow(activity);
                row.setGravity(Gravity.CENTER_VERTICAL);
                tv = viewFactory.createStyledText(activity.getResources().getString(R.string.group) + " " + ((char) ('A' + m / groupSize)), tsize);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                // A span of 11 covers the whole row: rank, flag, team name and eight values.
                lp.span = 11;
                lp.column = 0;
                row.addView(tv, lp);
                row.setBackgroundColor(AppState.getHighlightColor());
                tbl.addView(row);
                needHeaders = true;
            }
            // The header appears at the top and again after each banner: a blank rank cell, the
            // club label spanning two columns, then the header strings at 90% size.
            if (needHeaders) {
                row = new TableRow(activity);
                row.setGravity(Gravity.CENTER_VERTICAL);
                tv = new TextView(activity);
                tv.setText("");
                row.addView(tv);
                tv = viewFactory.createTextView(activity.getResources().getString(R.string.club), tsize, AppState.getTextColor(), Gravity.CENTER);
                tv.setGravity(Gravity.START);
                TableRow.LayoutParams pars = new TableRow.LayoutParams();
                pars.span = 2;
                pars.column = 0;
                row.addView(tv, pars);
                for (int h = 0; h < headers.length; h++) {
                    tv = viewFactory.createTextView(headers[h], tsize * 9 / 10, AppState.getTextColor(), Gravity.CENTER);
                    row.addView(tv);
                }
                row.setBackgroundColor(AppState.getAccentColor());
                tbl.addView(row);
                needHeaders = false;
            }
            int matchIdx = m;
            if (startIndex != 0) {
                // Group n reads entries (n-1)*4 to (n-1)*4+3, so group 3 starts at index 8.
                matchIdx = (startIndex - 1) * 4 + m;
            }
            if (matchIdx < items.size()) {
                matchEntry = items.get(matchIdx);
            } else {
                matchEntry = null;
            }
            String[] fields;
            if (matchEntry == null) break;
            fields = matchEntry.split("@");
            if (fields.length < 10) continue;
            row = new TableRow(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            tv = viewFactory.createStyledText(fields[0] + ".", tsize * 94 / 100);
            tv.setGravity(Gravity.END);
            row.addView(tv);
            // A numeric code in fields[1] becomes its abbreviation, and the same name feeds both
            // the flag and the team label.
            final String country = RemoteConfig.getInstance().abbreviate(activity, fields[1]);
            TableRow.LayoutParams flagPars = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            flagPars.setMargins(0, 1, 0, 1);
            row.addView(viewFactory.createFlagView(country, (int) matchFontScale), flagPars);
            // At h = 1 the mapped team name replaces the raw code; fields 2 to 6 use full size and
            // fields 7 to 9 use 90%.
            for (int h = 1; h < 10; h++) {
                if (h == 1) {
                    tv = viewFactory.createTeamLabel(country, tsize);
                    tv.setGravity(Gravity.START);
                } else {
                    final int factor = h < 7 ? tsize : tsize * 9 / 10;
                    tv = viewFactory.createStyledText(fields[h], factor);
                }
                row.addView(tv);
            }
            row.setBackgroundColor(AppState.getBackgroundColor());
            tbl.addView(row);
            // A one-pixel grey line under each team row.
            View separator = new View(activity);
            separator.setBackgroundColor(Color.LTGRAY);
            separator.setMinimumHeight(1);
            tbl.addView(separator);
        }
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        lp.column = 0;
        // The full list ends with the abbreviations note across all 11 columns.
        if (startIndex == 0) {
            TableRow trow = new TableRow(activity);
            trow.setGravity(Gravity.CENTER_VERTICAL);
            final TextView textView = new TextView(activity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize * 9 / 10);
            textView.setText(R.string.abbreviations);
            textView.setTextColor(AppState.getTextColor());
            lp.span = 11;
            trow.addView(textView, lp);
            trow.setBackgroundColor(AppState.getAccentColor());
            tbl.addView(trow);
        } else {
            TableRow trow = new TableRow(activity);
            final TextView textView = new TextView(activity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.textSize) * 12 / 10);
            textView.setText("  ^");
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setGravity(Gravity.BOTTOM);
            textView.setClickable(true);
            // Tapping '^' empties the container, clears showStandings and sets the title to this
            // group's letter, for example Group B for startIndex 2.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container != null) {
                        container.removeAllViews();
                    }
                    AppState.showStandings = false;
                    final TextView tv = activity.findViewById(R.id.matches_title);
                    tv.setText(activity.getResources().getString(R.string.group) + " " + ((char) ('A' + startIndex - 1)) + " [...] ");
                }
            });
            lp.span = 2;
            trow.addView(textView, lp);
            final TextView title = new TextView(activity);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.textSize));
            title.setText(R.string.group_matches);
            title.setTextColor(Color.WHITE);
            title.setTypeface(null, Typeface.BOLD);
            title.setGravity(Gravity.CENTER);
            final TableRow.LayoutParams titlePars = new TableRow.LayoutParams();
            // The title fills the eight columns after the two taken by '^', at twice the text size
            // in height.
            titlePars.span = 8;
            titlePars.column = 2;
            titlePars.height = activity.getResources().getDimensionPixelSize(R.dimen.textSize) * 2;
            trow.addView(title, titlePars);
            tbl.addView(trow);
        }
        final ScrollView sv = new ScrollView(activity);
        sv.addView(tbl);
        // Any earlier table is removed before the new one is added.
        if (container != null) {
            container.removeAllViews();
            container.addView(sv);
        }
    }
}
