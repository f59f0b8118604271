// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android, not served on Maven
// Central): the calls the app makes; nothing is collected or sent.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

/** The click tracking the SDK's build plugin inserts; nothing is collected here. */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }
}
