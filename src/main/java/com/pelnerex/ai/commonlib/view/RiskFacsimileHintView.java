/*
 * Displays a text inside a vertically scrolling container in three colors: one for the characters
 * before the current index, one for the current character and one for those after it. It also
 * scrolls so that the line holding the current character stays visible. init creates the single
 * TextView child, and setText converts the text to full-width characters and resets the index.
 * setText, setIndex and setSplitTextColor each rebuild the colored text through refresh().
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RiskFacsimileHintView extends ScrollView {

    private static final String TAG = "RiskFacsimileHintView";

    /**
     * Full-width copy of the text passed to setText. The conversion maps each character to exactly
     * one character, so its indices match the caller's.
     */
    private CharSequence mText;
    private int mBeforeColor = Color.BLACK;
    private int mCurrColor = Color.BLACK;
    private int mAfterColor = Color.BLACK;

    private TextView mTextView;

    /**
     * Kept between 0 and the text length; a value equal to the length shows every character in the
     * before color.
     */
    private int mCurrIndex;
    private Context mContext;

    public RiskFacsimileHintView(Context context) {
        this(context, null);
    }

    public RiskFacsimileHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiskFacsimileHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        setVerticalScrollBarEnabled(false);

        mTextView = new TextView(context);
        // The break-strategy and hyphenation setters exist only from API 23, so older devices keep
        // the TextView defaults.
        if (Build.VERSION.SDK_INT >= 23) {
            mTextView.setBreakStrategy(0);
            mTextView.setHyphenationFrequency(2);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTextView, params);

    }

    /**
     * 设置文本并重置索引
     */
    public void setText(CharSequence text) {
        mText = toDBC(text);
        mCurrIndex = 0;

        refresh();
    }

    /**
     * 设置文本的索引，该索引文本即做高亮绘制
     */
    public void setIndex(int index) {
        // Negative indices are ignored and larger ones are clamped; for example, 7 on a
        // five-character text becomes 5. Without text the index is stored but nothing is redrawn,
        // and setText later resets it to 0.
        if (index >= 0) {
            this.mCurrIndex = index;

            if (mText != null) {
                int length = mText.length();
                if (mCurrIndex > length) {
                    mCurrIndex = length;
                }

                refresh();
            }
        }
    }

    public void setTextSize(float textSize) {
        mTextView.setTextSize(textSize);
    }

    public void setSplitTextColor(int beforeColor, int curColor, int afterColor) {
        this.mBeforeColor = beforeColor;
        this.mCurrColor = curColor;
        this.mAfterColor = afterColor;

        refresh();
    }

    private void refresh() {
        // Nothing is drawn for null or empty text, which is also the case when colors are set
        // before the first setText.
        if (TextUtils.isEmpty(mText)) {
            Log.d(TAG, "mText is Empty.");
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mText);
        ForegroundColorSpan beforeForegroundColorSpan = new ForegroundColorSpan(mBeforeColor);
        ForegroundColorSpan currForegroundColorSpan = new ForegroundColorSpan(mCurrColor);
        ForegroundColorSpan afterForegroundColorSpan = new ForegroundColorSpan(mAfterColor);
        // For a text of length 4 and index 1, the before color spans 0–2, the current color 1–2
        // and the after color 2–4, with the current span set after the before span that also
        // covers that character. An index of 4 or more colors the whole text with the before
        // color.
        if (mCurrIndex >= mText.length()) {
            builder.setSpan(beforeForegroundColorSpan, 0, mText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(beforeForegroundColorSpan, 0, mCurrIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(currForegroundColorSpan, mCurrIndex, mCurrIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(afterForegroundColorSpan, mCurrIndex + 1, mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(builder);

        // 滚动ScrollView，保证当前输入的文字可见
        if (mTextView.getLineCount() > 0) {
            // The visible height excludes padding, and scrolling is considered only when the text
            // is taller than that height.
            int scrollViewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            if (mTextView.getHeight() > scrollViewHeight) {
                // 需要滚动ScrollView
                int lineHeight = mTextView.getLineHeight();
                int currLineIndex = mTextView.getLayout().getLineForOffset(mCurrIndex);
                if ((currLineIndex + 1) * lineHeight > scrollViewHeight) { // 当前输入文字所在行超出可见区域
                    scrollTo(0, currLineIndex * lineHeight); // 将该行滚动到可见区域顶部
                }
            }
        }
    }

    /**
     * 将字符串转换为全角字符
     */
    private CharSequence toDBC(CharSequence input) {
        // Null or empty input is returned unchanged.
        if (input == null || input.length() <= 0) {
            return input;
        }

        char[] chars = new char[input.length()];
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            chars[i] = c;
            // A space becomes the ideographic space, and characters 33 to 126 move up by 65248, so
            // 'A' (65) becomes 65313. Every other character, including non-ASCII text, is kept as
            // it is.
            if (c == ' ') {
                chars[i] = '\u3000';
            } else if (c > ' ' && c < '\177') {
                chars[i] = (char) (c + 65248);
            }
        }
        return new String(chars);
    }
}
