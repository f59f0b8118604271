/*
 * Gesture listener for a crop view that reacts only to scrolling. Drag distances are passed to the
 * view to move the image, while taps, presses and flings are ignored.
 */
package com.pelnerex.rco.ocr2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelnerex.ai.ocr.standard.view.CropView;

public class CropGestureListener implements GestureDetector.OnGestureListener {

    public final CropView cropView;

    public CropGestureListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Returning true from onDown is required for the GestureDetector to keep delivering the rest
     * of the gesture, including scroll events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector reports distances as last position minus current position since the
        // previous scroll event.
        CropView.scrollImage(this.cropView, distanceX, distanceY);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }
}
