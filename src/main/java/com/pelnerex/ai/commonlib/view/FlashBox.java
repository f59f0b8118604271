/*
 * Draws a border around the edge of the view and a shadow band just inside it, and pulses both by
 * animating each paint's alpha. startFlash runs two infinite animators on the two paints, with the
 * inner one starting after the configured delay. cancelFlash and cancelFlashInner stop them
 * separately, so the shadow keeps pulsing until cancelFlashInner is called. Each animation frame
 * changes a paint and calls invalidate, which makes onDraw repaint with the new alpha.
 */
package com.pelnerex.ai.commonlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnerex.ai.commonlib.R;

/**
 * 人脸停留框：外框闪烁，内侧阴影延迟 boxAnimDelay 后闪烁
 */
public class FlashBox extends View {

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mBoxStrokeWidth;
    private float mBoxShadowWidth;
    private int mBoxAnimDelay;
    private ValueAnimator mFlashAnimator;
    private ValueAnimator mInnerAnimator;

    public FlashBox(Context context) {
        this(context, null);
    }

    public FlashBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlashBox);
        int boxColor = a.getColor(R.styleable.FlashBox_boxColor, Color.parseColor("#086AFF"));
        int shadowColor = a.getColor(R.styleable.FlashBox_boxShadowColor, Color.parseColor("#66086AFF"));
        float density = getResources().getDisplayMetrics().density;
        mBoxStrokeWidth = a.getDimension(R.styleable.FlashBox_boxStrokeWidth, 3 * density);
        mBoxShadowWidth = a.getDimension(R.styleable.FlashBox_boxShadowWidth, 8 * density);
        mBoxAnimDelay = a.getInt(R.styleable.FlashBox_boxAnimDelay, 300);
        // Recycling returns the TypedArray to the framework. Every attribute has to be read before
        // this call.
        a.recycle();
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setColor(boxColor);
        mBoxPaint.setStrokeWidth(mBoxStrokeWidth);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setColor(shadowColor);
        mShadowPaint.setStrokeWidth(mBoxShadowWidth);
        // The shadow starts invisible until its animator runs. setAlpha replaces the alpha of the
        // configured color, both here and in the animator.
        mShadowPaint.setAlpha(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is centred on the rectangle edge, so an inset of half the stroke keeps the full
        // border inside the view.
        float half = mBoxStrokeWidth / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRect(mRect, mBoxPaint);
        // Puts the shadow band right inside the border. With density 2 the defaults are a 6 px
        // stroke and 16 px shadow, so the inset is 6+8=14 and the band covers 6 to 22 px from the
        // edge.
        float inner = mBoxStrokeWidth + mBoxShadowWidth / 2;
        mRect.set(inner, inner, getWidth() - inner, getHeight() - inner);
        canvas.drawRect(mRect, mShadowPaint);
    }

    /**
     * 显示并开始闪烁
     */
    public void startFlash() {
        setVisibility(VISIBLE);
        // Cancelling first stops two animators from writing the same paint when startFlash is
        // called again.
        cancelAnimator(mFlashAnimator);
        cancelAnimator(mInnerAnimator);
        mFlashAnimator = createAnimator(mBoxPaint, 0);
        mInnerAnimator = createAnimator(mShadowPaint, mBoxAnimDelay);
        mFlashAnimator.start();
        mInnerAnimator.start();
    }

    /**
     * 停止外框闪烁并隐藏
     */
    public void cancelFlash() {
        cancelAnimator(mFlashAnimator);
        mFlashAnimator = null;
        // Resets the border to full opacity, so the next startFlash does not begin from a faded
        // frame.
        mBoxPaint.setAlpha(255);
        setVisibility(GONE);
    }

    /**
     * 停止内侧阴影闪烁
     */
    public void cancelFlashInner() {
        cancelAnimator(mInnerAnimator);
        mInnerAnimator = null;
        // Hides the shadow as the constructor does and repaints so the change is visible.
        mShadowPaint.setAlpha(0);
        invalidate();
    }

    public boolean isFlashing() {
        // After cancelFlash the field is null. After detaching, the animator is cancelled but
        // still held, and isStarted returns false.
        return mFlashAnimator != null && mFlashAnimator.isStarted();
    }

    private ValueAnimator createAnimator(final Paint paint, int delay) {
        // One pass from 255 down to 60 takes 500 ms and REVERSE plays it back up, so one full
        // pulse lasts 1000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(255, 60);
        animator.setDuration(500);
        // The delay applies only before the first cycle, so the inner pulse stays offset from the
        // border by that much.
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setAlpha((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
        return animator;
    }

    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animators when the view leaves the window, so they no longer call
        // invalidate on a detached view.
        cancelAnimator(mFlashAnimator);
        cancelAnimator(mInnerAnimator);
        super.onDetachedFromWindow();
    }
}
