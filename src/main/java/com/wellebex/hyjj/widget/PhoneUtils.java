/*
 * Opens a URL in an app that can view it, or the dialler with a number filled in. Both go through
 * one helper, which adds the new-task flag when the context is not an activity and drops the
 * intent when no app can handle it.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wellebex.hyjj.utils.StringUtil;

/**
 * Hands a web address to the browser and a phone number to the dialler.
 */
public class PhoneUtils {

    /** Opens url in the phone's browser; nothing happens when it is empty. */
    public static void openUrl(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the dialler with the number filled in. */
    public static void makeCall(Context context, String phone) {
        if (StringUtil.isEmpty(phone)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
