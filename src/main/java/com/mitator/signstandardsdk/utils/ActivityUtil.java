/*
 * Starts another activity with optional extras and can finish the caller; the three-argument form
 * never finishes it.
 */
package com.mitator.signstandardsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ActivityUtil {

    public static void next(Activity activity, Class<?> cls, Bundle bundle) {
        next(activity, cls, bundle, false);
    }

    /**
     * @param isFinish 跳转后是否结束当前界面
     */
    public static void next(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // Finishing after startActivity removes the caller from the back stack, so pressing back
        // on the new screen does not return to it.
        if (isFinish) {
            activity.finish();
        }
    }
}
