package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 播报话术：按播放进度把已读文字染色；文字排版后回调高度，读过换行时回调一行所占比例
 */
public class TtsView extends TextView {

    public static final int COLOR_SELECT = Color.parseColor("#086AFF");

    private int mDyeingColor = COLOR_SELECT;
    private String mText = "";
    private int mEnterCount;
    private AttributeCallback mAttributeCallback;

    public TtsView(Context context) {
        super(context);
    }

    public TtsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TtsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDyeingColor(int color) {
        mDyeingColor = color;
    }

    public void setAttributeCallback(AttributeCallback callback) {
        mAttributeCallback = callback;
    }

    /**
     * 换一段话术，进度归零；排版完成后回调高度
     */
    public void setNewText(String text) {
        mText = text == null ? "" : text;
        mEnterCount = 0;
        setText(mText);
        post(new Runnable() {
            @Override
            public void run() {
                if (mAttributeCallback != null) {
                    mAttributeCallback.onHeight(getHeight());
                }
            }
        });
    }

    /**
     * @param progress 播放进度 0-1
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        int end = (int) (mText.length() * progress);
        SpannableString spannable = new SpannableString(mText);
        spannable.setSpan(new ForegroundColorSpan(mDyeingColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
        int enterCount = 0;
        for (int i = 0; i < end; i++) {
            if (mText.charAt(i) == '\n') {
                enterCount++;
            }
        }
        while (mEnterCount < enterCount) {
            mEnterCount++;
            if (mAttributeCallback != null) {
                mAttributeCallback.onEnter(getLineHeightProportion());
            }
        }
    }

    /**
     * 一行文字占整个控件高度的比例
     */
    public float getLineHeightProportion() {
        int height = getHeight();
        return height == 0 ? 0 : (float) getLineHeight() / height;
    }

    /**
     * 清除染色
     */
    public void reSet() {
        mEnterCount = 0;
        setText(mText);
    }

    public interface AttributeCallback {
        void onHeight(int ignoreEnterHeight);

        void onEnter(float proportionHeight);
    }
}
