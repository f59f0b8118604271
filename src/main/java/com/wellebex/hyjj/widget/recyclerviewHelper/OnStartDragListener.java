/*
 * Declares one callback that receives the view holder to start dragging.
 */
package com.wellebex.hyjj.widget.recyclerviewHelper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {


    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
