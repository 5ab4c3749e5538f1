// Stand-in for the mobile ads SDK's entry point: ad services are not rebuilt here, so nothing is
// set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the ads SDK: the stand-in has nothing to initialise. */
    public static void initialize(Context context) {
    }

    /** Mutes the ads' sound: the stand-in plays no ads. */
    public static void setAppMuted(boolean muted) {
    }
}
