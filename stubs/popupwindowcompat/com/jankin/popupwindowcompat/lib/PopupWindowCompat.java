// Stand-in for PopupWindowCompat (com.jankin.popupwindowcompat, not served on Maven Central): a
// PopupWindow whose drop-down (match-parent height) opens right under its anchor and fills the rest
// of the screen below it, as on Android 7 and later.
package com.jankin.popupwindowcompat.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowCompat extends PopupWindow {

    public PopupWindowCompat(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int below = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            if (below > 0)
                setHeight(below);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
