/*
 * Builds the view for one banner page, then fills it with the data item for a position.
 */
package com.wellebex.hyjj.widget.bybanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one page of the banner and binds its data.
 */
public interface ByBannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
