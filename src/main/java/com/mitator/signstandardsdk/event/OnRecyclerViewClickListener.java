/*
 * Abstract only by declaration; onItemClick does nothing by default, so subclasses override it as
 * needed.
 */
package com.mitator.signstandardsdk.event;

import android.view.View;

/**
 * 列表条目点击
 */
public abstract class OnRecyclerViewClickListener {

    public void onItemClick(View view, Object objData, int position) {
    }
}
