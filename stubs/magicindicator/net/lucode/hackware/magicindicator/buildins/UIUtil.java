// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central): only
// the members the app calls; a row of title views that follows a pager, with a line under the
// selected one.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/** dp to pixels. */
public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
