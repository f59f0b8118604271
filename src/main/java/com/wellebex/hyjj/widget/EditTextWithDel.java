/*
 * Adds a clear icon to the right compound drawable. showClear runs on every text change, on every
 * focus change, and once at construction, and decides each time whether the icon is shown.
 * onTouchEvent treats a finger lifted over that icon as a tap that empties the field.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.wellebex.hyjj.R;

/**
 * An input with a clear icon at its right end, shown while it has focus and holds text; a tap on
 * the icon empties it.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable clear;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clear = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        if (clear != null) {
            // setCompoundDrawables draws at the drawable's own bounds, so without these the icon
            // would be zero-sized and the hit width in onTouchEvent would be 0.
            clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A focus listener set later by a caller replaces this one, and the icon would then stop
        // following focus.
        setOnFocusChangeListener((v, hasFocus) -> showClear());
        showClear();
    }

    private void showClear() {
        if (clear == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        boolean show = isEnabled() && hasFocus() && length() > 0;
        // Only the right slot is touched, so the left, top and bottom drawables a layout sets are
        // kept.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The icon occupies the right edge just inside the padding. For example, with width 600,
        // paddingRight 20 and a 48-wide icon, a release at x ≥ 532 clears the field.
        if (right != null && clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Emptying the field fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
