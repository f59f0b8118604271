package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import java.io.FileOutputStream;
import java.util.HashMap;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;

    private SelfServerRecordPresenter mSelfRecordPresenter;

    private FileOutputStream mAudioFOS; // ASR音频文件
    private boolean isOpenPDF = false;
    private boolean isASR = false;
    private boolean isIdcard = false;
    private boolean isDownload = false;
    private boolean isSignature = false;

    private String mExitMsg;
    private Handler mWeakHandler;
    private boolean mIsStop;
    private String mCallbackMsg, mOrderStatus, mOrderCommitStatusCode;
    private boolean isFinishSelfToRemote = false;

    private int mToRemoteCountdown; // 自动转人工倒计时 - 秒

    /**
     * 播放TTS
     */
    private void playTTS(Node.Component component) {
        // The current playback is marked as interruptible before the TTS audio for the next prompt
        // is requested.
        MediaPlayerUtil.getMediaPlayer().setIsInterrupt(1);
        mSelfRecordPresenter.downTTS();
    }

    private void nextNode() {
        MsLog.d(TAG, "播放TTS完成 开始nextNode， isOpenPDF:" + isOpenPDF + ",isASR:" + isASR + ",isIdcard:" + isIdcard
                + ",isDownload:" + isDownload + ",mIsStop:" + mIsStop + ",isSignature:" + isSignature);
        // While a PDF, ID card, download or signature step is open, the end of TTS playback must
        // not advance the flow; those steps move on by themselves.
        if (isOpenPDF || isIdcard || isDownload || isSignature) return;
        MsLog.d(TAG, "播放TTS完成 mIsStop:" + mIsStop);
        // A stopped flow never advances, even if a TTS playback finishes late.
        if (!mIsStop) ProcessManager.getInstance().doNextNode(true);
    }

    private void showAlertDialog(final boolean isSucc, String msg) {
        if (isFinishing()) {
            return;
        }
        RecordingDialog.getInstance().showDialog(this, false, "试音成功", msg, "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                if (isSucc) startRecord();
                else finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
            }

            @Override
            public void OnCancelListener() {
                finish(RESULT_OK, null);
            }
        });
        // On failure, resources are released as soon as the dialog is shown, before the user
        // answers it; only the success path keeps them for startRecord.
        if(!isSucc) {
            release();
        }
    }

    private void showEndAlertDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        mSelfRecordPresenter.logFailCause(msg); // 打印失败原因
        // These statuses are set before the isShowing check, so a failure that arrives while
        // another dialog is open still marks the order as failed even though no new dialog
        // appears.
        mOrderCommitStatusCode = "4";  mOrderStatus = "2";
        // Only one dialog can be shown at a time; a later failure message neither replaces the
        // visible one nor overwrites mCallbackMsg.
        if (RecordingDialog.getInstance().isShowing()) {
            return;
        }
        mCallbackMsg = msg;
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) { // 是否允许自动转人工
            RecordingDialog.getInstance().showDialog(this, false, "温馨提示", msg, "转人工服务", "结束办理", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("自助转人工原因", msg);
                    map.put("点击自助转人工确定后", "true");
                    map.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
                    SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                    // This flag records that the activity ended by handing off to manual service,
                    // and result code 222 is what the caller sees in that case.
                    isFinishSelfToRemote = true;
                    finish(222, new Intent());
                }

                @Override
                public void OnCancelListener() {
                    finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                }
            });
            // 自动倒计时
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("结束办理("+mToRemoteCountdown+")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tick stops once the dialog is no longer showing, so a dialog closed by
                    // either button ends the countdown without finishing the activity a second
                    // time.
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_cancel() != null) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_cancel().setText("结束办理("+mToRemoteCountdown+")");
                            mWeakHandler.postDelayed(this, 1000);
                        } else {
                            finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                        }
                    }
                }
            }, 1000);
        } else {
            RecordingDialog.getInstance().showDialog(this, true, "温馨提示", msg, "确定", null, false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                }
                @Override
                public void OnCancelListener() { }
            });
            release();
        }
    }

    private void showConfirmDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        RecordingDialog.getInstance().showDialog(this, false, "结束确认", msg, "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                mSelfRecordPresenter.logFailCause("用户主动退出"); // 打印失败原因
                mCallbackMsg = "用户取消办理";
                // The finish call is made before the leave log is written, so the log entry is
                // recorded while the activity is already finishing.
                finish(RESULT_OK, new Intent().putExtra("record_result", 1008));

                HashMap<String, String> map = new HashMap<>();
                map.put("点击离开按钮，退出房间", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("leave_midway", "", 0), map);
            }
            @Override
            public void OnCancelListener() { }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes the screen directly; it always asks for confirmation, and
        // confirming finishes with record_result 1008.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 屏蔽返回键
            showConfirmDialog(mExitMsg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void downloadPriviewFile(String url){
        // Any previously cached PDF folder for this url is removed first, so the preview is
        // downloaded fresh instead of reusing old files.
        MsFileUtils.forceDeleteFile(MsFileUtils.getPdfFolderName(url));
        mSelfRecordPresenter.downCA(1);
    }

    private void addPdfLog(int result, String reason) {
        // Posted to the UI thread because callers may report PDF results from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelfRecordPresenter!= null ) {
                    ProcessInfo mProcessInfo = mSelfRecordPresenter.getCurrProcessInfo();
                    if (mProcessInfo != null) {
                        mProcessInfo.setResult(result);
                        mProcessInfo.setFailReason(reason);
                        mSelfRecordPresenter.setProcessInfo(mProcessInfo);
                    }
                    // The AI log is added even when there is no current process info, in which
                    // case result and reason are not attached.
                    mSelfRecordPresenter.addAILog();
                }
            }
        });
    }

    @Override
    public void runScheduledService(int what, int arg1, String obj, int obj2, int delayTime) {
        switch (what) {
            case 3:
                // For case 3, a green arg1 means a success state, so only other colours replace
                // the message reported back to the caller.
                if (arg1 != Color.GREEN) mCallbackMsg = obj;
                break;
            // These cases always replace the callback message with obj before the message is
            // queued.
            case 18:
            case 26:
            case 30:
                mCallbackMsg = obj;
                break;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = obj2;
        // The message is dropped silently if the handler is not set yet, so scheduling before
        // setup has no effect.
        if (mWeakHandler != null) mWeakHandler.sendMessageDelayed(msg, delayTime);
    }

    public void runScheduledUIService(int what, int arg1, String obj, int obj2, int delayTime) {
        runScheduledService(what, arg1, obj, obj2, delayTime);
    }

    private void writeASRFile(byte[] data) {
        try {
            // Each chunk is flushed right away, so data already written is kept if a later write
            // fails; a failure is only logged and recording continues.
            mAudioFOS.write(data); mAudioFOS.flush();
        } catch (Exception e) {
            MsLog.e(TAG, "采集ASR音频失败："+e.getMessage());
        }
    }

}
