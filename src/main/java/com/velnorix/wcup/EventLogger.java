/*
 * Event logging hook whose logEvent ignores its arguments and returns.
 */
package com.velnorix.wcup;

import android.content.Context;

class EventLogger {

    public static void logEvent(Context context, String event) {
    }
}
