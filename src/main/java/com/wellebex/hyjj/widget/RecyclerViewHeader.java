/*
 * Keeps a header view in step with a list. attachTo registers two things: an item decoration that
 * pads the top of adapter row 0 by the header's own height, and a scroll listener that moves the
 * header up by the running total of vertical scroll. detach removes both. onSizeChanged asks the
 * list to recompute its offsets whenever the header's height changes, so the gap always matches.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header laid over the top of a RecyclerView that scrolls away with the list: the list keeps a
 * gap above its first row as tall as the header, and the header moves up as the list scrolls.
 */
public class RecyclerViewHeader extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * Sum of every dy since the last attachTo. It is reset to 0 there, so a re-attached header
     * starts unshifted.
     */
    private int scrolled;

    private final RecyclerView.ItemDecoration gap = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // getHeight() is 0 before the header's first layout. The gap is corrected once
                // onSizeChanged calls invalidateItemDecorations.
                outRect.top = getHeight();
            }
        }
    };

    private final RecyclerView.OnScrollListener follow = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            scrolled += dy;
            // Example: after 120 px of downward scroll the header sits at -120, so its bottom
            // stays level with the bottom of the gap above row 0.
            setTranslationY(-scrolled);
        }
    };

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets vertical orientation. The one-argument constructor keeps the
        // LinearLayout default.
        setOrientation(VERTICAL);
    }

    /** Puts the header over the top of the list. */
    public void attachTo(RecyclerView recyclerView) {
        // Detaching first keeps the decoration on one list at a time. It also stops a second
        // attach to the same list from adding the decoration and listener twice.
        detach();
        this.recyclerView = recyclerView;
        scrolled = 0;
        setTranslationY(0);
        recyclerView.addItemDecoration(gap);
        recyclerView.addOnScrollListener(follow);
    }

    /** Lets the list go back to its own top. */
    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(gap);
            recyclerView.removeOnScrollListener(follow);
            recyclerView = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change alters the gap, so a change of width alone does not trigger a new
        // offset pass.
        if (recyclerView != null && h != oldh) {
            recyclerView.invalidateItemDecorations();
        }
    }
}
