package com.chat.selfmsxflib.activity.selfRecord;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.util.ProgressView;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.utils.UIAction;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureV3Self;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.ai.commonlib.view.RiskFacsimileFragment;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.callback.OnGeneralListener;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;

    private RelativeLayout mPdfRootView;

    private PDFView mPdfView;

    protected FrameLayout mTextureView;

    protected ViewGroup mVpTitle;

    private boolean mStopCurrentProcess;

    private RelativeLayout mRlayoutTts;

    private ImageView ivTTSPlay;

    private TtsView mTtsContext;
    private ScrollView svTTS;

    private ViewGroup mBottomTtsLayout;

    private Handler mWeakHandler;

    private int mDocReadSeconds;

    private ExecutorService mTTSService;
    private ViewGroup mPDfAudioRoot;

    private int mAIReNum;
    private RiskFacsimileFragment mRiskFacsimileFragment;
    private LinearLayout mLlyBottom;
    private ProgressView mProgressView;

    private UserInfo mUserInfo;

    private String mCallbackMsg;

    private boolean isCountdown;
    private boolean isOpenPDF;

    private String mExitMsg;

    private boolean notPdfPlayVideoUrl;

    private boolean isDownload;

    private boolean isSignature;

    private LinearLayout mPdfLly;

    private Node.Component pdfMediaNodeComponent;

    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;

    private SelfServerRecordPresenter mSelfRecordPresenter;
    private TTSHeightRunnable mTTSRunnable;
    private TTSHeightRunnablePdf mTTSRunnablePdf;
    boolean isDestory;
    boolean isRealTTSHeight;
    int ttsHeight;
    float mTotalProportion;
    float mProportion;
    float currTTSScale;

    /**
     * Computes the PDF-mode read-aloud scroll parameters; ttsHeight must be non-zero, or
     * currTTSScale divides by zero and becomes infinite or NaN.
     */
    private class TTSHeightRunnablePdf implements Runnable {

        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight , isRealTTSHeight);
            // currTTSScale is half the visible share of the text, e.g. scrollHeight 300 over
            // ttsHeight 1200 gives 0.125; scrolling begins only once progress passes it.
            currTTSScale = (float) scrollHeight / (float) ttsHeight / 2;
        }
    }

    @Override
    public void openPdf(String filePath) {
        String fileType = MsFileUtils.getFileType(filePath);
        // Only files whose type is "pdf" are opened; any other type records the callback message
        // and returns without touching the viewer.
        if(!"pdf".equals(fileType)) {
            mCallbackMsg = "格式不支持,请打开pdf文件";
            Tools.showToast(this, fileType + mCallbackMsg, Toast.LENGTH_SHORT);
            return;
        }
        File file = new File(filePath);
        // A missing file only sets the message and shows a toast; execution still falls through to
        // openPdf(file) below.
        if(!file.exists()) {
            mCallbackMsg = "文件不存在";
            Tools.showToast(this, "文件不存在", Toast.LENGTH_SHORT);
        }
        openPdf(file);
    }

    @Override
    public void closePdf() {
        // This dereferences mSelfRecordPresenter before the null check further down, so that check
        // only guards the steps after it.
        addShowPdfPoint(mSelfRecordPresenter.getContractFileId());
        // 点击按钮或者返回，都退出pdf
        isDownload = false;
        setTextureViewOutlineProvider(null);

        // Everything from here to the null check runs even without a presenter; the views hidden
        // below are only touched when one exists.
        mAIReNum = 0;
        if (mSelfRecordPresenter == null) {
            return;
        }
        mPDfAudioRoot.setVisibility(View.GONE);
        mPdfLly.setVisibility(View.INVISIBLE);
        if (mUserInfo != null) {
            mUserInfo.setFilePath("");
            mUserInfo.setContractFileId("");
            mUserInfo.setUuid("");
        }
        // 隐藏ai阅读区的TTS区域
        mRlayoutTts.setVisibility(View.GONE);
        ((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.GONE);

        notPdfPlayVideoUrl = false;
        pdfMediaNodeComponent = null;

        mPdfRootView.setVisibility(View.GONE);
        if (mPdfView != null) {
            mPdfView.recycle();
        }
        mLlyBottom.setVisibility(View.VISIBLE);

        // Both outcomes clear isOpenPDF and advance the process with doNextNode(true), so a failed
        // audio stop never stalls the flow.
        mSelfRecordPresenter.tryStopPdfAudio(new OnGeneralListener() {
            public void onSuccess() {
                isOpenPDF = false;
                MsLog.d(TAG, "tryStopPdfAudio， onSuccess.");
                // 结束当前节点去推进下一小节点
                ProcessManager.getInstance().doNextNode(true);
            }

            public void onError(int code, String msg) {
                isOpenPDF = false;
                MsLog.d(TAG, "tryStopPdfAudio， onError:" + code + "," + msg);
                // 结束当前节点去推进下一小节点
                ProcessManager.getInstance().doNextNode(true);
            }
        });

        // The document read countdown is reset to 3 seconds for the next PDF.
        mDocReadSeconds = 3;
    }

    /**
     * Passing null removes the outline but leaves clipToOutline as it was; clipping is only
     * switched on when a provider is given.
     */
    private void setTextureViewOutlineProvider(ViewOutlineProvider outlineProvider) {
        if (mTextureView != null) {
            mTextureView.setOutlineProvider(outlineProvider);
            if (outlineProvider != null) {
                mTextureView.setClipToOutline(true);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back || id == R.id.llBack){
            // 弹窗确认数字人停止讲话
            showConfirmDialog(mExitMsg);
        } else if (id == R.id.btn_close_pdf) {
            // Closing is only allowed after the countdown flag is set; until then the user is told
            // to scroll to the last page first.
            if (isCountdown) {
                closePdf();
            } else {
                Tools.showToast(SelfServerRecordActivity.this, "请下滑至合同最后一页再点击完成阅读", Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Builds the signature wrapper once and reuses it; a call made while a signature is in
     * progress returns without changes.
     */
    public void showSignatureDialog(Node.Component reportC1) {
        // The signature view reads the title height from a static field, so it must be set before
        // the wrapper is built or started.
        MsxfChatSignatureV3Self.titleHeight = mVpTitle.getHeight();

        isSignature = true;
        if (mMsxfChatSignatureWrapper == null) {
            mMsxfChatSignatureWrapper = new MsxfChatSignatureWrapperSelf<>(SelfServerRecordActivity.this,
                    getSignatureDialogLayout(), reportC1.periodData.contractSignNodeDetail.contractSignRoleList);

            mMsxfChatSignatureWrapper.setOnSignListener(new MsxfChatSignatureWrapperSelf.OnSignListener<PeriodData.ContractSignNodeDetail.ContractSignRole>() {
                @Override
                public void onSignComplete() {
                    isSignature = false;
                    // The wrapper is released on a later handler pass, so it is still non-null
                    // when isAllSigned() is checked below in this same callback.
                    mWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMsxfChatSignatureWrapper != null) {
                                mMsxfChatSignatureWrapper.release();
                                mMsxfChatSignatureWrapper = null;
                                findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                            }
                        }
                    });

                    // The signed contract is only downloaded when document signing and showing are
                    // both 1 and every role has signed; otherwise message 22 goes to the handler.
                    if (1 == reportC1.periodData.contractSignNodeDetail.documentSign
                            && 1 == reportC1.periodData.contractSignNodeDetail.documentShow
                            && mMsxfChatSignatureWrapper.isAllSigned()) {

                        LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "签字合同加载中，请耐心等待");
                        mSelfRecordPresenter.downCA(2);
                    } else {
                        mWeakHandler.sendEmptyMessage(22);
                    }

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    // 自动解除全屏
                    UIAction.setPortrait(SelfServerRecordActivity.this);

                    // The 100 ms delay lets the orientation change settle before the portrait is
                    // restored; the isFinishing and isDestory checks skip this work once the
                    // activity is closing.
                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory) {
                                VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                            }
                        }
                    }, 100);
                }

                @Override
                public void onSingleRoleConfirm(PeriodData.ContractSignNodeDetail.ContractSignRole role, Bitmap signatureBitmap) {
                    // 上传签字，拿ocr数据，上传报告
                    addSignPoint(signatureBitmap);
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(signatureBitmap);
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "合同生成中，请耐心等待");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);

                    // 自动解除全屏
                    UIAction.setPortrait(SelfServerRecordActivity.this);

                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory) {
                                // The signature layout is hidden only after the delay, so it stays
                                // on screen while the switch back to portrait happens.
                                findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                                VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                            }
                        }
                    }, 100);
                }

                @Override
                public void onSingleRoleCancel(PeriodData.ContractSignNodeDetail.ContractSignRole role) {
                    isSignature = false;
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    // A cancelled role still runs ocr(), with a null bitmap standing for no
                    // signature.
                    mUserInfo.setSignatureBitmap(null);
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    // 自动解除全屏
                    UIAction.setPortrait(SelfServerRecordActivity.this);

                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory ) {
                                VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                            }
                        }
                    }, 100);
                }

                @Override
                public void onSwitchLandscape() {
                    UIAction.setLandscape(SelfServerRecordActivity.this);
                    // 隐藏头部讲话区域
                    mVpTitle.setVisibility(View.GONE);
                    // The bottom bar is hidden and the portrait moved left only after the
                    // landscape switch has had 100 ms to apply.
                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory) {
                                mLlyBottom.setVisibility(View.GONE);
                                VirtualPortraitUtil.getInstance().initVirtualPortraitLayoutOnLeft();
                            }
                        }
                    }, 100);

                }
            });
        }
        // Prevents a second startSign while the current signing is still running.
        if (mMsxfChatSignatureWrapper.isSigning()) {
            return;
        }

        mProgressView.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        mLlyBottom.setVisibility(View.GONE);

        mMsxfChatSignatureWrapper.startSign(false);
    }

    protected int getSignatureDialogLayout() {
        return com.pelnerex.ai.commonlib.R.id.signature_root_view;
    }

    /**
     * The fragment and its listeners are created once with the tips of the first component passed
     * in; later calls reuse it until releaseRiskFacsimileDialog clears it.
     */
    private void showRiskFacsimileDialog(Node.Component reportCT) {
        if (mRiskFacsimileFragment == null) {
            // transBoardTips are turned into coloured HTML, and Html.fromHtml is only called when
            // the result is not empty.
            String tips = getHandledTransBoardTips(reportCT.periodData.contractSignNodeDetail.transBoardTips);
            mRiskFacsimileFragment = RiskFacsimileFragment.getRiskFacsimileFragment(false, TextUtils.isEmpty(tips) ? "" :
                    Html.fromHtml(tips), reportCT.periodData.contractSignNodeDetail.riskTips);
            mRiskFacsimileFragment.setOnUserOperationListener(new RiskFacsimileFragment.OnUserOperationListener() {
                @Override
                public void onSingleWordConfirm(CharSequence originalText, int currentIndex, Bitmap bitmap) {
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                    mSelfRecordPresenter.getCurrProcessInfo().setStandardSource(reportCT.periodData.contractSignNodeDetail.riskTips);
                    mSelfRecordPresenter.requestRiskTranscription(originalText, currentIndex, bitmap);
                }

                @Override
                public void onRiskFacsimileReset() {
                    RecordingDialog.getInstance().showDialog(SelfServerRecordActivity.this, false,
                            "温馨提示", "确定要重置抄录内容吗？重置后，将清空抄录内容，重新抄录", "确认", "取消",
                            false, new RecordingDialog.onRecordClickListener() {
                                @Override
                                public void OnConfirmListener() {
                                    mRiskFacsimileFragment.reset();
                                }

                                @Override
                                public void OnCancelListener() {
                                }
                            });
                }

                @Override
                public void onRiskFacsimileSubmit() {
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                    // The role number comes from the first signing role when it has one; otherwise
                    // the node's period role is used.
                    String roleNum = "";
                    if (reportCT.periodData.contractSignNodeDetail.contractSignRoleList != null && reportCT.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        PeriodData.ContractSignNodeDetail.ContractSignRole contractSignRole = reportCT.periodData.contractSignNodeDetail.contractSignRoleList.get(0);
                        if (contractSignRole != null && !TextUtils.isEmpty(contractSignRole.roleNum)) {
                            roleNum = contractSignRole.roleNum;
                        }
                    }
                    roleNum = !TextUtils.isEmpty(roleNum)? roleNum : reportCT.periodData.role;
                    mSelfRecordPresenter.requestRiskCommit(roleNum, reportCT.periodData.contractSignNodeDetail.contractFileId);
                }
            });
        }

        // Guards against adding the same fragment twice.
        if (mRiskFacsimileFragment.isAdded()) {
            return;
        }

        mProgressView.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.flRiskFacsimile, mRiskFacsimileFragment).commitAllowingStateLoss();
    }

    private void releaseRiskFacsimileDialog() {
        if (mRiskFacsimileFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mRiskFacsimileFragment).commitAllowingStateLoss();
            mRiskFacsimileFragment = null;
        }
    }

    /**
     * Text inside << >> is shown in the highlight colour with the markers removed, and the rest in
     * the normal colour; for example "a<<b>>c" gives three font runs a, b, c.
     */
    private String getHandledTransBoardTips(String transBoardTips) {
        if (TextUtils.isEmpty(transBoardTips)) return "";

        StringBuilder sb = new StringBuilder();
        // A lone "<<" or ">>" with no partner still enters the regex branch; with no match the
        // whole text goes into one normal-colour run through the tail append.
        if (transBoardTips.contains("<<") || transBoardTips.contains(">>")) {
            // The lazy match pairs each "<<" with the nearest ">>", so neighbouring marked spans
            // stay separate.
            String regex = "<<.*?>>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(transBoardTips);
            int lastEnd = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String regexStr = matcher.group().replaceAll("<<", "").replaceAll(">>", "");
                if (start > lastEnd) {
                    String str = transBoardTips.substring(lastEnd, start);
                    sb.append("<font color='#323233'>").append(str).append("</font>");
                }
                sb.append("<font color='#176CFF'>").append(regexStr).append("</font>");
                lastEnd = end;
            }

            if (lastEnd < transBoardTips.length()) {
                sb.append("<font color='#323233'>").append(transBoardTips.substring(lastEnd)).append("</font>");
            }
        } else {
            sb.append("<font color='#323233'>").append(transBoardTips).append("</font>");
        }
        return sb.toString();
    }

    /**
     * Clears every TTS scroll value so the next text measures its height again before it can
     * scroll.
     */
    private void resetTTSParams() {
        mTotalProportion = 0L;
        mProportion = 0L;
        currTTSScale = 0L;
        ttsHeight = 0;
        isRealTTSHeight = false;
    }

    private void setTTSProgress(final float progress) {
        if (isOpenPDF) {
            // In PDF mode progress is only forwarded when a media component exists, its broadcast
            // mode is not 2 and the process has not been stopped.
            if (pdfMediaNodeComponent != null && pdfMediaNodeComponent.periodData.mediaNodeDetail.broadcastMode != 2 && !mStopCurrentProcess) {
                setTTSProgressPdf(progress);
            }
        } else {
            mTtsContext.setProgress(progress);
            // Scrolling starts only after the height is known to be real and progress passes the
            // visible share.
            if (isRealTTSHeight && progress > currTTSScale) {
                final int toScrollY =
                        Math.round(Float.parseFloat(ttsHeight + "") * ((progress - currTTSScale + mTotalProportion)));
                if (toScrollY > 0) {
                    svTTS.smoothScrollTo(0, toScrollY);
                }
            }
        }
    }

    private void setTTSHeight() {
        // The height measurement runs on the TTS executor; if the runnable or the executor is
        // missing, nothing happens.
        if (mTTSRunnable != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnable);
        }
    }

    private void setTTSPdfHeight() {
        if (mTTSRunnablePdf != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnablePdf);
        }
    }
}
