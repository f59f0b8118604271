/*
 * Reads screen geometry for an Activity: the real display size, the orientation and the navigation
 * bar height. getNavigationBarHeight returns a nonzero height only when the platform dimen
 * resource exists, checkDeviceHasNavigationBar finds the real display larger than the usable one,
 * and isNavigationBarVisible finds the window short of the real size; otherwise it returns 0.
 * setProView sets a view's width to the complement of a percentage of a width taken from the
 * screen width.
 */
package com.wellebex.hyjj.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

public class UIUtil {

    private UIUtil() {

    }

    /**
     * 是否显示虚拟按键
     * @param activity
     * @return >0 有导航栏 ,并显示虚拟按键
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The resource name follows the orientation; getIdentifier returns 0 when the name is
        // absent, which keeps the height at 0.
        int resourceId = resources.getIdentifier(isPortrait(activity) ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        int height = 0;
        //获取NavigationBar的高度
        if (resourceId > 0 && checkDeviceHasNavigationBar(activity) && isNavigationBarVisible(activity)) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

        /**
         * @return 是否是竖屏
         */

        public static boolean isPortrait(Activity activity) {
            return activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT;
        }
        /**
         * @param activity the activity
         * @return 是否显示虚拟按键
         */
        private static boolean isNavigationBarVisible(Activity activity) {
            Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
            Point realPoint = new Point();
            display.getRealSize(realPoint);
            View decorView = activity.getWindow().getDecorView();
            // Before layout the content width is 0, so this branch then reports the bar as
            // visible.
            if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                //横屏时内容宽度与屏幕宽度不同,说明显示了导航栏
                View contentView = decorView.findViewById(android.R.id.content);
                return realPoint.x != contentView.getWidth();
            }
            //竖屏时可见区域底部与屏幕高度不同,说明显示了导航栏
            Rect rect = new Rect();
            // The visible frame excludes areas covered by system windows; a bottom equal to the
            // real height means nothing sits below the content.
            decorView.getWindowVisibleDisplayFrame(rect);
            return rect.bottom != realPoint.y;
        }

    /**
     * 判断设备是否有导航栏存在
     * @param mContext
     * @return
     */
    private static boolean checkDeviceHasNavigationBar(Activity mContext) {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDm = new DisplayMetrics();
        display.getRealMetrics(realDm);
        int realHeight = realDm.heightPixels;
        int realWidth = realDm.widthPixels;
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int displayHeight = dm.heightPixels;
        //屏幕实际尺寸大于可用尺寸,说明存在导航栏
        return realWidth - dm.widthPixels > 0 || realHeight - displayHeight > 0;
    }

    /**
     * Real metrics include the system decoration areas that getMetrics leaves out.
     */
    public static int getRealScreenHeight(Activity activity) {
        Display display =activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm=new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getRealScreenWidth(Activity activity) {
        Display display =activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm=new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static  void setProView(Activity activity,View view ,View proView, int num){
        int width=activity.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) view.getLayoutParams();
        if(0==num) {
            proView.setVisibility(View.VISIBLE);
        }else{
            proView.setVisibility(View.VISIBLE);
            // Multiplying before dividing keeps integer truncation to the last step. Example:
            // width 1080, with dip2px results of 456 and 60, and num 25: (1080 - 456 + 60) * 75 /
            // 100 = 513. A num of 0 keeps the existing width.
            params.width =
                    (width-DeviceUtil.dip2px(activity,152)
                            +DeviceUtil.dip2px(activity,proView.getLayoutParams().width))
                            *(100-num)/100;
        }
        view.setLayoutParams(params);

    }

}
