/*
 * Records a surface view's width and height after its next global layout pass, then stops
 * listening.
 */
package com.pelnerex.rco.ocr2;

import android.view.ViewTreeObserver;

import com.pelnerex.ai.ocr.standard.view.AutoFitSurfaceView;

public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AutoFitSurfaceView view;

    public PreviewLayoutListener(AutoFitSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this listener one-shot, so later layouts do not update the
        // stored size.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.viewWidth = view.getWidth();
        view.viewHeight = view.getHeight();
    }
}
