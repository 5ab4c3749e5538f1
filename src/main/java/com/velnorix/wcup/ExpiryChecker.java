/*
 * Single shared checker that keeps one flag, starting true, which checkExpiry can clear but
 * nothing sets again. Each call reads the clock and, within the limits, the package's first
 * install time.
 */
package com.velnorix.wcup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class ExpiryChecker {

    /**
     * Once false, checks skip all work and keep returning false.
     */
    private boolean active = true;


    private ExpiryChecker() {
    }


    boolean checkExpiry(Context context) {
        if (active) {
            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            int currentMonth = now.get(Calendar.MONTH);
            int currentDay = now.get(Calendar.DAY_OF_MONTH);
            int currentHour = now.get(Calendar.HOUR_OF_DAY);

            // Each clock field meets its own fixed limit; exceeding any one clears the flag.
            if (!(currentYear > 2022 || currentMonth > 1 || currentDay > 14 || currentHour >= 4)) {
                try {
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo("com.velnorix.wcup", 0);
                    long installTime = info.firstInstallTime;
                    long millis = System.currentTimeMillis();

                    // 24 * 3600 * 1000 is one day in milliseconds.
                    if ((millis - installTime) > (24 * 3600 * 1000))
                        active = false;

                } catch (Exception e) {
                    // A failed package lookup answers true without clearing the flag.
                    return true;
                } catch (Error e) {
                    return true;
                }
            }
            else
                active = false;
        }
        return active;
    }



    private static final ExpiryChecker instance = new ExpiryChecker();

    public static ExpiryChecker getInstance() {
        return instance;
    }
}
