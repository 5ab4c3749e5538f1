/*
 * Supplies the round headings for a MatchListBuilder list, built from localized strings.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

class StageRow extends MatchListBuilder {

    int stage;

    StageRow(Activity activity, View view, int stage) {
        super(activity, view);

        this.stage = stage;
    }

    @Override
    String getRoundTitle(int round) {
        Resources res = activity.getResources();

        // Rounds 0 and below give the plain group stage title, and rounds 1 to 3 add the round
        // number, so round 2 gives the group stage title, " - ", the round string and 2. Rounds 4
        // to 8 map to the roundof16, quarter, semi, third and final_ strings, and anything above 8
        // gives an empty string.
        if (round <= 0) {
            return res.getString(R.string.group_stage);
        }
        else if (round <= 3) {
            return res.getString(R.string.group_stage)
                + " - " + res.getString(R.string.round)
                + ' ' + Integer.toString(round);
        }
        else if (round <= 4) {
            return res.getString(R.string.roundof16);
        }
        else if (round <= 5) {
            return res.getString(R.string.quarter);
        }
        else if (round <= 6) {
            return res.getString(R.string.semi);
        }
        else if (round <= 7) {
            return res.getString(R.string.third);
        }
        else if (round <= 8) {
            return res.getString(R.string.final_);
        }
        return "";
    }
}
