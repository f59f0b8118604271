/*
 * Wraps the platform checked-change listener so callers receive this SwitchButton itself rather
 * than a CompoundButton.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch whose listener hears the switch itself and its new state.
 */
public class SwitchButton extends SwitchCompat {

    /** Hears a change of state. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Passing null clears the listener. The cast fixes the lambda to the CompoundButton
        // listener type, because this class also has a same-named method taking its own one-method
        // interface.
        super.setOnCheckedChangeListener(listener == null ? null
                : (android.widget.CompoundButton.OnCheckedChangeListener) (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
