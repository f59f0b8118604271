/*
 * Extends commonlib's camera preview view with getRealRect, which converts a rectangle from the
 * parent's coordinates into this view's own and clips it to the view's bounds.
 */
package com.pelnerex.ai.selfai.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The camera preview of the bank card photo screen: commonlib's AutoFitSurfaceView that also maps
 * the card frame into its own coordinates.
 */
public class AutoFitSurfaceView extends com.pelnerex.ai.commonlib.camera.AutoFitSurfaceView {

    public AutoFitSurfaceView(Context context) {
        super(context);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The rectangle, given in the coordinates of this view's parent, in this view's own
     * coordinates, cut to its size.
     */
    public Rect getRealRect(Rect rect) {
        Rect real = new Rect(rect);
        real.offset(-getLeft(), -getTop());
        // Example: with the view at (0, 100) sized 720x1000, a frame at (40, 200, 680, 600)
        // becomes (40, 100, 680, 500); a rectangle wholly outside the view becomes empty.
        if (!real.intersect(0, 0, getWidth(), getHeight())) {
            real.setEmpty();
        }
        return real;
    }
}
