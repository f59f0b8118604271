/*
 * Hosts the hand-copy flow as a Fragment. The tip text is shown with the current character
 * highlighted, the writing pad shows that character as a watermark, and the buttons validate
 * clicks and report them through OnUserOperationListener. Instances come from
 * getRiskFacsimileFragment, which packs the layout and texts into arguments. onCreate reads those
 * arguments or the saved state, onCreateView inflates and wires the views, and the caller then
 * moves the flow along with nextWord(), reset() and setRiskFacsimileResult(). mCurrIndex, which
 * the click handlers and those methods share, is not saved, so a recreated fragment restarts at
 * the first character.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.ClickTimeUtil;
import com.pelnerex.ai.commonlib.utils.Tools;

public class RiskFacsimileFragment extends Fragment {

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
     * Stays between 0 and the stripped tip length; equality with the length marks a completed
     * copy, which Finish requires.
     */
    private int mCurrIndex; // 当前输入的是第几个字

    /**
     * Chooses the landscape or portrait layout and stores it, together with both texts, as
     * arguments for onCreate; the texts may be null here.
     */
    public static RiskFacsimileFragment getRiskFacsimileFragment(boolean isLandscape, CharSequence riskFacsimileHint, CharSequence riskFacsimileTip) {
        int layoutId = isLandscape ? R.layout.sdk_rec_land_dialog_risk_facsimile : R.layout.sdk_rec_portrait_dialog_risk_facsimile;
        RiskFacsimileFragment fragment = new RiskFacsimileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutId", layoutId);
        bundle.putCharSequence("riskFacsimileHint", riskFacsimileHint);
        bundle.putCharSequence("riskFacsimileTip", riskFacsimileTip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments supply the layout and texts. A missing text key falls back to empty text, and
        // the tip is stripped of all whitespace so that indices count only the characters to copy.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLayoutId = bundle.getInt("layoutId", 0);
            mRiskFacsimileHint = bundle.getCharSequence("riskFacsimileHint", "");
            mRiskFacsimileTip = bundle.getCharSequence("riskFacsimileTip", "");
            mRiskFacsimileTip = mRiskFacsimileTip.toString().replaceAll("\\s+", "");
        }
        // Saved state, when present, overrides the arguments. A key that was not saved falls back
        // to 0 or empty text, so an argument layout id is replaced by 0 if the id was not positive
        // when the state was saved.
        if (savedInstanceState != null) {
            mLayoutId = savedInstanceState.getInt("myLayoutId", 0);
            mRiskFacsimileHint = savedInstanceState.getCharSequence("myRiskFacsimileHint", "");
            mRiskFacsimileTip = savedInstanceState.getCharSequence("myRiskFacsimileTip", "");
            mRiskFacsimileTip = mRiskFacsimileTip.toString().replaceAll("\\s+", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation needs the layout id set in onCreate. initView then throws a RuntimeException,
        // not caught here, if the inflated layout lacks any of the nine views.
        View view = inflater.inflate(mLayoutId, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses keys distinct from the argument keys. Only a positive layout id and non-null texts
        // are written, so onCreate's defaults apply to anything skipped.
        if (mLayoutId > 0)
            outState.putInt("myLayoutId", mLayoutId);
        if (mRiskFacsimileHint != null)
            outState.putCharSequence("myRiskFacsimileHint", mRiskFacsimileHint);
        if (mRiskFacsimileTip != null)
            outState.putCharSequence("myRiskFacsimileTip", mRiskFacsimileTip);
    }

    public void setOnUserOperationListener(OnUserOperationListener listener) {
        this.mOnUserOperationListener = listener;
    }

    private void initView(View v) {
        riskFacsimileRoot = v.findViewById(R.id.riskFacsimileRoot);
        tvRiskFacsimileHint = v.findViewById(R.id.tvRiskFacsimileHint);
        riskFacsimileTip = v.findViewById(R.id.riskFacsimileTip);
        riskFacsimileWritePan = v.findViewById(R.id.riskFacsimileWritePan);
        riskFacsimileOperaClear = v.findViewById(R.id.riskFacsimileOperaClear);
        riskFacsimileOperaConfirm = v.findViewById(R.id.riskFacsimileOperaConfirm);
        ivRiskFacsimileResult = v.findViewById(R.id.ivRiskFacsimileResult);
        riskFacsimileBottomReset = v.findViewById(R.id.riskFacsimileBottomReset);
        riskFacsimileBottomFinish = v.findViewById(R.id.riskFacsimileBottomFinish);

        // Every view bound above is used without further null checks by the handlers and by
        // reset(), nextWord() and setRiskFacsimileResult().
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
        // The colors are set before the text, so the hint view finds no text yet and skips its
        // refresh; setText then applies the colors.
        riskFacsimileTip.setSplitTextColor(Color.parseColor("#FF176CFF"), Color.parseColor("#FFFF5043"), Color.parseColor("#7F262626"));
        riskFacsimileTip.setTextSize(14f);
        riskFacsimileTip.setText(mRiskFacsimileTip);
        // The watermark shows the character at mCurrIndex, so the tip must be non-empty here
        // because charAt(0) is read.
        riskFacsimileWritePan.setWaterHintText(mRiskFacsimileTip.charAt(mCurrIndex) + "");
        riskFacsimileOperaConfirm.setActivated(false);

        // Confirm is marked activated while the pad holds strokes. Activation does not block
        // clicks, so the click handler checks isEmpty again.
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
                    // At the tip length all characters are done, so confirming again only prompts
                    // the user to review and submit.
                    if (mCurrIndex >= mRiskFacsimileTip.length()) {
                        Tools.showToast(mContext, "您已抄录完成，请检查无误后，进行提交");
                        return;
                    }

                    if (riskFacsimileWritePan.isEmpty()) {
                        Tools.showToast(mContext, "请抄录文字");
                        return;
                    }

                    // Nothing advances here; the index moves only when the caller later calls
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
                    // Reset needs at least one confirmed character. The listener is then told, and
                    // the rollback itself happens in reset().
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
                    // Submission requires exactly the tip length, for example index 4 for a
                    // four-character tip; any lower index shows an incomplete-copy toast instead.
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
     * Rolls back to the first character and clears the result image. It requires the views created
     * in onCreateView and a non-empty tip, because charAt(0) is read.
     */
    public void reset() {
        mCurrIndex = 0;
        riskFacsimileTip.setIndex(mCurrIndex);
        riskFacsimileWritePan.setWaterHintText(mRiskFacsimileTip.charAt(mCurrIndex) + "");
        ivRiskFacsimileResult.setImageBitmap(null);
    }

    /**
     * Moves to the next character, wiping the pad and deactivating Confirm so that the previous
     * stroke is not confirmed again for the new index. For a two-character tip the index goes
     * 0→1→2; at 2 the watermark is blanked and further calls do nothing.
     */
    public void nextWord() {
        if (mCurrIndex < mRiskFacsimileTip.length()) {
            mCurrIndex++;
            riskFacsimileWritePan.clear();
            riskFacsimileOperaConfirm.setActivated(false);

            riskFacsimileTip.setIndex(mCurrIndex);
            if (mCurrIndex == mRiskFacsimileTip.length()) {
                riskFacsimileWritePan.setWaterHintText("");
            } else {
                riskFacsimileWritePan.setWaterHintText(mRiskFacsimileTip.charAt(mCurrIndex) + "");
            }
        }
    }

    /**
     * Displays the caller's bitmap in the result view; passing null empties it, as reset() does.
     */
    public void setRiskFacsimileResult(Bitmap facsimileBitmap) {
        ivRiskFacsimileResult.setImageBitmap(facsimileBitmap);
    }

    /**
     * Callbacks fired only after each button's checks pass and only when a listener has been set;
     * the fragment changes no state of its own when it fires them.
     */
    public interface OnUserOperationListener {
        void onSingleWordConfirm(CharSequence riskFacsimileTip, int currIndex, Bitmap facsimileBitmap);

        void onRiskFacsimileReset();

        void onRiskFacsimileSubmit();
    }

}
