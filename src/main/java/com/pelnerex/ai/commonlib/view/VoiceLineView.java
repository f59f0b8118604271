package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnerex.ai.commonlib.R;

import java.util.LinkedList;

/**
 * 音量波形：viewMode 0 为正弦线，1 为自右向左滚动的柱形
 */
public class VoiceLineView extends View {

    private static final int MODE_LINE = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinkedList<Float> mRectHeights = new LinkedList<>();
    private int mViewMode;
    private int mVoiceLineColor;
    private int mMiddleLineColor;
    private float mMiddleLineHeight;
    private float mRectWidth;
    private float mRectSpace;
    private float mRectInitHeight;
    private int mMaxVolume;
    private int mSensibility;
    private int mFineness;
    private int mLineSpeed;
    private float mVolume;
    private float mTranslateX;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        mViewMode = a.getInt(R.styleable.voiceView_viewMode, MODE_LINE);
        mVoiceLineColor = a.getColor(R.styleable.voiceView_voiceLine, Color.parseColor("#086AFF"));
        mMiddleLineColor = a.getColor(R.styleable.voiceView_middleLine, Color.parseColor("#9FAEC7"));
        mMiddleLineHeight = a.getDimension(R.styleable.voiceView_middleLineHeight, density);
        mRectWidth = a.getDimension(R.styleable.voiceView_rectWidth, 3 * density);
        mRectSpace = a.getDimension(R.styleable.voiceView_rectSpace, 2 * density);
        mRectInitHeight = a.getDimension(R.styleable.voiceView_rectInitHeight, 2 * density);
        mMaxVolume = a.getInt(R.styleable.voiceView_maxVolume, 20);
        mSensibility = a.getInt(R.styleable.voiceView_sensibility, 4);
        mFineness = a.getInt(R.styleable.voiceView_fineness, 1);
        mLineSpeed = a.getInt(R.styleable.voiceView_lineSpeed, 90);
        a.recycle();
        mMiddlePaint.setColor(mMiddleLineColor);
        mPaint.setColor(mVoiceLineColor);
        mPaint.setStrokeWidth(density);
    }

    /**
     * @param volume 音量级别，0 到 maxVolume，超出取边界
     */
    public void setVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > mMaxVolume) {
            volume = mMaxVolume;
        }
        mVolume = volume * mSensibility / (float) mMaxVolume;
        if (mViewMode != MODE_LINE) {
            mRectHeights.add(mRectInitHeight + volume / (float) mMaxVolume * getHeight());
            int max = (int) (getWidth() / (mRectWidth + mRectSpace)) + 1;
            while (mRectHeights.size() > max) {
                mRectHeights.removeFirst();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawRect(0, centerY - mMiddleLineHeight / 2, getWidth(), centerY + mMiddleLineHeight / 2, mMiddlePaint);
        if (mViewMode == MODE_LINE) {
            float amplitude = Math.min(centerY, mVolume * centerY / mSensibility);
            float lastX = 0;
            float lastY = centerY;
            int step = Math.max(1, mFineness);
            for (int x = step; x <= getWidth(); x += step) {
                float y = centerY + (float) (amplitude * Math.sin((x + mTranslateX) * 2 * Math.PI / Math.max(1, getWidth() / 2f)));
                canvas.drawLine(lastX, lastY, x, y, mPaint);
                lastX = x;
                lastY = y;
            }
            mTranslateX += mLineSpeed / 10f;
        } else {
            float right = getWidth();
            for (int i = mRectHeights.size() - 1; i >= 0; i--) {
                float h = mRectHeights.get(i) / 2;
                canvas.drawRect(right - mRectWidth, centerY - h, right, centerY + h, mPaint);
                right -= mRectWidth + mRectSpace;
            }
        }
    }
}
