package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialManager {

    private static final InterstitialManager INSTANCE = new InterstitialManager();

    private InterstitialAd interstitialAd;
    private long lastLoadTime;
    private int actionCount;
    private boolean countActions;
    private Context context;

    private InterstitialManager() {
    }

    static InterstitialManager getInstance() {
        return INSTANCE;
    }

    private void resetTimer() {
        lastLoadTime = System.currentTimeMillis();
        actionCount = 0;
    }

    void init(Context a) {
        try {
            context = a;
            MobileAds.initialize(a);
            MobileAds.setAppMuted(true);
            loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
    }

    void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The timer and count restart when a load is requested, not when an ad is shown.
        resetTimer();
        InterstitialAd.load(context, AdIds.secondaryAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        super.onAdLoaded(loadedAd);
                        interstitialAd = loadedAd;
                    }
                });
    }

    void showAd(Activity a, boolean countActions) {
        this.countActions = countActions;
        try {
            if (countActions) {
                actionCount++;
                // An ad is shown once the action count reaches actionsPerAd. It is also shown once
                // the count reaches actionsPerTimedAd and more than minutesPerTimedAd minutes have
                // passed since the last load. For example, with 10, 3 and 5, the 3rd action shows
                // an ad if over 5 minutes have passed, otherwise the 10th does. Any other action
                // offers the review prompt instead.
                if (actionCount >= AppState.actionsPerAd ||
                        (actionCount >= AppState.actionsPerTimedAd && System.currentTimeMillis() - lastLoadTime > AppState.minutesPerTimedAd * DateUtils.MINUTE_IN_MILLIS)) {
                } else {
                    ReviewPrompter.showReviewIfDue(a);
                    return;
                }
            }
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The shown ad is used up, so the next one is loaded after any show.
                        loadAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                interstitialAd.show(a);
            } else
                // No ad is held, as after a failed load: ask again, which also restarts the count.
                loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
    }
}
