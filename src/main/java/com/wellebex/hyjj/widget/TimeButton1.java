/*
 * Passes both constructors straight to TimeButton, so it behaves exactly like TimeButton.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "get code" button of the code check after a face check; it counts down as TimeButton does.
 */
public class TimeButton1 extends TimeButton {

    public TimeButton1(Context context) {
        super(context);
    }

    public TimeButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
