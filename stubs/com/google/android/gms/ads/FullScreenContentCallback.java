// Stand-in for the ads SDK's full-screen content callback; no full-screen ad is ever shown here.
package com.google.android.gms.ads;

/**
 * Has no onAdClicked or onAdImpression, which the SDK's class offers.
 */
public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The ad failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The ad was shown. */
    public void onAdShowedFullScreenContent() {
    }
}
