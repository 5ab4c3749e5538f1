package com.velnorix.wcup;

/**
 * Static properties to contain the IDs of the ads to be displayed in the app
 */
public class AdIds {

    /**
     * Ad IDs are kept as package-wide static fields, so all ad setup reads one set of values.
     */
    static String appId = "YOUR_ADMOB_APP_ID";

    static String primaryAdUnitId = "YOUR_AD_UNIT_ID_1";

    static String secondaryAdUnitId = "YOUR_AD_UNIT_ID_2";
}
