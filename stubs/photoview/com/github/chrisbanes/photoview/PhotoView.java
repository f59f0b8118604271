// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview; not served): an image view whose
// picture two fingers zoom (1x up to the maximum scale, 3x unless set) about the point between them; clicks reach its click listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private float maxScale = 3f;

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(maxScale, scale * d.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                if (scale == 1f) {
                    zoom.reset();
                }
                setImageMatrix(fitted());
                return true;
            }
        });
    }

    /** The largest zoom (3 unless set). */
    public void setMaximumScale(float maxScale) {
        // Unchecked here, while PhotoView's own setter throws IllegalArgumentException unless the
        // maximum exceeds the medium scale.
        this.maxScale = maxScale;
    }

    /** The fit-centre placement of the picture followed by the zoom. */
    private Matrix fitted() {
        Matrix m = new Matrix();
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getWidth() > 0) {
            float s = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                    (float) getHeight() / getDrawable().getIntrinsicHeight());
            m.postScale(s, s);
            m.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * s) / 2f,
                    (getHeight() - getDrawable().getIntrinsicHeight() * s) / 2f);
        }
        m.postConcat(zoom);
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || detector.isInProgress()) {
            if (getScaleType() != ScaleType.MATRIX) {
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(fitted());
            }
            return true;
        }
        // One-finger touches go to the plain image view, so there is no panning of a zoomed
        // picture and no double-tap zoom, both of which PhotoView has.
        return super.onTouchEvent(event);
    }
}
