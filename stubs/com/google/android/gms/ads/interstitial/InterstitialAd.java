// Stand-in for the ads SDK's interstitial ad: ad services are not rebuilt here, so every load
// answers that no ad was found and no ad is ever shown. Only a test may make a load find an ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** Set by tests only: whether a load finds an ad, which on show is shown and dismissed at once. */
    public static boolean fills = false;

    /** Loads an interstitial ad for the unit: answers no fill unless a test set fills. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The callback runs before load returns, while the SDK answers later, on the main thread.
        if (!fills) {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for " + adUnitId));
            return;
        }
        callback.onAdLoaded(new InterstitialAd() {
            private FullScreenContentCallback shown;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                shown = callback;
            }

            @Override
            public void show(Activity activity) {
                // Nothing is drawn, where the SDK's ad stays on screen until the user closes it.
                shown.onAdShowedFullScreenContent();
                shown.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Sets the callback of the shown ad. */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** Shows the ad over the activity. */
    public abstract void show(Activity activity);
}
