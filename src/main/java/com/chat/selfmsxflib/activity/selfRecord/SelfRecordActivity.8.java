package com.chat.selfmsxflib.activity.selfRecord;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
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
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    protected ViewGroup mVpTitle;
    private LinearLayout mLlyBottom;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    private Handler mWeakHandler;
    private ProgressView mProgressView;
    private ViewGroup mBottomTtsLayout;

    private SelfRecordPresenter mSelfRecordPresenter;

    private ExecutorService mTTSService;

    private RelativeLayout mRlayoutTts;
    private ImageView ivTTSPlay;
    private ViewGroup mPDfAudioRoot;
    private TtsView mTtsContext;
    private ScrollView svTTS;
    //pdf
    private LinearLayout mPdfLly;
    private RelativeLayout mPdfRootView;
    private PDFView mPdfView;

    private TTSHeightRunnablePdf mTTSRunnablePdf;

    // 用户信息封装类
    private UserInfo mUserInfo;
    private TTSHeightRunnable mTTSRunnable;
    private RiskFacsimileFragment mRiskFacsimileFragment;

    private boolean isCountdown;

    private Node.Component pdfMediaNodeComponent;

    private boolean notPdfPlayVideoUrl;
    private int mAIReNum;
    private boolean mStopCurrentProcess;

    private String mExitMsg;
    private String mCallbackMsg;
    /**
     * 标记当前是否正在打开pdf文档
     */
    private boolean isOpenPDF;
    private boolean isDownload;
    private boolean isSignature;
    boolean isDestory;
    boolean isRealTTSHeight;
    int ttsHeight;
    float mTotalProportion;
    float mProportion;
    float currTTSScale;// 文字块滑动比例 currTTSScale

    protected TextureView mTextureView;
    private int mP;
    private int mDocReadSeconds;

    @Override
    public void openPdf(String fileId) {
        String extension = MsFileUtils.getFileType(fileId);
        // Only the "pdf" extension is accepted, compared case-sensitively. Any other type ends the
        // flow through the end dialog.
        if (!"pdf".equals(extension)) {
            mCallbackMsg = "格式不支持,请打开pdf文件";
            Tools.showToast(SelfRecordActivity.this, extension + mCallbackMsg, Toast.LENGTH_SHORT);
            showEndAlertDialog(mCallbackMsg);
            return;
        }

        File file = new File(fileId);
        // A missing file shows a toast, but execution still goes on to openPdf(file).
        if (!file.exists()) {
            mCallbackMsg = "文件不存在";
            Tools.showToast(SelfRecordActivity.this, "文件不存在", Toast.LENGTH_SHORT);
        }
        openPdf(file);
    }

    @Override
    public void closePdf() {
        addShowPdfPoint(mSelfRecordPresenter.getContractFileId());
        if (mUserInfo != null) {
            mUserInfo.setFilePath("");
            mUserInfo.setContractFileId("");
            mUserInfo.setUuid("");
        }
        mPdfLly.setVisibility(View.INVISIBLE);

        ((ViewGroup)ivTTSPlay.getParent()).setVisibility(View.GONE);
        mRlayoutTts.setVisibility(View.GONE);
        mPDfAudioRoot.setVisibility(View.GONE);
        // This drops pending message 58 before moving on, so a queued PDF task cannot fire after
        // the document has been closed.
        mWeakHandler.removeMessages(58);
        // This stops PDF audio and moves to the next node. It runs before the PDF view is
        // recycled, and pdfMediaNodeComponent is cleared only after it.
        closeMediaDoNext();
        pdfMediaNodeComponent = null;
        notPdfPlayVideoUrl = false;
        mLlyBottom.setVisibility(View.VISIBLE);
        mPdfRootView.setVisibility(View.GONE);
        if (mPdfView != null) {
            mPdfView.recycle();
        }
        // The reading countdown is reset to 3 seconds for the next document.
        mDocReadSeconds = 3;
    }

    private void closeMediaDoNext() {
        MediaPlayerUtil.getMediaPlayer().setIsPlay(false);
        // Download state 3 is set before the stop request and before moving to the next node.
        mSelfRecordPresenter.setPdfAudioDownloadState(3);
        mSelfRecordPresenter.tryStopPdfAudio();
        nextNode();
    }

    @Override
    public void blockingUpProgress(int type, VoiceTextData voiceBean) {
        // Type 32 messages are dropped while the current component is OCR. All other types are
        // passed on unchanged to the handler.
        if (type == 32) {
            if(ProcessManager.getInstance().isCurrentComponentOCR()) {
                return;
            }
        }
        Message message = new Message();
        message.what = type;
        message.obj = voiceBean;
        mWeakHandler.sendMessage(message);
    }

    private void setTextureViewOutlineProvider(ViewOutlineProvider outlineProvider) {
        if (mTextureView != null) {
            mTextureView.setOutlineProvider(outlineProvider);
            // Setting a null provider does not turn clipping off. Any clipToOutline that was
            // already enabled stays as it is.
            if (outlineProvider != null) {
                mTextureView.setClipToOutline(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back || id == R.id.llBack) {
            showConfirmDialog(mExitMsg);
        } else if (id == R.id.btn_close_pdf) {
            // The PDF can only be closed after the countdown flag is set. Closing resets the open
            // and download flags, the outline, and the AI retry count before closePdf runs.
            if (isCountdown) {
                isOpenPDF = false;
                isDownload = false;
                setTextureViewOutlineProvider(null);
                mAIReNum = 0;
                closePdf();
            } else {
                Tools.showToast(SelfRecordActivity.this, "请下滑至合同最后一页再点击完成阅读", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 显示并初始化签名
     */
    public void showSignatureDialog(Node.Component component) {
        // The static title height must be set before the wrapper is created or signing starts, so
        // the signature view can lay out below the title bar.
        MsxfChatSignatureV3Self.titleHeight = mVpTitle.getHeight();
        isSignature = true;
        if (mMsxfChatSignatureWrapper == null) {
            mMsxfChatSignatureWrapper = new MsxfChatSignatureWrapperSelf<>(this, getSignatureDialogLayout(),
                    component.periodData.contractSignNodeDetail.contractSignRoleList);
            mMsxfChatSignatureWrapper.setOnSignListener(new MsxfChatSignatureWrapperSelf.OnSignListener<PeriodData.ContractSignNodeDetail.ContractSignRole>() {
                @Override
                public void onSignComplete() {
                    isSignature = false;
                    // The release is posted instead of done inline, because this callback comes
                    // from the wrapper itself. The null check covers the case where another path
                    // has already cleared it.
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
                    // This reads the wrapper directly, while the release posted above runs later
                    // on the handler. So isAllSigned() still sees the wrapper here, before it is
                    // set to null.
                    if (1 == component.periodData.contractSignNodeDetail.documentShow
                            && mMsxfChatSignatureWrapper.isAllSigned()) {
                        LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "签字合同加载中，请耐心等待");
                        mSelfRecordPresenter.downCA(2);
                    } else {
                        mWeakHandler.sendEmptyMessage(22);
                    }
                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    UIAction.setPortrait(SelfRecordActivity.this);
                    // Each 100 ms delayed task checks isFinishing() and isDestory first, so a
                    // rotation that finishes after the activity is closed does not touch the
                    // virtual portrait.
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                        }
                    }, 100);
                }

                @Override
                public void onSingleRoleConfirm(PeriodData.ContractSignNodeDetail.ContractSignRole role, Bitmap signBitmap) {
                    addSignPoint(signBitmap);
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(signBitmap);
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "合同生成中，请耐心等待");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    UIAction.setPortrait(SelfRecordActivity.this);
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                            VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                        }
                    }, 100);
                }

                @Override
                public void onSingleRoleCancel(PeriodData.ContractSignNodeDetail.ContractSignRole role) {
                    isSignature = false;
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(null);
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    UIAction.setPortrait(SelfRecordActivity.this);
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                        }
                    }, 100);
                }

                @Override
                public void onSwitchLandscape() {
                    UIAction.setLandscape(SelfRecordActivity.this);
                    mVpTitle.setVisibility(View.GONE);
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            mLlyBottom.setVisibility(View.GONE);
                            VirtualPortraitUtil.getInstance().initVirtualPortraitLayoutOnLeft();
                        }
                    }, 100);
                }
            });
        }
        // A signature session already in progress is not restarted. The wrapper is built once with
        // the first component's role list and reused until signing completes.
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
     * 显示风险抄录弹窗
     */
    private void showRiskFacsimileDialog(final Node.Component component) {
        if (mRiskFacsimileFragment == null) {
            String transBoardTips = getHandledTransBoardTips(component.periodData.contractSignNodeDetail.transBoardTips);
            mRiskFacsimileFragment = RiskFacsimileFragment.getRiskFacsimileFragment(false, TextUtils.isEmpty(transBoardTips) ? "" : Html.fromHtml(transBoardTips), component.periodData.contractSignNodeDetail.riskTips);
            mRiskFacsimileFragment.setOnUserOperationListener(new RiskFacsimileFragment.OnUserOperationListener() {
                @Override
                public void onSingleWordConfirm(CharSequence content, int len, Bitmap srcBitmap) {
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                    mSelfRecordPresenter.getCurrProcessInfo().setStandardSource(component.periodData.contractSignNodeDetail.riskTips);
                    mSelfRecordPresenter.requestRiskTranscription(content, len, srcBitmap);
                }

                @Override
                public void onRiskFacsimileReset() {
                    RecordingDialog.getInstance().showDialog(SelfRecordActivity.this, false, "温馨提示", "确定要重置抄录内容吗？重置后，将清空抄录内容，重新抄录", "确认", "取消", false, new RecordingDialog.onRecordClickListener() {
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
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                    String role = "";
                    // The role comes from the first signing role that has a non-empty roleNum. If
                    // there is none, the node's own role is used.
                    if (component.periodData.contractSignNodeDetail.contractSignRoleList != null && component.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        PeriodData.ContractSignNodeDetail.ContractSignRole roleBean = component.periodData.contractSignNodeDetail.contractSignRoleList.get(0);
                        if (roleBean != null && !TextUtils.isEmpty(roleBean.roleNum)) {
                            role = roleBean.roleNum;
                        }
                    }
                    if (TextUtils.isEmpty(role)) {
                        role = component.periodData.role;
                    }
                    mSelfRecordPresenter.requestRiskCommit(role, component.periodData.contractSignNodeDetail.contractFileId);
                }
            });
        }
        // Adding a fragment that is already attached would throw. The fragment and its listener
        // are built once from the first component given, until releaseRiskFacsimileDialog clears
        // them.
        if (mRiskFacsimileFragment.isAdded()) {
            return;
        }
        mProgressView.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        // commitAllowingStateLoss lets the fragment be added even after state is saved. The cost
        // is that the transaction can be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(R.id.flRiskFacsimile, mRiskFacsimileFragment).commitAllowingStateLoss();
    }

    private void releaseRiskFacsimileDialog() {
        if (mRiskFacsimileFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mRiskFacsimileFragment).commitAllowingStateLoss();
            mRiskFacsimileFragment = null;
        }
    }

    /**
     * Builds HTML for the transcription board. Text inside "<<" and ">>" gets the highlight color
     * with the markers removed, and all other text gets the normal color. Empty or null input
     * returns "".
     */
    private String getHandledTransBoardTips(String transBoardTips) {
        if (TextUtils.isEmpty(transBoardTips)) {
            return "";
        }
        // Text with neither "<<" nor ">>" is wrapped whole in the normal color. Text containing
        // only one of the two still goes through the matcher, and unpaired markers stay in the
        // output as they are.
        if (!transBoardTips.contains("<<") && !transBoardTips.contains(">>")) {
            return "<font color='#323233'>" + transBoardTips + "</font>";
        }
        String colorStr1 = "<font color='#323233'>";
        String colorStr2 = "<font color='#176CFF'>";
        String colorStrEnd = "</font>";

        // The lazy ".*?" keeps each "<<...>>" pair separate, so "<<a>> x <<b>>" yields two
        // highlighted spans instead of one running from the first "<<" to the last ">>".
        Pattern p = Pattern.compile("<<.*?>>");
        Matcher m = p.matcher(transBoardTips);
        int oldEndIndex = 0;
        StringBuilder stringBuilder = new StringBuilder();
        while (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            String str = m.group();
            String replaceStr = str.replaceAll("<<", "").replaceAll(">>", "");
            // This guard leaves out an empty grey span when a marked segment starts the string or
            // directly follows the previous one.
            if (startIndex > oldEndIndex) {
                stringBuilder.append(colorStr1);
                stringBuilder.append(transBoardTips.substring(oldEndIndex, startIndex));
                stringBuilder.append(colorStrEnd);
            }
            stringBuilder.append(colorStr2);
            stringBuilder.append(replaceStr);
            stringBuilder.append(colorStrEnd);
            oldEndIndex = endIndex;
        }
        int length = transBoardTips.length();
        // Any text after the last marked segment is appended in the normal color. If the string
        // ends with ">>", nothing more is added.
        if (oldEndIndex < length) {
            stringBuilder.append(colorStr1);
            stringBuilder.append(transBoardTips.substring(oldEndIndex));
            stringBuilder.append(colorStrEnd);
        }
        return stringBuilder.toString();
    }

    private void resetTTSParams() {
        mTotalProportion = 0;
        mProportion = 0;
        currTTSScale = 0;
        ttsHeight = 0;
        isRealTTSHeight = false;
    }

    private void setTTSProgress(float progress) {
        if (isOpenPDF) {
            // With a PDF open, progress goes to the PDF text block only when a media node is
            // attached, its broadcastMode is not 2, and the current process has not been stopped.
            // Otherwise the update is dropped; it never falls through to the main text view.
            if (pdfMediaNodeComponent != null && pdfMediaNodeComponent.periodData.mediaNodeDetail.broadcastMode != 2 && !mStopCurrentProcess) {
                setTTSProgressPdf(progress);
                return;
            }
        } else {
            mTtsContext.setProgress(progress);
            // The view only scrolls once the real text height is known and playback has passed the
            // half-viewport threshold. Before that, the highlight moves without scrolling.
            if (isRealTTSHeight && progress > currTTSScale) {
                // The target offset is the text height times the progress beyond the start
                // threshold plus mTotalProportion. Example: ttsHeight 1600, progress 0.5,
                // currTTSScale 0.125, mTotalProportion 0 gives round(1600 * 0.375) = 600 px.
                int p = Math.round(Float.parseFloat(ttsHeight + "") * (progress - currTTSScale + mTotalProportion));
                // This skips zero and repeat offsets, so the same smoothScrollTo is not sent again
                // on every progress tick. mP is updated below even when no scroll happens.
                if (p > 0 && p != mP) {
                    svTTS.smoothScrollTo(0, p);
                    MsLog.e("svTTS", "p==" + p);
                }
                mP = p;
            }
        }
    }



    private void setTTSHeight() {
        if (mTTSRunnable != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnable);
        }
    }

    private void setTTSPdfHeight() {
        if (mTTSRunnablePdf != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnablePdf);
        }
    }

    private class TTSHeightRunnable implements Runnable {
        @Override
        public void run() {
            mProportion = mTtsContext.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            // Example: a scroll view 400 px high over text 1600 px high gives 400 / 1600 / 2 =
            // 0.125, the share of the text that can play before scrolling starts. If ttsHeight is
            // still 0, float division gives Infinity or NaN, not an exception.
            currTTSScale = (float) scrollHeight / ttsHeight / 2;
        }
    }

    private class TTSHeightRunnablePdf implements Runnable {
        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = (float) scrollHeight / ttsHeight / 2;
        }
    }
}
