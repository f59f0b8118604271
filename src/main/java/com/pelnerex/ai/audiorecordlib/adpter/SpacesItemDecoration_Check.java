/*
 * Spaces list rows by adding space on the left and bottom of every row, and on the top of the
 * first row only. With space 10, the first row gets 10 above and below it, and each later row gets
 * 10 below.
 */
package com.pelnerex.ai.audiorecordlib.adpter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration_Check extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration_Check(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = 0;
        outRect.bottom = space;
        // Only position 0 gets top space, so gaps between rows come from the bottom offsets alone
        // and are not doubled.
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }

}
