/*
 * Provides a freehand signature pad created in code with a fixed background color. Touches build
 * one Path that onDraw paints in black, and getBitmap renders the same Path onto that background
 * color at the view's size.
 */
package com.pelnerex.ai.commonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板
 */
public class SignatureBoardView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Kept because the exported bitmap does not include the view's own background and has to be
     * filled again.
     */
    private final int mBackgroundColor;

    public SignatureBoardView(Context context, int backgroundColor) {
        super(context);
        mBackgroundColor = backgroundColor;
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        setBackgroundColor(backgroundColor);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new sub-path, so earlier strokes stay until clear().
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event keeps MOVE events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        invalidate();
    }

    /**
     * 已写的笔迹
     */
    public Path getPath() {
        // Returns the live Path, so any change by the caller alters the board's strokes.
        return mPath;
    }

    /**
     * 签名图片（控件大小）
     */
    public Bitmap getBitmap() {
        // Using at least 1×1 prevents an exception when the view has no size yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBackgroundColor);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }
}
