/*
 * Reuses the advert dialog and adds ClickCancel, which HomeAdDialog's onClose hook calls when the
 * close button is tapped.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.view.View;

/**
 * A picture the home page pops up once (the year bill): the home advert's dialog, a tap on it runs
 * the caller's listener; the close button also tells ClickCancel.
 */
public class HomeloadDialog extends HomeAdDialog {

    public interface ClickCancel {
        void click();
    }

    private ClickCancel clickCancel;

    public HomeloadDialog(Context context, String imageUrl, View.OnClickListener onClickListener, ClickCancel clickCancel) {
        super(context, imageUrl, onClickListener);
        this.clickCancel = clickCancel;
    }

    @Override
    protected void onClose() {
        // A tap on the picture does not reach here; only the close button does.
        if (clickCancel != null) {
            clickCancel.click();
        }
    }
}
