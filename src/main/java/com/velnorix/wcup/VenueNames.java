/*
 * Loads the venues string array on first use with a context and returns names by index, or null
 * when the index is past the end.
 */
package com.velnorix.wcup;

import android.content.Context;

class VenueNames {

    private static String[] cache = new String[0];

    static String getVenueName(Context context, int index) {
        if ((cache==null || cache.length==0) && context != null) {
            cache = context.getResources().getStringArray(R.array.venues);
        }
        if (index < cache.length) {
            return cache[index];
        }
        return null;
    }

    /**
     * After this, the next call with a non-null context reloads the array.
     */
    public static void clearCache() {
        cache = null;
    }
}
