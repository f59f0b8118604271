/*
 * Resizes an activity's content when the soft keyboard shows or hides. assistActivity hooks a
 * global layout listener onto the first child of the content frame. On each layout pass the
 * listener reads the visible window frame. When its bottom has moved, the child's height is set to
 * that bottom if more than a quarter of the screen is hidden, and back to match parent otherwise.
 * The object stays alive only through that listener.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard where the window does not resize by itself
 * (full-screen or transparent status bar): the content is given the height the keyboard leaves.
 */
public class SoftKeyInputHidWidget {

    private final View content;
    private final ViewGroup.LayoutParams params;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyInputHidWidget(activity);
    }

    private SoftKeyInputHidWidget(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom of the visible frame in window coordinates is used as the usable height,
        // because the content starts at the top of the window.
        int height = visible.bottom;
        if (height == lastHeight || height <= 0) {
            return;
        }
        int full = content.getRootView().getHeight();
        // more than a quarter of the screen hidden: the keyboard is up
        params.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        // The height is recorded here, so the layout pass that requestLayout triggers returns
        // early at the check above.
        lastHeight = height;
    }
}
