package com.velnorix.wcup;

import android.app.Activity;
import android.content.Context;

class InterstitialManager {

    private static final InterstitialManager INSTANCE = new InterstitialManager();

    private r1.a_2 interstitialAd;
    private long lastShownTime;
    private int actionCount;
    private boolean countActions;
    private Context context;

    private InterstitialManager() {
    }

    static InterstitialManager getInstance() {
        return INSTANCE;
    }

    private void resetTimer() {
        lastShownTime = System.currentTimeMillis();
        actionCount = 0;
    }

    void init(Context a) {
        try {
            context = a;
            h1.o_2.a(a);
            h1.o_2.b(true);
            loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
    }

    void loadAd() {
        h1.f_2 adRequest = new h1.f_2.a_2().c();
        // The timer and count restart when a load is requested, not when an ad is shown.
        resetTimer();
        r1.a_2.b(context, AdIds.secondaryAdUnitId, adRequest,
                new r1.b_2() {
                    @Override
                    public void a(h1.m_2 loadAdError) {
                        super.a(loadAdError);
                        interstitialAd = null;
                    }

                    @Override
                    public void b(r1.a_2 interstitialAd_) {
                        super.b(interstitialAd_);
                        interstitialAd = interstitialAd_;
                    }
                });
    }

    void showAd(Activity a, boolean countActions_) {
        countActions = countActions_;
        try {
            if (countActions) {
                actionCount++;
                // An ad is shown once the action count reaches maxItems. It is also shown once the
                // count reaches pageLimit and more than columnCount minutes have passed since the
                // last load. For example, with 10, 3 and 5, the 3rd action shows an ad if over 5
                // minutes have passed, otherwise the 10th does. Any other action offers the review
                // prompt instead.
                if (actionCount >= AppState.maxItems ||
                        (actionCount >= AppState.pageLimit && System.currentTimeMillis() - lastShownTime > AppState.columnCount * 60000)) {
                } else {
                    ReviewPrompter.showReviewIfDue(a);
                    return;
                }
            }
            if (interstitialAd != null) {
                interstitialAd.c(new h1.l_2() {
                    @Override
                    public void b() {
                        super.b();
                        // The shown ad is used up, so the next one is loaded after any show.
                        loadAd();
                    }

                    @Override
                    public void e() {
                        super.e();
                        interstitialAd = null;
                    }

                    @Override
                    public void c(h1.a_2 adError) {
                        super.c(adError);
                    }
                });
                interstitialAd.e(a);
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
