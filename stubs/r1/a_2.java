// Stand-in for the ads SDK's interstitial ad: ad services are not rebuilt here, so every load
// answers that no ad was found and no ad is ever shown. Only a test may make a load find an ad.
package r1;

import android.app.Activity;
import android.content.Context;

import h1.f_2;
import h1.l_2;
import h1.m_2;

public abstract class a_2 {

    /** Set by tests only: whether a load finds an ad, which on show is shown and dismissed at once. */
    public static boolean fills = false;

    /** Loads an interstitial ad for the unit: answers no fill unless a test set fills. */
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        if (!fills) {
            callback.a(new m_2(m_2.NO_FILL, "No fill for " + adUnitId));
            return;
        }
        callback.b(new a_2() {
            private l_2 shown;

            @Override
            public void c(l_2 callback) {
                shown = callback;
            }

            @Override
            public void e(Activity activity) {
                shown.e();
                shown.b();
            }
        });
    }

    /** Sets the callback of the shown ad. */
    public abstract void c(l_2 callback);

    /** Shows the ad over the activity. */
    public abstract void e(Activity activity);
}
