/*
 * Builds six boxes and lays a hidden numeric input over them. Digits typed into the input redraw
 * the boxes as dots. On the sixth digit the listener gets the whole string. clearedit empties the
 * input, which blanks the boxes through the same watcher.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.utils.DeviceUtil;

/**
 * Six boxes for a six-digit password: the digits go into an input laid over the boxes, each box
 * shows a dot for a digit typed, and the listener hears the password once all six are in.
 */
public class LayoutPwdView extends FrameLayout {

    /**
     * Sets the number of boxes, the input's length cap, and the length that counts as complete.
     */
    private static final int LENGTH = 6;

    /** Hears the whole password. */
    public interface SixPwdListener {
        void onInputComplete(String pwd);
    }

    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private SixPwdListener listener;

    public LayoutPwdView(Context context) {
        this(context, null);
    }

    public LayoutPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = DeviceUtil.dip2px(context, 44);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#222222"));
            box.setTextSize(20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(DeviceUtil.dip2px(context, 1), Color.parseColor("#DCDDDE"));
            box.setBackground(frame);
            // Width 0 with weight 1 gives every box an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            row.addView(box, params);
            boxes[i] = box;
        }
        // The row is added first so that the input, added after it, lies on top and takes the
        // taps.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // A seventh digit is refused, so the text never exceeds six characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Text, background and cursor are made invisible, so only the boxes show what was typed.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        // Gives screen readers a name for the otherwise invisible field.
        input.setContentDescription("交易密码");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Redraws all six boxes on every change, so deleting a digit empties its box
                    // too.
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                // Fires each time the length reaches six; deleting one digit and typing another
                // fires again.
                if (s.length() == LENGTH && listener != null) {
                    listener.onInputComplete(s.toString());
                }
            }
        });
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
    }

    public void setListener(SixPwdListener listener) {
        this.listener = listener;
    }

    /** Empties the boxes. */
    public void clearedit() {
        // With the text empty, the watcher blanks all boxes and does not call the listener.
        input.setText("");
    }

    /** True when all six digits are in. */
    public boolean isComplete() {
        return input.length() == LENGTH;
    }
}
