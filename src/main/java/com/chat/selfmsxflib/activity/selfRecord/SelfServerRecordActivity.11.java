package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.UserInfo;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.utils.AsrDealUtil;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.ai.commonlib.view.RiskFacsimileFragment;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.PromptConfig;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;

import java.io.File;

/**
 * 自助录音
 */

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {
    private final String TAG;
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private FlashBox flashBox;
    private TextView tv_error_prompt;
    private int mAIReNum;//自动重询次数
    private MultiMaskViewGroup mMaskView;
    private boolean mIsStop;//结束通话
    private boolean mAsrProcess;
    private int mExecuteType;
    private boolean isStartRecord;
    private int mMVImgWH, mMVTextTop;
    private SparseBooleanArray showFlashType = new SparseBooleanArray();
    private boolean mStopCurrentProcess;
    private TextView mPDfAudioTime;
    private boolean isOpenPDF, isASR, isSignature, isPause;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    //文书风险摘录
    private RiskFacsimileFragment mRiskFacsimileFragment;
    private UserInfo mUserInfo;
    private boolean mIsSelectPhoto;//图片唤起系统图库
    private ImageView ivTTSPlay;
    private TextView tvTTSPlay;
    //定位框区域
    protected int mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2;
    private boolean isPlayTTS;
    //记录ASR识别的最大音量
    double mMaxVolume;
    //记录ASR开启
    long mRecordASRTimer;
    //结束ASR录音的标志位
    boolean mIsStopASRRecord;
    private Handler mWeakHandler;
    private String mOrderStatus;
    private String mOrderCommitStatusCode;
    private String mCallbackMsg;
    private int mPdfAudioProportion;

    private void handMessage(Message msg) {
        // Once mIsStop is set, every message except 34 is dropped, so a late ASR, OCR or timer
        // message cannot restart work after the call has ended. Only the PDF-open message still
        // gets through.
        if (mIsStop && msg.what != 34) {
            return;
        }
        switch (msg.what) {
            case 3:
                mMaskView.setVisibility(View.VISIBLE);
                if (msg.arg2 == 1) {
                    mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a")
                            , -1, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                } else if (msg.arg2 == 2) {
                    mMaskView.showRectResult(3, msg.arg1, true, mMVImgWH, mMVImgWH, msg.obj.toString()
                            , -1, mMaskView.getTextSize(), mMVTextTop);
                    mMaskView.setOnClickListener(null);
                } else if (msg.arg2 == 5 || msg.arg2 == 6) {
                    // The payload must contain "##". The text before it is shown on the mask and
                    // the text after it is spoken. Without the separator, strings[1] throws an
                    // index exception.
                    String[] strings = msg.obj.toString().split("##");
                    String tips = strings[0];
                    String localTips = strings[1];
                    mMaskView.showRectResult(msg.arg2 == 5, 3, msg.arg1, false, mMVImgWH, mMVImgWH, tips
                            , -1, mMaskView.getTextSize(), mMVTextTop);
                    playTips("", localTips, 18);
                } else if (msg.arg2 == 3 || msg.arg2 == 4) {
                    mMaskView.showRectResult(msg.arg2 == 3, 3, msg.arg1, false, mMVImgWH, mMVImgWH, msg.obj.toString()
                            , -1, mMaskView.getTextSize(), mMVTextTop);
                    //2秒后重新显示定位框并重新开始身份证识别
                    if (!mSelfRecordPresenter.isIdcardTimeout()) {
                        // Runs only while the ID card recognition has not timed out. It waits 2000
                        // ms so the result stays readable, then redraws the locating frame and
                        // restarts recognition. The activity may be torn down within that delay,
                        // so exceptions are swallowed.
                        mMaskView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a")
                                            , -1, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                                    mSelfRecordPresenter.againStartIdcard();
                                } catch (Exception ex) {
                                }
                            }
                        }, 2000);
                    }
                } else if (msg.arg2 == 7) {
                    mMaskView.showUpload(3, mSelfRecordPresenter.isIdCardBack, -1);
                    // The click handler is live only while VoiceTextManager's mIsOCRUpload flag is
                    // set. Message 4 clears that flag, so taps after the mask is dismissed do
                    // nothing. The result comes back with request code 222.
                    mMaskView.setOnClickListener(v -> {
                        if (!VoiceTextManager.getInstance().mIsOCRUpload) {
                            return;
                        }
                        mIsSelectPhoto = true;
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 222);
                    });
                }
                break;
            case 4:
                if (mMaskView.getMODE_DRAW(3) != 0) {
                    mMaskView.dissmissFloatRec(3);
                }
                mMaskView.setVisibility(View.GONE);
                VoiceTextManager.getInstance().mIsOCRUpload = false;
                break;
            case 13:
                closeAnimation();
                mAsrProcess = false;
                MsLog.d(TAG, "ASR next ,mStopCurrentProcess:" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS);
                // The node advances only if no process stop is pending and no TTS is playing. It
                // also requires recording to have started. Otherwise only the animation is closed
                // and the node is not advanced.
                if (!mStopCurrentProcess && !isPlayTTS) {
                    mAIReNum = 0;
                    if (isStartRecord) {
                        ProcessManager.getInstance().doNextNode(true);
                    }
                    isASR = false;
                } else {
                    closeAnimation();
                }
                break;
            case 20:
                if (mSelfRecordPresenter == null) {
                    break;
                }
                stopRecordAudio();
                // In question-and-answer mode the dialog handles its own ASR. The presenter's ASR
                // stop and the OCR step are skipped.
                if (isQA()) {
                    QuestionDialog.getInstance().autoAsr();
                    break;
                } else {
                    mSelfRecordPresenter.stopASRRecord();
                    MsLog.d(TAG, "STOP_ASR_RECORD ,mStopCurrentProcess" + ":" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS);
                    if (!mStopCurrentProcess) {
                        mSelfRecordPresenter.ocr();
                        startASRAnimation();
                    } else {
                        closeAnimation();
                    }
                }
                break;
            case 14:
                closeAnimation();
                stopASRTimer();
                if (mStopCurrentProcess) {
                    break;
                }
                isASR = false;
                // msg.obj must be a JSON string of an ASR rule. When the rule has no guide
                // language, the execute type is acted on immediately. This uses return rather than
                // break, which has the same effect because nothing follows the switch.
                PeriodData.AsrNodeDetail.Rule rule = new Gson().fromJson((String) msg.obj, PeriodData.AsrNodeDetail.Rule.class);
                mExecuteType = rule.executeType;
                if (TextUtils.isEmpty(rule.guideLanguage)) {
                    doByExecuteType(mExecuteType, true);
                    return;
                }
                // The MD5 of the guide text is passed to playTips along with the text itself.
                playTips(Md5Utils.md5(rule.guideLanguage), rule.guideLanguage, 16);
                break;
            case 21:
                if (msg.obj != null) {
                    setTTSProgress(Float.parseFloat(msg.obj.toString()));
                }
                break;
            case 26:
                showEndAlertDialog(msg.obj.toString());
                break;
            case 25:
                isEndAsr();
                break;
            case 7:
                showFlashType.put(1, true);
                showFaceHint(msg.obj, msg.arg1);
                break;
            case 8:
                showFlashType.put(1, false);
                // Three sources can request the warning: 1 for the face hint, 2 for error prompts
                // and 3 for the non-live-person check. It is hidden only when all three have
                // cleared, so one source clearing does not hide another's warning.
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false)) {
                    dissmissFaceHint();
                }
                break;
            case 30:
                Tools.showToast(this, msg.obj.toString(), Toast.LENGTH_SHORT);
                break;
            case 11:
                MsLog.d(TAG, "QA_ERROR ,mStopCurrentProcess" + ":" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS + ",mIsStopASRRecord:" + mIsStopASRRecord);
                // The result is evaluated only after the ASR recording has actually stopped, and
                // only while no stop or TTS is in progress. In any other case the animation is
                // just closed.
                if (!mIsStopASRRecord || mStopCurrentProcess || isPlayTTS) {
                    closeAnimation();
                } else {
                    mExecuteType = msg.arg2;
                    isEndAsr((String) msg.obj);
                    isASR = false;
                }
                break;
            case 19:
                // This guard makes a capture failure count once. It marks the recording stopped
                // and resets the timer and peak volume, then routes to message 11. Message 11
                // passes its own guard because the stopped flag is now true.
                if (!mIsStopASRRecord) {
                    MsLog.d(TAG, "ASR识别, 音频采集失败——————————————");
                    mIsStopASRRecord = true;
                    mRecordASRTimer = 0;
                    mMaxVolume = 0;
                    mWeakHandler.sendEmptyMessage(11);
                }
                break;
            case 24:
                showFlashType.put(2, true);
                String obj1 = (String) msg.obj;
                tv_error_prompt.setText(obj1);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            case 23:
                showFlashType.put(2, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false)) {
                    flashBox.cancelFlash();
                }
                break;
            case 29:
                showFlashType.put(3, true);
                // A null or empty payload falls back to the default non-live-person text.
                String str = msg.obj == null ? null : (String) msg.obj;
                tv_error_prompt.setText(TextUtils.isEmpty(str) ? "检测当前非真人录制" : str);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            case 28:
                showFlashType.put(3, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false)) {
                    flashBox.cancelFlash();
                }
                break;
            case 31:
                VoiceTextData voiceTextData = (VoiceTextData) msg.obj;
                stopCurrentProcess(voiceTextData.getVoicePath(), voiceTextData.getVoiceContent());
                break;
            case 32:
                startCurrentProcess();
                break;
            case 33:
                int status = msg.arg1;
                // The status is read but not used.
                break;
            case 58:
                if (mSelfRecordPresenter != null) {
                    long pdfAudioDuration = mSelfRecordPresenter.getPdfAudioDuration();
                    // This counts down the contract audio once per second. The position grows by
                    // 1000 ms per tick, and the remaining seconds are shown as mm:ss. For example,
                    // with a duration of 95000 and a position of 5000, s = 90, giving "01:30". A
                    // negative remainder marks the audio as paused and stops rescheduling.
                    if (mSelfRecordPresenter.isPlay() || (mPdfAudioProportion < pdfAudioDuration && !mSelfRecordPresenter.isPause())) {
                        mPdfAudioProportion += 1000;
                        int s = (int) ((pdfAudioDuration - mPdfAudioProportion) / 1000);
                        int min = s / 60;
                        String minStr = "";
                        if (min < 10) {
                            minStr += "0";
                        }
                        minStr += min;
                        int second = s % 60;
                        String secondStr = "";
                        if (second < 10) {
                            secondStr += "0" + second;
                        } else {
                            secondStr += "" + second;
                        }
                        if (second < 0) {
                            ivTTSPlay.setSelected(false);
                            tvTTSPlay.setText("合同音频 已暂停");
                        } else {
                            mPDfAudioTime.setText(minStr + ":" + secondStr);
                            mWeakHandler.sendEmptyMessageDelayed(58, 1000);
                        }
                    } else if (mSelfRecordPresenter.isPause() && !mSelfRecordPresenter.isPlay()) {
                        ivTTSPlay.setSelected(false);
                        tvTTSPlay.setText("合同音频 已暂停");
                    }
                }
                break;

            case 34:
                LoadingDialog.getInstance().destory();
                // The PDF is not opened over a signature that is in progress.
                if (mMsxfChatSignatureWrapper == null || !mMsxfChatSignatureWrapper.isSigning()) {
                    openPdf(msg.obj.toString());
                }
                break;
            case 59:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.triggerNextSign(false);
                }
                break;
            case 22:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.release();
                    mMsxfChatSignatureWrapper = null;
                    // The signature wrapper is released and cleared, its layout is hidden, and the
                    // stored bitmap is dropped before the next node, so a later signature starts
                    // fresh.
                    findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                }
                if (mUserInfo != null) {
                    mUserInfo.setSignatureBitmap(null);
                }
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case 10:
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case 16:
                LoadingDialog.getInstance().showDialog(this, "合同生成中...");
                break;
            case 9:
                showEndAlertDialog(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : getString(R.string.sel_rec_business_faild));
                break;
            case 18:
                // Both the activity and the presenter are flagged as stopped before the dialog is
                // shown. From here on, only message 34 is handled.
                mIsStop = true;
                mSelfRecordPresenter.setIsStop(true);
                MediaPlayerUtil.getMediaPlayer().stop();
                showEndAlertDialog(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : getString(R.string.sel_rec_business_faild));
                break;
            case 57:
                showEndAlertDialog(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : getString(R.string.file_not_countersign));
                break;
            case 56:
                dealRecordInBackground();
                break;
            case 1000:
                releaseAll();
                break;
            case 62:
                // arg2 is the submit outcome: -1 means a network error, 0 means success and 1
                // means a server rejection. A success closes the risk transcription by posting
                // message 22. The loading dialog is always dismissed.
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {
                    Tools.showToast(getApplicationContext(), "提交成功");
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        mWeakHandler.sendEmptyMessage(22);
                    }
                } else if (1 == msg.arg2) {
                    showEndAlertDialog(!TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "风险抄录提交失败");
                }
                LoadingDialog.getInstance().destory();
                break;
            case 61:
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {
                    // On success msg.obj is a file path. The image is decoded, passed to the
                    // transcription fragment, and the fragment moves to the next word. This
                    // happens only while the fragment is attached.
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        File file = new File(((String) msg.obj));
                        if (file.exists()) {
                            Bitmap
                                    src = BitmapFactory.decodeFile(file.getAbsolutePath());
                            mRiskFacsimileFragment.setRiskFacsimileResult(src);
                            mRiskFacsimileFragment.nextWord();
                        } else {
                            Tools.showToast(getApplicationContext(), "异常-文件不存在");
                        }
                    }
                } else if (1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), (String) msg.obj);
                }
                LoadingDialog.getInstance().destory();
                break;
        }
    }

    /**
     * Without the delay flag, an unknown execute type ends the session through the failure dialog
     * rather than offering a retry.
     */
    private void doByExecuteType(int executeType) {
        doByExecuteType(executeType, false);
    }

    private void doByExecuteType(int executeType, boolean isDelay) {
        mAsrProcess = false;
        // Execute types are ignored while a PDF or signature screen is open, so ASR results cannot
        // change the node underneath them.
        if (isOpenPDF || isSignature) {
            return;
        }
        // Execute type 1 continues to the next node. Type 2 restarts the previous process. Any
        // other type either asks the user whether to retry, when isDelay is set, or fails
        // directly.
        if (1 == executeType) {
            mAIReNum = 0;
            isASR = false;
            nextNode();
            //重新开始本小节
        } else if (2 == executeType) {
            ProcessManager.getInstance().reStartBeforeProcess();
        } else if (isDelay) {
            AsrDealUtil.showEndDialog(this, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    ProcessManager.getInstance().reStartBeforeProcess();
                }

                @Override
                public void OnCancelListener() {
                    mAIReNum = 0;
                    // The dialog can outlive the activity, so the callback exits if the activity
                    // is already finishing.
                    if (isFinishing()) {//防止页面已经释放
                        return;
                    }
                    String desc = getString(R.string.sel_rec_asr_failed);
                    mSelfRecordPresenter.logFailCause(desc);
                    // The status fields are set before finish so the failure outcome goes out with
                    // result code 1005.
                    mOrderCommitStatusCode = "4";
                    mOrderStatus = "2";
                    mCallbackMsg= desc;
                    finish(-1, new Intent().putExtra("record_result", 1005));
                }
            });
        } else {
            mAIReNum = 0;
            runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
        }
    }

    /**
     * 结束ASR+OCR/ASR识别结果判定
     */
    private boolean isEndAsr() {
        // If the ASR recording has not stopped yet, this returns true without counting a retry.
        if (!mIsStopASRRecord) {
            return true;
        }
        // Each failed attempt increments the retry count and replays the local prompt. When the
        // count reaches RE_FAIL_NUM, it resets to 0 and the session fails with the ASR failure
        // message.
        mAIReNum++;
        closeAnimation();
        if (mAIReNum < SelfServerRecordPresenter.RE_FAIL_NUM) {
            String tips = "local_tts_001.wav";
            playTips(tips, PromptConfig.PromptMap.get(tips), 1);
        } else {
            mAIReNum = 0;
            runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
            return true;
        }
        return false;
    }

}
