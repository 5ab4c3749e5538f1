package com.velnorix.wcup;

import android.content.Context;

/**
 * Manages access to team names.
 */
class TeamNames {

    /**
     * An empty array or null both mean not loaded; either triggers a load on the next call.
     */
    private static String[] teamNames = new String[0];


    /**
     * Gets the display name for a team.
     *
     * @param context current contexts
     * @param index index of team name
     * @return team name or <i>null</i> if index out of range
     */
    static String getTeamName(Context context, int index) {
        if (teamNames == null || teamNames.length == 0) {
            // Without a context nothing is loaded.
            if (context != null)
                teamNames = context.getResources().getStringArray(R.array.team_names);
        }

        // Indices past the end, or names not loaded, give null.
        if (teamNames != null && index < teamNames.length)
            return teamNames[index];
        else
            return null;
    }


    /**
     * Resets the object to force reloading at next access.
     */
    public static void reset() {
        teamNames = null;
    }

}
