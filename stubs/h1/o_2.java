// Stand-in for the mobile ads SDK's entry point: ad services are not rebuilt here, so nothing is set up.
package h1;

import android.content.Context;

public class o_2 {

    /** Initialises the ads SDK: the stand-in has nothing to initialise. */
    public static void a(Context context) {
    }

    /** Mutes the ads' sound: the stand-in plays no ads. */
    public static void b(boolean muted) {
    }
}
