package com.chat.selfmsxflib.activity.selfRecord;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.UserInfo;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.utils.AsrDealUtil;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.ai.commonlib.view.RiskFacsimileFragment;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.PromptConfig;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;

import java.io.File;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener,
        SelfRecordContract.View {

    private final String TAG;
    private int mAIReNum;
    private int mExecuteType;
    private UserInfo mUserInfo;
    private Handler mWeakHandler;
    private FlashBox flashBox;
    private MultiMaskViewGroup mMaskView;
    private TextView tv_error_prompt;
    private SelfRecordPresenter mSelfRecordPresenter;
    private RiskFacsimileFragment mRiskFacsimileFragment;
    private boolean mAsrProcess, mStopCurrentProcess,isASR;

    private boolean isStartRecord;
    private int mMVTextTop,mMVImgWH;
    protected int mMVWidth2, mMVHeight2, mMVLeft2, mMVTop2;
    private boolean mIsStop;
    private TextView mPDfAudioTime;

    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    private SparseBooleanArray showFlashType;

    double mMaxVolume;
    long mRecordASRTimer;
    boolean mIsStopASRRecord;
    private boolean mIsSelectPhoto;
    private String mCallbackMsg;
    private String mOrderCommitStatusCode;
    private String mOrderStatus;

    /**
     * Routes every UI message for the recording flow by msg.what. Once mIsStop is set, only
     * message 34 (opening the PDF) still gets through. Every later update, retry and dialog is
     * dropped.
     */
    private void handMessage(Message msg) {
        if (mIsStop  && msg.what!=34) {
            return;
        }
        switch (msg.what) {
            case 3:
                this.mMaskView.setVisibility(View.VISIBLE);
                // For this mask message, arg2 selects the ID-card overlay state: 1 shows the scan
                // frame, 2 shows the scanning effect, 3/4 show a result and retry, 5/6 show a
                // result and play a sound, and 7 offers a photo upload.
                if (msg.arg2==1){
                    this.mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), Color.WHITE, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                    return;
                }else if(msg.arg2==2){//扫描效果
                    this.mMaskView.showRectResult(3, msg.arg1, true, mMVImgWH, mMVImgWH, msg.obj.toString(), Color.WHITE, mMaskView.getTextSize(), mMVTextTop);
                    this.mMaskView.setOnClickListener(null);
                    return;
                }else if(msg.arg2==3||msg.arg2==4){
                    this.mMaskView.showRectResult(msg.arg2==3, 3, msg.arg1, false, mMVImgWH, mMVImgWH, msg.obj.toString(), Color.WHITE, mMaskView.getTextSize(), mMVTextTop);

                    // Once the ID-card step has timed out, the result stays on screen and no
                    // automatic retry is scheduled.
                    if (mSelfRecordPresenter.isIdcardTimeout()) {
                        return;
                    }
                    //触发重试
                    mMaskView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry runs 2 s later on the view. Any exception it throws by
                            // then is swallowed so the retry cannot crash the UI thread.
                            try {
                                mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), Color.WHITE, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                                mSelfRecordPresenter.againStartIdcard();
                            }catch (Exception e){
                            }
                        }
                    }, 2*1000);
                }else if (msg.arg2==5||msg.arg2==6){
                    // msg.obj must have the form "text##soundFile". Without a "##" separator,
                    // datas[1] throws ArrayIndexOutOfBoundsException.
                    String[] datas=msg.obj.toString().split("##");
                    String textData=datas[0];
                    String soundName=datas[1];
                    this.mMaskView.showRectResult(msg.arg2==5,3, msg.arg1, false, mMVImgWH, mMVImgWH, textData, Color.WHITE, mMaskView.getTextSize(), mMVTextTop);
                    //播报声音
                    File tiMessageMp3 = new File(MsFileUtils.getTtsFolder(), soundName);
                    MediaPlayerUtil.getMediaPlayer().playTipsNotShowHint(tiMessageMp3.getAbsolutePath(), 18);
                }else if (msg.arg2==7) {
                    //需要上传照片
                    mMaskView.showUpload(3,mSelfRecordPresenter.isIdCardBack, Color.WHITE);
                    mMaskView.setOnClickListener((v)->{
                        // A tap only opens the gallery while VoiceTextManager allows OCR upload.
                        // Message 4 clears that flag when the mask is hidden.
                        if (!VoiceTextManager.getInstance().mIsOCRUpload){
                            return;
                        }
                            mIsSelectPhoto=true;
                            Intent intentPhoto = new Intent(Intent.ACTION_PICK);
                            intentPhoto.setType("image/*");
                            // Request code 222 identifies the picked ID-card photo when the result
                            // comes back. mIsSelectPhoto marks that the activity is being left on
                            // purpose.
                            startActivityForResult(intentPhoto, 222);
                    });
                }
                break;
            case 4:
                if (mMaskView.getMODE_DRAW(3)!=0){mMaskView.dissmissFloatRec(3);}
                this.mMaskView.setVisibility(View.GONE);
                VoiceTextManager.getInstance().mIsOCRUpload=false;
                break;
            case 7:
                // showFlashType tracks three warning sources: 1 is the face hint, 2 is the error
                // prompt, and 3 is the non-live-person warning. A hint or flash is cleared only
                // when all three are false, so one source cannot hide another's warning.
                showFlashType.put(1, true);
                showFaceHint(msg.obj, msg.arg1);
                break;
            case 8:
                showFlashType.put(1, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false))
                    dissmissFaceHint();
                break;
            case 9: {
                String endMsg = getString(R.string.sel_rec_business_faild);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    endMsg = msg.obj.toString();
                }
                showEndAlertDialog(endMsg);
                break;
            }
            case 10:
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case 11:
                // A late ASR failure result is acted on only after recording has stopped and no
                // process is paused.
                if (mIsStopASRRecord&&!mStopCurrentProcess) {
                    mExecuteType = msg.arg2;
                    isEndAsr((String) msg.obj);
                    isASR = false;
                }
                break;
            case 13:
                closeAnimation();
                mAsrProcess = false;
                if (!mStopCurrentProcess) {
                    mAIReNum = 0;
                    if (isStartRecord) {
                        ProcessManager.getInstance().doNextNode(true);
                    }
                    isASR = false;
                }
                break;
            case 14://ASR识别结果
                closeAnimation();
                stopASRTimer();
                // When the current process is stopped, the result is discarded after the animation
                // and timer are stopped, so nothing advances.
                if (mStopCurrentProcess) {
                    return;
                }
                isASR = false;
                String msgData = (String) msg.obj;
                // msg.obj is a JSON Rule. Without guide language, its executeType is applied
                // straight away. With guide language, the hashed prompt audio is played (what code
                // 16 triggers lies outside this class).
                PeriodData.AsrNodeDetail.Rule rule = new Gson().fromJson(msgData, PeriodData.AsrNodeDetail.Rule.class);
                mExecuteType = rule.executeType;
                if (TextUtils.isEmpty(rule.guideLanguage)){
                doByExecuteType(mExecuteType,true);
                }else{
                    //添加提示语
                    String guideAudioName= Md5Utils.md5(rule.guideLanguage);
                    MediaPlayerUtil.getMediaPlayer().playTips(guideAudioName, PromptConfig.PromptMap.get(guideAudioName), 16);
                }
                break;
            case 16:
                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "合同生成中...");
                break;
            case 17:
                onFileEnd();
                break;
            case 18: {
                // A fatal end stops this activity and the presenter, and silences playback before
                // the dialog appears. After that, handMessage ignores everything except 34.
                mIsStop = true;
                mSelfRecordPresenter.setIsStop(true);
                MediaPlayerUtil.getMediaPlayer().stop();
                String endMsg = getString(R.string.sel_rec_business_faild);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    endMsg = msg.obj.toString();
                }
                showEndAlertDialog(endMsg);
                break;
            }
            case 19:
                // Guards against duplicate capture failures. Only the first one resets the timer
                // and volume and then posts message 11 to go through the retry logic.
                if (!mIsStopASRRecord) {
                    MsLog.d(TAG,"ASR\u8bc6\u522b, \u97f3\u9891\u91c7\u96c6\u5931\u8d25\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                }else{
                    return;
                }
                mIsStopASRRecord = true;
                mRecordASRTimer = 0;
                mMaxVolume = 0;
                mWeakHandler.sendEmptyMessage(11);
                break;
            case 20://ASR识别中
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.recordASR();
                    if (!mStopCurrentProcess) {

                        mSelfRecordPresenter.ocr();
                        startASRAnimation();

                    }
                }
                break;
            case 21:
                if (msg.obj != null) {
                    setTTSProgress(Float.parseFloat(msg.obj.toString()));
                }
                break;
            case 22:
                LoadingDialog.getInstance().destory();
                // The wrapper is set to null after release so that a repeated 22 does not release
                // it twice.
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.release();
                    mMsxfChatSignatureWrapper = null;
                    findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                }
                if (mUserInfo != null) {
                    mUserInfo.setSignatureBitmap(null);
                }
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case 23:
                showFlashType.put(2, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false))
                    flashBox.cancelFlash();
                break;
            case 24:
                showFlashType.put(2, true);
                tv_error_prompt.setText((String) msg.obj);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            case 25:
                isEndAsr(null);
                break;
            case 26:
                showEndAlertDialog(msg.obj.toString());
                break;
            case 28:
                showFlashType.put(3, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false))
                    flashBox.cancelFlash();
                break;
            case 29: {
                showFlashType.put(3, true);
                // A null or empty prompt falls back to the default non-live-person text.
                String prompt = msg.obj != null ? (String) msg.obj : null;
                tv_error_prompt.setText(TextUtils.isEmpty(prompt) ? "检测当前非真人录制" : prompt);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            }
            case 30:
                Tools.showToast(this, msg.obj.toString(), Toast.LENGTH_SHORT);
                break;
            case 31: {
                VoiceTextData voiceTextData = (VoiceTextData) msg.obj;
                stopCurrentProcess(voiceTextData.getVoicePath(), voiceTextData.getVoiceContent());
                break;
            }
            case 32:
                startCurrentProcess();
                break;
            case 34:
                LoadingDialog.getInstance().destory();
                // Opening the PDF is skipped while a signature is in progress, so the signing view
                // stays on top.
                if (mMsxfChatSignatureWrapper != null&&mMsxfChatSignatureWrapper.isSigning()) {
                    break;
                }
                openPdf(msg.obj.toString());
                break;
            case 56:
                dealRecordInBackground();
                break;
            case 57: {
                String endMsg3 = getString(R.string.file_not_countersign);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    endMsg3 = msg.obj.toString();
                }
                showEndAlertDialog(endMsg3);
                break;
            }
            case 58://显示倒计时时间
                // The loop stops by itself when the presenter is gone or playback has ended.
                if(mSelfRecordPresenter==null||!MediaPlayerUtil.getMediaPlayer().isPlaying()){return;}
                //计算剩余时间(秒)
                int leftTime=(int)(mSelfRecordPresenter.getPdfAudioDuration()*(1.0F-MediaPlayerUtil.getMediaPlayer().getCurrPlayedProportion())/1000.0F);
                String min=leftTime/60<10? "0"+leftTime/60:leftTime/60+"";
                String sec=leftTime%60<10? "0"+leftTime%60:leftTime%60+"";
                mPDfAudioTime.setText(min+":"+sec);
                mWeakHandler.sendEmptyMessageDelayed(58,1000);
                break;
            case 59:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.triggerNextSign(false);
                }
                break;
            case 61:
                // For both 61 and 62, arg2 means: -1 network error, 0 success, 1 server message in
                // obj. The loading dialog is always dismissed afterwards.
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        File resultImg = new File((String) msg.obj);
                        if (resultImg.exists()) {
                            mRiskFacsimileFragment.setRiskFacsimileResult(BitmapFactory.decodeFile(resultImg.getAbsolutePath()));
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
            case 62:
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {

                    Tools.showToast(getApplicationContext(), "提交成功");
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        // Success goes through message 22. That releases the signature, the bitmap
                        // and the transcription fragment before moving to the next node.
                        mWeakHandler.sendEmptyMessage(22);
                    }

                } else if (1 == msg.arg2) {

                    showEndAlertDialog(!TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "风险抄录提交失败");
                }
                LoadingDialog.getInstance().destory();
                break;
            case 1000:
                releaseAll();
                break;

        }
    }

    private void doByExecuteType(int executeType) {
        doByExecuteType(executeType, false);
    }

    // executeType 1: 进入下一节点; 2: 重新开始上一流程; 其他: 弹框或按失败处理
    private void doByExecuteType(int executeType, boolean showDialog) {
        mAsrProcess = false;
        if (1 == executeType) {
            mAIReNum = 0;
            ProcessManager.getInstance().doNextNode(true);
            return;
        }
        if (2 == executeType) {
            ProcessManager.getInstance().reStartBeforeProcess();
            return;
        }
        // The confirm button restarts the previous process. Cancel fills in the order result
        // fields and finishes with record_result 1005 before returning to the caller.
        if (showDialog) {
            AsrDealUtil.showEndDialog(this, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    ProcessManager.getInstance().reStartBeforeProcess();
                }

                @Override
                public void OnCancelListener() {
                    mAIReNum = 0;
                    // The activity may already be closing by the time the dialog is cancelled.
                    // Returning early here avoids logging and finishing a second time.
                    if (isFinishing()) {
                        return;
                    }
                    String failMsg = getString(R.string.sel_rec_asr_failed);
                    mSelfRecordPresenter.logFailCause(failMsg);
                    mOrderCommitStatusCode = "4";
                    mOrderStatus = "2";
                    mCallbackMsg = failMsg;
                    finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                }
            });
            return;
        }
        mAIReNum = 0;
        runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
    }

    // 识别失败时重播提示并重试，超过次数后结束；返回是否结束本次ASR
    private boolean isEndAsr(String guideLanguage) {
        // This branch only retries after recording has actually stopped. While ASR is still
        // recording, it reports the attempt as ended and leaves the counter untouched.
        if (!mIsStopASRRecord) {
            return true;
        }
        // mAIReNum counts consecutive failed recognitions and is pre-incremented before the check.
        // With RE_FAIL_NUM = 3, the first two failures replay a prompt and return false. The third
        // one ends the ASR step. Paths that succeed or end the flow reset the counter to 0.
        if (++mAIReNum < SelfRecordPresenter.RE_FAIL_NUM) {
            if (TextUtils.isEmpty(guideLanguage)) {
                MediaPlayerUtil.getMediaPlayer()
                        .playTips("local_tts_001.wav", PromptConfig.PromptMap.get("local_tts_001.wav"), 1);
            } else {
                String guideAudioName = Md5Utils.md5(guideLanguage);
                MediaPlayerUtil.getMediaPlayer().playTips(guideAudioName, PromptConfig.PromptMap.get(guideAudioName), 1);
            }
            return false;
        }
        // Without guide text, retries are exhausted and the flow fails with the generic ASR-failed
        // message. With guide text, the rule's mExecuteType decides the next step.
        if (TextUtils.isEmpty(guideLanguage)) {
            mAIReNum = 0;
            runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
        } else {
            // Uses the one-argument overload, so no confirm dialog is shown. An unknown
            // executeType falls through to the failure dialog (message 9).
            doByExecuteType(mExecuteType);
        }
        return true;
    }
}
