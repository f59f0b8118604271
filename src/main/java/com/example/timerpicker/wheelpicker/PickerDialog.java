/*
 * Base bottom dialog for the pickers. The constructor builds a vertical layout of a button bar, a
 * 1 px line and a body frame, asks the subclass for its body view, and styles everything from
 * DialogConfig's colours. The window gets a transparent background, bottom gravity and full width.
 * Cancel only dismisses the dialog; OK calls onOk and then dismisses it.
 */
package com.example.timerpicker.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.timerpicker.dialog.DialogColor;
import com.example.timerpicker.dialog.DialogConfig;

/**
 * A dialog at the bottom of the screen: a bar with 取消 and 确定 over a line, then the body (the
 * wheels). Either button closes it unless the caller gives the button its own listener.
 */
abstract class PickerDialog extends Dialog {
    protected final Activity activity;
    private final TextView cancelView;
    private final TextView okView;
    private final View topLineView;
    private final FrameLayout bodyView;

    PickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The colours are read once here, so changing the DialogConfig colours later does not
        // restyle a dialog that is already built.
        DialogColor color = DialogConfig.getDialogColor();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(color.contentBackgroundColor());
        LinearLayout bar = new LinearLayout(activity);
        cancelView = button("取消", color.cancelTextColor());
        okView = button("确定", color.okTextColor());
        View space = new View(activity);
        bar.addView(cancelView);
        // A zero-width view with weight 1 takes the spare width, which pushes OK to the right end.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(okView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        topLineView = new View(activity);
        topLineView.setBackgroundColor(color.topLineColor());
        root.addView(topLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bodyView = new FrameLayout(activity);
        // createBodyView runs while this constructor is still going. activity is already set, but
        // the subclass's own field initializers and constructor body have not yet run.
        bodyView.addView(createBodyView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves the root's colour as the only one seen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Replacing a button's listener through getCancelView or getOkView drops these handlers,
        // so onOk and the dismiss no longer happen.
        cancelView.setOnClickListener(v -> dismiss());
        okView.setOnClickListener(v -> {
            onOk();
            dismiss();
        });
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    protected int dp(float value) {
        // Converts dp to px and truncates the result; for example, dp(48) at density 2.0 gives 96
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /** The wheels. */
    protected abstract View createBodyView();

    /** What 确定 does when the caller has not given it a listener. */
    protected void onOk() {
    }

    /** The body's height, in dp. */
    public void setBodyHeight(int height) {
        // The body was added with LinearLayout params, so its height can be changed in place and
        // requestLayout applies it; for example, 250 at density 3.0 gives 750 px.
        bodyView.getLayoutParams().height = dp(height);
        bodyView.requestLayout();
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getOkView() {
        return okView;
    }

    public View getTopLineView() {
        return topLineView;
    }
}
