/*
 * Styles buttons from the shared Base.style. setBtnDrawable builds enabled and disabled
 * backgrounds through createDrawable and combines them into a state list. It applies text color
 * and size only where the style sets them.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.http.bean.TtdStyle;

public class Utils {

    /**
     * 按 Base.style 设置按钮的背景（可用 / 不可用两种状态）、文字颜色与大小
     */
    public static void setBtnDrawable(TextView textView, Context context) {
        TtdStyle style = Base.style;
        // The style radius is in dp; for example, 4 on a screen with density 2 becomes 8 pixels.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.getRadius(), context.getResources().getDisplayMetrics());

        GradientDrawable enable = createDrawable(style.getBtnBgEnableFromColor(), style.getBtnBgEnableEndColor(), style.getBtnBgColorEnable(), radius);
        String disableColor = TextUtils.isEmpty(style.getBtnBgColorDisable()) ? "#CCCCCC" : style.getBtnBgColorDisable();
        GradientDrawable disable = createDrawable(style.getBtnBgDisableFromColor(), style.getBtnBgDisableEndColor(), disableColor, radius);

        StateListDrawable drawable = new StateListDrawable();
        // A state list uses the first entry that matches, so the not-enabled entry must come
        // before the empty catch-all. In the reverse order the enabled look would always win.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disable);
        drawable.addState(new int[]{}, enable);
        textView.setBackground(drawable);

        if (!TextUtils.isEmpty(style.getBtnTextColor())) {
            textView.setTextColor(Color.parseColor(style.getBtnTextColor()));
        }
        // A size of zero or less leaves the TextView's own text size unchanged.
        if (style.getBtnTextSize() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getBtnTextSize());
        }
    }

    /**
     * 起止颜色都设置时用渐变，否则用单色
     */
    private static GradientDrawable createDrawable(String fromColor, String endColor, String color, float radius) {
        GradientDrawable drawable;
        // Both gradient ends must be set. With only one of them, the single color argument is used
        // and the partial gradient is ignored.
        if (!TextUtils.isEmpty(fromColor) && !TextUtils.isEmpty(endColor)) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(fromColor), Color.parseColor(endColor)});
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(color));
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
