// Stand-in for the ads SDK's ad request; it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    /** The ads SDK's code for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Builder of the request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
