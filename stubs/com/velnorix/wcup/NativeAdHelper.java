// Stand-in for the app's native ad helper: ad services are not rebuilt here, so no ad is ever
// filled and the slots it is given stay empty.
package com.velnorix.wcup;

import android.app.Activity;
import android.widget.LinearLayout;

class NativeAdHelper {

    NativeAdHelper(int adsPerPage) {
    }

    /** Fills the slot with a native ad: none is filled. */
    void attach(Activity activity, LinearLayout slot) {
    }

    /** Asks for fresh ads for the next attach. */
    void refreshAd() {
    }
}
