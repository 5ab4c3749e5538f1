// Stand-in for the ads SDK's interstitial load callback.
package r1;

import h1.m_2;

public abstract class b_2 {
    /** The load failed. */
    public void a(m_2 loadAdError) {
    }

    /** An ad was loaded. */
    public void b(a_2 interstitialAd) {
    }
}
