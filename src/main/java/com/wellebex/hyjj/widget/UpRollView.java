/*
 * A ViewFlipper that setViews fills. It flips every 3000 ms with fade in and fade out, and starts
 * flipping only when there is more than one view. Each view gets a click listener that reports its
 * position and the view itself. The listener is read at tap time, so it can be set before or after
 * setViews.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line ticker: shows its views one after the other, rolling up every few seconds; a tap
 * tells the listener which one was shown.
 */
public class UpRollView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public UpRollView(Context context) {
        this(context, null);
    }

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /** Replaces the rolled views (rolling starts when there is more than one). */
    public void setViews(List<View> views) {
        // Flipping stops before the children are cleared. A single new view then stays still,
        // because flipping is restarted only for two or more views.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View view = views.get(i);
            // This replaces any click listener the view already had.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position, view);
                }
            });
            addView(view);
        }
        if (views.size() > 1)
            startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
