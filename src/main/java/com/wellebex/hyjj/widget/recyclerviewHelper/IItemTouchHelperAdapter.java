/*
 * Declares the callbacks an adapter implements for item moves and dismissals.
 */
package com.wellebex.hyjj.widget.recyclerviewHelper;

public interface IItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
