package com.chat.selfmsxflib.activity.selfRecord;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.localrec.lib.model.ProcessManager;

import java.io.File;
import java.util.HashMap;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {
    private final String TAG;
    private Handler mWeakHandler;
    private SelfRecordPresenter mSelfRecordPresenter;
    private boolean mIsStop;//是否停止本地录制

    private boolean isOpenPDF; //是否打开pdf文档
    private boolean isASR; // asr校验
    private boolean isDownload; //是否下载pdf
    private boolean isIdcard; //是否正在识别身份证
    private boolean isSignature; //是否签字

    private int mAIReNum;//下载失败重试次数
    private int mToRemoteCountdown;//自助转人工倒计时

    private String mExitMsg;
    private String mCallbackMsg;
    private String mOrderCommitStatusCode;
    private String mOrderStatus;

    /**
     * 判断是否执行流程
     */
    private void nextNode() {
        // Advances the process only when every blocking step (PDF view, ASR check, ID card
        // recognition, download, signature) is idle and local recording has not been stopped; if
        // any flag is still set, the current node stays put.
        if (!isOpenPDF && !isASR && !isIdcard && !isDownload && !isSignature && !mIsStop) {
            ProcessManager.getInstance().doNextNode(true);
        }
    }

    /**
     * 展示录制结束提示
     *
     * @param msg
     */
    private void showEndAlertDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        MsLog.d(TAG, "showEndAlertDialog result:" + mSelfRecordPresenter + "-->" + msg);
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.logFailCause(msg);
        }
        // These status codes are set on every call that gets past the finishing check, even when a
        // dialog is already showing and the method returns below.
        this.mOrderCommitStatusCode = "4";
        this.mOrderStatus = "2";

        // Only one end dialog is shown; later calls keep the first message in mCallbackMsg and do
        // not overwrite it.
        if (RecordingDialog.getInstance().isShowing()) {
            return;
        }
        mCallbackMsg = msg;
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {//如果可以转人工
            RecordingDialog.getInstance().showDialog(this, false, "温馨提示", msg, "转人工服务", "结束办理", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("自助转人工原因", msg);
                    map.put("点击自助转人工确定后", "true");
                    map.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
                    SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                    // Result code 222 tells the caller to switch to remote service. The node name
                    // is stored beforehand so the caller knows where the switch happened.
                    finish(222, new Intent());
                }

                @Override
                public void OnCancelListener() {
                    finish(-1, new Intent().putExtra("record_result", 1005));
                }
            });
            // Starts a 5 second countdown on the cancel button. Each tick lowers it by one and
            // reschedules itself after 1000 ms. When it reaches 0 the activity finishes with
            // result 1005, the same as pressing "结束办理". If the dialog is closed first, the chain
            // stops without finishing.
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("结束办理(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_cancel() != null) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_cancel().setText("结束办理(" + mToRemoteCountdown + ")");
                            mWeakHandler.postDelayed(this, 1000);
                        } else {
                            finish(-1, new Intent().putExtra("record_result", 1005));
                        }
                    }
                }
            }, 1000);
        } else {
            RecordingDialog.getInstance().showDialog(this, true, "温馨提示", msg, "确定", null, false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    finish(-1, new Intent().putExtra("record_result", 1005));
                }

                @Override
                public void OnCancelListener() {

                }
            });
            // Resources are released at once in this branch, while the dialog waits for the user;
            // in the to-remote branch nothing is released here.
            release();

        }
    }

    /**
     * 展示开启屏幕共享提示
     *
     * @param msg
     */
    private void showScreenShareeAlertDialog(String msg) {
        RecordingDialog.getInstance().showDialog(this, false, "", msg, "开启", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                startRecord();
            }

            @Override
            public void OnCancelListener() {
                finish(-1, new Intent().putExtra("record_result", 1005));
            }
        });
    }

    /**
     * 展示退出提示
     */
    private void showConfirmDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        RecordingDialog.getInstance().showDialog(this, false, "结束确认", msg, "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                // Logs the failure cause before finishing, so the record shows a user exit with
                // result 1008 rather than 1005.
                mSelfRecordPresenter.logFailCause("用户主动退出");
                mCallbackMsg = "用户取消办理";
                finish(-1, new Intent().putExtra("record_result", 1008));
                HashMap<String, String> map = new HashMap<>();
                map.put("点击离开按钮，退出房间", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("leave_midway", "", 0), map);
            }

            @Override
            public void OnCancelListener() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly; it always asks for confirmation with mExitMsg.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog(mExitMsg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void downloadPriviewFile(String pdfName) {
        MsFileUtils.forceDeleteFile(MsFileUtils.getPdfFolderName(pdfName)); //做些删除老文件的处理
        mSelfRecordPresenter.downCA(1);
    }

    /**
     * 下载PDF文档，失败时重试
     *
     * @param url    打开PDF的全路径
     * @param folder 本地存储的路径
     */
    private void download(String url, String folder, String dref) {
        // The path is rewritten before the empty check, so an empty url stays empty and still
        // takes the "文件不存在" branch.
        url = url.replace("/api/manage/", "/api/gw/manage/");
        if (TextUtils.isEmpty(url)) {
            mCallbackMsg = "文件不存在";
            Tools.showToast(this, "文件不存在", Toast.LENGTH_SHORT);
            isDownload = false;
            // Message 9 carries no obj here, unlike the retry-exhausted case below, which puts the
            // error text in obj.
            mWeakHandler.sendEmptyMessage(9);
            return;
        }

        // Old files for this dref are deleted before the request, so no stale PDF is left for
        // openPdf to pick up.
        MsFileUtils.forceDeleteFile(MsFileUtils.getPdfFolderName(dref)); //做些删除老文件的处理
        final String finalUrl = url;
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        MsLog.d(TAG, " download params: url:" + url + ",dref:" + dref + ",filename:" + filename);
        ApiManager.download(this, url, folder, dref, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.d(TAG, " download 成功: url:" + file.getAbsolutePath());
                mAIReNum = 0;
                // The download callback may not run on the main thread; reporting the result and
                // opening the PDF are moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSelfRecordPresenter != null) {
                            //pdf结果日志上报
                            ProcessInfo info = mSelfRecordPresenter.getCurrProcessInfo();
                            if (info != null) {
                                info.setResult(1);
                                info.setFailReason("");
                                mSelfRecordPresenter.setProcessInfo(info);
                            }
                            mSelfRecordPresenter.addAILog();
                        }
                        openPdf(file);
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.e(TAG, " download 失败: " + e.getMessage());
                mAIReNum++;

                addPdfLog(2, "失败");//pdf结果日志上报
                // Retries by calling download again with the same url, folder and dref until
                // mAIReNum passes RE_FAIL_NUM. For example, with a limit of 3 there are one first
                // try and three retries, and the fourth failure reports "文档加载失败". Success resets
                // the count to 0 so a later document starts fresh.
                if (mAIReNum <= SelfRecordPresenter.RE_FAIL_NUM) {
                    download(finalUrl, folder, dref);
                } else {
                    isDownload = false;
                    Message message = new Message();
                    message.what = 9;
                    message.obj = "文档加载失败";
                    mWeakHandler.sendMessage(message);
                    LoadingDialog.getInstance().destory();
                }
            }
        });
    }

    /**
     * pdf日志上报
     */
    private void addPdfLog(int result, String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelfRecordPresenter != null) {
                    //pdf结果日志上报
                    ProcessInfo info = mSelfRecordPresenter.getCurrProcessInfo();
                    if (info != null) {
                        info.setResult(result);
                        info.setFailReason(errMsg);
                        mSelfRecordPresenter.setProcessInfo(info);
                    }
                    mSelfRecordPresenter.addAILog();
                }
            }
        });
    }

    @Override
    public void runScheduledService(int what, int result, String msg, int time, int delayMillis) {
        switch (what) {
            case 18:
            case 26:
            case 30:
                mCallbackMsg = msg;
                break;
            case 3:
                // For case 3, the message is kept as the callback text only when result differs
                // from this value. Cases 18, 26 and 30 always keep it.
                if (result != -16711936) {
                    mCallbackMsg = msg;
                }
                break;
        }
        // Forwards what, result, msg and time to the handler as a Message after delayMillis. If
        // the handler is not set yet, the message is dropped.
        Message message = Message.obtain();
        message.what = what;
        message.obj = msg;
        message.arg1 = result;
        message.arg2 = time;
        if (mWeakHandler != null) {
            mWeakHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Entry point with the same arguments; it only forwards to runScheduledService.
     */
    public void runScheduledUIService(int what, int result, String msg, int time, int delayMillis) {
        runScheduledService(what, result, msg, time, delayMillis);
    }
}
