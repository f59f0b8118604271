/*
 * On each animation frame, rebuilds the crop view's draw matrix as a uniform scale by the animated
 * value about the source bitmap's centre, followed by a fixed offset, then asks the view to
 * redraw. The offset is captured once at construction and does not change during the animation.
 */
package com.pelnerex.rco.ocr2;

import android.animation.ValueAnimator;

import com.pelnerex.ai.ocr.standard.view.CropView;

public class CropAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final CropView cropView;
    public final float offsetX;
    public final float offsetY;

    public CropAnimationListener(CropView cropView, float offsetX, float offsetY) {
        this.cropView = cropView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float value = (Float)animation.getAnimatedValue();
        CropView.getDrawMatrix(this.cropView).setTranslate(0.0F, 0.0F);
        // The pivot uses integer division, so a 101-pixel-wide bitmap pivots at x = 50.
        CropView.getDrawMatrix(this.cropView).setScale(value, value, (float)(CropView.getSourceBitmap(this.cropView).getWidth() / 2), (float)(CropView.getSourceBitmap(this.cropView).getHeight() / 2));
        // postTranslate is applied after the scale, so the offset moves the scaled image and is
        // not itself scaled.
        CropView.getDrawMatrix(this.cropView).postTranslate(this.offsetX, this.offsetY);
        this.cropView.invalidate();
    }
}
