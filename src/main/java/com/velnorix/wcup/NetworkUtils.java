/*
 * Reports whether the active network is connected or connecting; a missing service or network
 * gives false, while any exception or error thrown during the check gives true.
 */
package com.velnorix.wcup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtils {

    static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
            else {
                return false;
            }

            return false;
        }
        catch (Exception e) {
            return true;
        }
        catch (Error e) {
            return true;
        }
    }
}
