/*
 * Sizes a SurfaceView to a width/height ratio, either fitting wholly inside the space the parent
 * offers or covering it and spilling past it. setAspectRatio stores the mode and ratio and asks
 * for a new layout, and onMeasure then derives one side from the other.
 */
package com.pelnerex.ai.commonlib.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 按预览宽高比调整尺寸的SurfaceView
 */
public class AutoFitSurfaceView extends SurfaceView {

    /**
     * 铺满：按比例放大到覆盖整个可用区域（超出部分被裁掉）
     */
    public static final int MODE_FILL = 2;

    /**
     * Defaults to 0, so until a mode is set the view fits inside the space.
     */
    private int mMode;
    private double mAspectRatio;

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
     * @param mode  MODE_FILL 铺满，其他值为完整显示
     * @param ratio 宽/高
     */
    public void setAspectRatio(int mode, double ratio) {
        // Zero is rejected as well, because onMeasure divides by the ratio.
        if (ratio <= 0) {
            throw new IllegalArgumentException("Ratio cannot be negative.");
        }
        mMode = mode;
        mAspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Before a ratio is set, or while either side is zero, the size from super.onMeasure stays
        // as it is.
        if (mAspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        // Example with 1080x1920 available and ratio 0.75: in fit mode 1080 > 1440 is false, so
        // the size is 1080x1440; in fill mode 1080 < 1440 is true, so the size is 1440x1920.
        boolean widthFirst = mMode == MODE_FILL ? width < height * mAspectRatio : width > height * mAspectRatio;
        if (widthFirst) {
            setMeasuredDimension((int) (height * mAspectRatio), height);
        } else {
            setMeasuredDimension(width, (int) (width / mAspectRatio));
        }
    }
}
