/*
 * A bottom popup for choosing one string. The constructor builds a white vertical LinearLayout
 * with a 50 dp row for each string, followed by a cancel row, and makes it the content. The popup
 * is full width and as tall as its rows. Tapping a row writes its string into target and dismisses
 * the popup. show places the popup at the bottom of the activity's window.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hyjj.utils.DeviceUtil;

import java.util.List;

/**
 * A choice from a short list at the bottom of the screen; the choice is written into the given
 * text view.
 */
public class SelectPopWindow extends PopupWindow {

    private final Activity activity;

    public SelectPopWindow(Activity activity, final TextView target, List<String> items) {
        super(activity);
        this.activity = activity;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // dip2px turns 50 dp into pixels once. The same height is used for every row, including
        // the cancel row.
        int height = DeviceUtil.dip2px(activity, 50);
        for (final String item : items) {
            TextView row = new TextView(activity);
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(Color.parseColor("#222222"));
            // Each listener captures its own item, so the text written into target is always that
            // row's string.
            row.setOnClickListener(v -> {
                target.setText(item);
                dismiss();
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        TextView cancel = new TextView(activity);
        // The cancel row only dismisses the popup and leaves target's text as it was.
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#999999"));
        cancel.setOnClickListener(v -> dismiss());
        list.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss a PopupWindow on older Android versions only when it has a
        // background drawable. Together with outside touchable and focusable, a tap outside the
        // popup or the back key closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show() {
        View root = activity.getWindow().getDecorView();
        // The decor view only supplies the window token. Bottom gravity with zero offsets puts the
        // popup against the screen's bottom edge.
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }
}
