// Stand-in for the ads SDK's interstitial ad: ad services are not rebuilt here, so every load
// answers that no ad was found and no ad is ever shown.
package r1;

import android.app.Activity;
import android.content.Context;

import h1.f_2;
import h1.l_2;
import h1.m_2;

public abstract class a_2 {

    /** Loads an interstitial ad for the unit: always answers no fill. */
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.a(new m_2(m_2.NO_FILL, "No fill for " + adUnitId));
    }

    /** Sets the callback of the shown ad. */
    public abstract void c(l_2 callback);

    /** Shows the ad over the activity. */
    public abstract void e(Activity activity);
}
