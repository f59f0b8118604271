/*
 * Connects RecyclerView's ItemTouchHelper to an adapter that implements IItemTouchHelperAdapter
 * and to row holders that implement IItemTouchHelperViewHolder. ItemTouchHelper calls
 * getMovementFlags to decide which gestures are allowed, then onMove during a drag and onSwiped
 * after a swipe. The callback turns each of these into adapter positions for the adapter.
 * onSelectedChanged and clearView frame a gesture, telling the row when it is picked up and when
 * it is released.
 */
package com.wellebex.hyjj.widget.recyclerviewHelper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a list be dragged up and down (by long press or a drag handle) and swiped away;
 * hands each move and swipe to the adapter, and tells the row when it is picked up and let go.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final IItemTouchHelperAdapter adapter;

    public MyItemTouchHelperCallback(IItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * With long press off, a drag begins only when the caller starts it through ItemTouchHelper,
     * for example from a drag handle.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag directions are up and down only. The swipe directions are 0, so no horizontal swipe
        // gesture is permitted.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both adapter positions are taken before the adapter reorders its data. Returning true
        // tells ItemTouchHelper that the move was accepted, so it keeps dragging from the new
        // slot.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a move from idle into a drag or swipe state marks the row as selected. The idle
        // call that comes when the gesture ends is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof IItemTouchHelperViewHolder) {
            ((IItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class resets the row's drag translation first, then the row is told to drop its
        // selected look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof IItemTouchHelperViewHolder) {
            ((IItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
