/*
 * Holds the row layout id and the item list for a NestFullListView, and leaves it to a subclass to
 * fill each row in onBind from the item, its position and that row's NestFullViewHolder.
 */
package com.wellebex.hyjj.widget.nestlistview;

import java.util.List;

/**
 * The items of a NestFullListView, the layout of a row, and how a row shows its item.
 */
public abstract class NestFullListViewAdapter<T> {

    private final int itemLayoutId;
    private List<T> datas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        this.itemLayoutId = itemLayoutId;
        // The list is held by reference and not copied, so later changes the caller makes to it
        // are what getDatas returns.
        this.datas = datas;
    }

    /** Fills the row holder for the item at pos. */
    public abstract void onBind(int pos, T bean, NestFullViewHolder holder);

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** New items; the list shows them after updateUI. */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
