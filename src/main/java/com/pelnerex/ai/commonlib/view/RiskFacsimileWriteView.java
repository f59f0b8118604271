/*
 * Provides a single-character writing pad for copying a given text: the target text is drawn large
 * in light grey and the user traces over it. All strokes collect in one Path. The listener fires
 * when a stroke ends and on clear(), and getFacsimileBitmap exports only the strokes.
 */
package com.pelnerex.ai.commonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 风险揭示抄录的单字书写板：底部显示待抄写的字（水印），笔迹改变时通知
 */
public class RiskFacsimileWriteView extends View {

    private final Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mWaterHintText = "";
    private OnPathChangedListener mOnPathChangedListener;

    public RiskFacsimileWriteView(Context context) {
        this(context, null);
    }

    public RiskFacsimileWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPenPaint.setColor(Color.BLACK);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeWidth(8 * density);
        mHintPaint.setColor(Color.parseColor("#DCDFE6"));
        mHintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWaterHintText(String text) {
        // Null becomes "", which onDraw treats as no watermark.
        mWaterHintText = text == null ? "" : text;
        invalidate();
    }

    public void setOnPathChangedListener(OnPathChangedListener listener) {
        mOnPathChangedListener = listener;
    }

    public boolean isEmpty() {
        return mPath.isEmpty();
    }

    public void clear() {
        mPath.reset();
        invalidate();
        // Clearing counts as a change, so listeners can update, for example, an enabled state.
        if (mOnPathChangedListener != null) {
            mOnPathChangedListener.onPathChanged();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new sub-path, so earlier strokes stay.
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
            // A tap with no movement adds only a moveTo, and Path.isEmpty still reports true after
            // it.
            case MotionEvent.ACTION_UP:
                if (mOnPathChangedListener != null) {
                    mOnPathChangedListener.onPathChanged();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming ACTION_DOWN is what makes the view receive the later MOVE and UP events.
        // Secondary-pointer actions fall to default and only trigger a redraw.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mWaterHintText)) {
            // The text size is 80% of the shorter side, so the character fits both ways.
            mHintPaint.setTextSize(Math.min(getWidth(), getHeight()) * 0.8f);
            // ascent is negative and descent positive, so subtracting half their sum from the
            // middle puts the text's vertical centre at the view's centre.
            float baseline = getHeight() / 2f - (mHintPaint.descent() + mHintPaint.ascent()) / 2;
            canvas.drawText(mWaterHintText, getWidth() / 2f, baseline, mHintPaint);
        }
        // The watermark is drawn first, so the strokes appear on top of it.
        canvas.drawPath(mPath, mPenPaint);
    }

    /**
     * 只含笔迹（不含水印）的图片，透明底
     */
    public Bitmap getFacsimileBitmap() {
        // createBitmap rejects zero sizes, so a view that has not been laid out yields a 1×1
        // bitmap. A new ARGB_8888 bitmap starts fully transparent, which leaves the background
        // clear.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPath(mPath, mPenPaint);
        return bitmap;
    }
}
