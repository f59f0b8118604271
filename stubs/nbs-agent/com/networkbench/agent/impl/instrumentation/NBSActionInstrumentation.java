package com.networkbench.agent.impl.instrumentation;

import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.timing.StopWatch;

/**
 * Stands in for the NBS (networkbench) APM agent's click instrumentation, whose calls its Gradle
 * plugin wove into click handlers (HomeNewsFragment). It times the handler between enter and exit
 * and logs it; the agent's harvest and upload (not served) are not part of it.
 */
public class NBSActionInstrumentation {
    private static final String TAG = "NBSAgent";
    private static final StopWatch stopWatch = new StopWatch();
    private static String action;

    public static void onClickEventEnter(View view) {
        action = view.getClass().getSimpleName() + "#" + view.getId();
        stopWatch.start();
    }

    public static void onClickEventExit() {
        Log.d(TAG, "click " + action + ": " + stopWatch.stop() + " ms");
    }
}
