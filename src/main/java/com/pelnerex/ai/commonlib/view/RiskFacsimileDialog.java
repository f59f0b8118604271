/*
 * Shows a non-cancelable full-screen dialog in which the user copies a tip text by hand, one
 * character at a time. A RiskFacsimileHintView shows the whole tip with the current character
 * highlighted. A RiskFacsimileWriteView pad shows that character as a watermark and captures the
 * stroke. The dialog only validates button clicks and reports them through
 * OnUserOperationListener, and the caller moves the flow along by calling nextWord(), reset() and
 * setRiskFacsimileResult(). mCurrIndex is the state shared by the click handlers and those
 * methods, and it runs from 0 up to the length of the stripped tip.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.ClickTimeUtil;
import com.pelnerex.ai.commonlib.utils.Tools;

public class RiskFacsimileDialog extends Dialog {

    private int mLayoutId;
    private CharSequence mRiskFacsimileHint;
    private CharSequence mRiskFacsimileTip;

    private View riskFacsimileRoot;
    private TextView tvRiskFacsimileHint;
    private RiskFacsimileHintView riskFacsimileTip;
    private RiskFacsimileWriteView riskFacsimileWritePan;
    private View riskFacsimileOperaClear;
    private View riskFacsimileOperaConfirm;
    private ImageView ivRiskFacsimileResult;
    private View riskFacsimileBottomReset;
    private View riskFacsimileBottomFinish;

    private Context mContext;
    private OnUserOperationListener mOnUserOperationListener;

    /**
     * Ranges from 0 to the tip length. It equals the length only after every character has been
     * confirmed and advanced, and that is the only state in which Finish reports a submit.
     */
    private int mCurrIndex; // 当前输入的是第几个字

    /**
     * A null hint or tip is replaced by empty text, so the later length and isEmpty checks never
     * see null.
     */
    public RiskFacsimileDialog(Context context, int layoutId, CharSequence riskFacsimileHint, CharSequence riskFacsimileTip) {
        super(context, R.style.signature_full_dialog);

        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mRiskFacsimileHint = riskFacsimileHint == null ? "" : riskFacsimileHint;
        this.mRiskFacsimileTip = riskFacsimileTip == null ? "" : riskFacsimileTip;

        // All whitespace, including tabs and line breaks, is removed so that indices count only
        // the characters to copy; for example "a b\nc" becomes "abc" with length 3.
        String tmpTip = this.mRiskFacsimileTip.toString().replaceAll("\\s+", "");
        this.mRiskFacsimileTip = tmpTip;
    }

    public void setOnUserOperationListener(OnUserOperationListener listener) {
        this.mOnUserOperationListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both cancel paths disabled, the back key and outside touches cannot close the
        // dialog; it closes only through dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(mLayoutId);
        // Any exception from initView, such as a missing view id or an empty tip making charAt(0)
        // throw, is printed and the dialog is dismissed, so it never stays open with unwired
        // views.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void initView() {
        riskFacsimileRoot = findViewById(R.id.riskFacsimileRoot);
        tvRiskFacsimileHint = findViewById(R.id.tvRiskFacsimileHint);
        riskFacsimileTip = findViewById(R.id.riskFacsimileTip);
        riskFacsimileWritePan = findViewById(R.id.riskFacsimileWritePan);
        riskFacsimileOperaClear = findViewById(R.id.riskFacsimileOperaClear);
        riskFacsimileOperaConfirm = findViewById(R.id.riskFacsimileOperaConfirm);
        ivRiskFacsimileResult = findViewById(R.id.ivRiskFacsimileResult);
        riskFacsimileBottomReset = findViewById(R.id.riskFacsimileBottomReset);
        riskFacsimileBottomFinish = findViewById(R.id.riskFacsimileBottomFinish);

        // All nine views must exist in the layout, because the handlers and the public methods
        // below use them without null checks.
        if (riskFacsimileRoot == null || tvRiskFacsimileHint == null || riskFacsimileTip == null || riskFacsimileWritePan == null
                || riskFacsimileOperaClear == null || riskFacsimileOperaConfirm == null || ivRiskFacsimileResult == null
                || riskFacsimileBottomReset == null || riskFacsimileBottomFinish == null) {
            throw new RuntimeException("关键控件id不匹配");
        }

        if (TextUtils.isEmpty(mRiskFacsimileHint)) {
            tvRiskFacsimileHint.setVisibility(View.GONE);
        } else {
            tvRiskFacsimileHint.setText(mRiskFacsimileHint);
        }
        // The colors are set before the text, so the hint view's refresh returns early here on
        // empty text, and setText applies the colors afterwards.
        riskFacsimileTip.setSplitTextColor(Color.parseColor("#FF176CFF"), Color.parseColor("#FFFF5043"), Color.parseColor("#7F262626"));
        riskFacsimileTip.setTextSize(14f);
        riskFacsimileTip.setText(mRiskFacsimileTip);
        // The pad's watermark always shows the character at mCurrIndex, which is the first one at
        // this point.
        riskFacsimileWritePan.setWaterHintText(mRiskFacsimileTip.charAt(mCurrIndex) + "");
        riskFacsimileOperaConfirm.setActivated(false);

        // Confirm's activated state mirrors whether the pad holds any stroke. It is only a visual
        // state, so the click handler repeats the emptiness check.
        riskFacsimileWritePan.setOnPathChangedListener(new OnPathChangedListener() {
            @Override
            public void onPathChanged() {
                if (riskFacsimileWritePan.isEmpty()) {
                    riskFacsimileOperaConfirm.setActivated(false);
                } else {
                    riskFacsimileOperaConfirm.setActivated(true);
                }
            }
        });

        riskFacsimileOperaClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like every button here, this one acts only when ClickTimeUtil.isCanlick()
                // returns true.
                if (ClickTimeUtil.isCanlick()) {
                    riskFacsimileWritePan.clear();
                }
            }
        });

        riskFacsimileOperaConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickTimeUtil.isCanlick()) {
                    // Once mCurrIndex reaches the tip length, every character has been copied, so
                    // Confirm only prompts the user to review and submit.
                    if (mCurrIndex >= mRiskFacsimileTip.length()) {
                        Tools.showToast(mContext, "您已抄录完成，请检查无误后，进行提交");
                        return;
                    }

                    if (riskFacsimileWritePan.isEmpty()) {
                        Tools.showToast(mContext, "请抄录文字");
                        return;
                    }

                    // The dialog does not advance itself: the listener receives the tip, the index
                    // and the pad's bitmap, and the index moves only when the caller then calls
                    // nextWord().
                    if (mOnUserOperationListener != null) {
                        mOnUserOperationListener.onSingleWordConfirm(mRiskFacsimileTip, mCurrIndex, riskFacsimileWritePan.getFacsimileBitmap());
                    }
                }
            }
        });
        riskFacsimileBottomReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickTimeUtil.isCanlick()) {
                    // Reset is reported only after at least one character has been confirmed, and
                    // the rollback itself happens when the caller invokes reset().
                    if (mCurrIndex <= 0) {
                        Tools.showToast(mContext, "无内容输入，无需重置");
                        return;
                    }

                    if (mOnUserOperationListener != null) {
                        mOnUserOperationListener.onRiskFacsimileReset();
                    }
                }
            }
        });
        riskFacsimileBottomFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickTimeUtil.isCanlick()) {
                    // Submit is reported only when mCurrIndex equals the tip length, for example 3
                    // for "abc" after three nextWord() calls.
                    if (mCurrIndex != mRiskFacsimileTip.length()) {
                        Tools.showToast(mContext, "抄录内容不完整无法提交");
                        return;
                    }

                    if (mOnUserOperationListener != null) {
                        mOnUserOperationListener.onRiskFacsimileSubmit();
                    }
                }
            }
        });
    }

    /**
     * Returns to the first character, highlights it, restores its watermark and clears the result
     * image. It must run after onCreate has bound the views and, because charAt(0) is read, only
     * with a non-empty tip.
     */
    public void reset() {
        mCurrIndex = 0;
        riskFacsimileTip.setIndex(mCurrIndex);
        riskFacsimileWritePan.setWaterHintText(mRiskFacsimileTip.charAt(mCurrIndex) + "");
        ivRiskFacsimileResult.setImageBitmap(null);
    }

    /**
     * Advances by one character and does nothing once the end is reached. For the tip "abc", calls
     * move the index 0→1→2→3; at 3 the watermark is blanked because no character is left, and
     * further calls change nothing.
     */
    public void nextWord() {
        if (mCurrIndex < mRiskFacsimileTip.length()) {
            mCurrIndex++;

            riskFacsimileTip.setIndex(mCurrIndex);
            if (mCurrIndex == mRiskFacsimileTip.length()) {
                riskFacsimileWritePan.setWaterHintText("");
            } else {
                riskFacsimileWritePan.setWaterHintText(mRiskFacsimileTip.charAt(mCurrIndex) + "");
            }
        }
    }

    /**
     * Shows the bitmap supplied by the caller; null empties the image, as reset() does.
     */
    public void setRiskFacsimileResult(Bitmap facsimileBitmap) {
        ivRiskFacsimileResult.setImageBitmap(facsimileBitmap);
    }

    /**
     * Callbacks raised by the buttons only after their checks pass and only when a listener has
     * been set; the dialog changes no state of its own when it raises them.
     */
    public interface OnUserOperationListener {
        void onSingleWordConfirm(CharSequence riskFacsimileTip, int currIndex, Bitmap facsimileBitmap);

        void onRiskFacsimileReset();

        void onRiskFacsimileSubmit();
    }

}
