package com.example.timerpicker.dialog;

import android.util.Log;

/**
 * Log for dialog
 */

public final class DialogLog {
    private static final String TAG = "AndroidPicker";
    private static boolean enable;

    private DialogLog() {
    }

    /**
     * Enable debug log
     */
    public static void enable() {
        enable = true;
    }

    /**
     * Print log
     *
     * @param msg the log message
     */
    public static void print(Object msg) {
        // Off by default and cannot be switched off again. When enabled, msg must not be null.
        if (!enable) {
            return;
        }
        Log.d(TAG, msg.toString());
    }

}
