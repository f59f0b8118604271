// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android, not served on Maven
// Central): the calls the app makes; nothing is collected or sent.
package com.sensorsdata.analytics.android.sdk;

/** The SDK's entry: one instance. */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** Would let the H5 pages of the web view report through the app; nothing is collected here. */
    public void showUpX5WebView(Object x5WebView) {
    }
}
