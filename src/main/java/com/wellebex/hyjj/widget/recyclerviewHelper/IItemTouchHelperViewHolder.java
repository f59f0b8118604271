/*
 * Declares the callbacks a view holder implements for selection and clearing.
 */
package com.wellebex.hyjj.widget.recyclerviewHelper;

public interface IItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
