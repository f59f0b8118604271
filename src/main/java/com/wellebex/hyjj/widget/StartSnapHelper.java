/*
 * Changes LinearSnapHelper for horizontal LinearLayoutManagers. findSnapView picks the first
 * visible item if at least half of it still shows, and the next item otherwise.
 * calculateDistanceToFinalSnap returns how far that item's start lies from the list's padded
 * start, so the snap scroll lines it up there. Other layout managers fall back to centre snapping
 * in findSnapView. The OrientationHelper is cached per layout manager.
 */
package com.wellebex.hyjj.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that the item nearest its start lines up with the list's start (not
 * its centre).
 */
public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper helper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Both entries start at 0. A vertical manager therefore gets a zero distance and no snap
        // scroll.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = helper(layoutManager);
            // Example: with 16 px start padding and a target starting at 40 px, the list scrolls
            // 24 px. A target starting left of the padding gives a negative value and scrolls
            // back.
            out[0] = h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally())
            return super.findSnapView(layoutManager);
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION)
            return null;
        // at the end of the list the last item stays whole
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1)
            return null;
        // Returning null means no snap at all, so the list is left where the user stopped it.
        View firstView = lm.findViewByPosition(first);
        OrientationHelper h = helper(layoutManager);
        // Example: a 300 px item whose end is at 160 px has at least half showing, because 160 is
        // at least 150, so it is snapped to. An end at 100 px passes on to the next item.
        if (h.getDecoratedEnd(firstView) >= h.getDecoratedMeasurement(firstView) / 2 && h.getDecoratedEnd(firstView) > 0)
            return firstView;
        return lm.findViewByPosition(first + 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt when the layout manager changes, so measurements never come from a
        // stale manager.
        if (helper == null || helper.getLayoutManager() != layoutManager)
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        return helper;
    }
}
