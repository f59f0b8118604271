/*
 * Sets inter-word justification in both constructors. The platform layout then stretches every
 * line to both edges except the last line of each paragraph.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose lines are justified (stretched to both edges).
 */
public class XQJustifyTextView extends AppCompatTextView {

    public XQJustifyTextView(Context context) {
        super(context);
        init();
    }

    public XQJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
