/*
 * Caches the default display's width in pixels in a static field on the first call, falling back
 * to 720 when the display is null or reports a width of zero.
 */
package com.velnorix.wcup;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

class ScreenSize {

    private static int screenWidth = 0;

    static int getScreenWidth(Activity activity) {
        if (screenWidth == 0) {
            Display disp = activity.getWindowManager().getDefaultDisplay();
            screenWidth = 720;

            if (disp != null) {
                Point s = new Point();
                disp.getSize(s);
                screenWidth = s.x;
            }
        }

        if (screenWidth == 0) {
            screenWidth = 720;
        }

        return screenWidth;
    }

}
