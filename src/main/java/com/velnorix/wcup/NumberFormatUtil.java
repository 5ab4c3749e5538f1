package com.velnorix.wcup;

import java.text.NumberFormat;

public class NumberFormatUtil {

    /**
     * Formats the given number string with the locale's grouping separators
     */
    static String format(String number) {
        // Blank, non-integer, out-of-int-range or null input comes back unchanged. For example,
        // "12345" becomes "12,345" in an English locale.
        try {
            String trimmed = number.trim();
            if (trimmed.length() > 0){
                int n = Integer.valueOf(trimmed);
                number = NumberFormat.getInstance().format(n);
            }
        } catch (Exception | Error ex) { ex.printStackTrace(); }
        return number;
    }

}
