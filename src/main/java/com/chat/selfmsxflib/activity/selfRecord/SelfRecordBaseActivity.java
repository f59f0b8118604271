/*
 * Base class for the self-service recording pages. A subclass first reads the launch extras with
 * initIntentParams, then calls initViewPre, which shows a loading dialog and asks TTSBean2 to
 * fetch the TTS audio. The subclass gets control back only through onTTSPreLoadSuccess, once a
 * download round reports isOnce as true. Any failure opens a dialog that either retries the
 * download or closes the page with record_result 1001. Every listener callback is moved onto the
 * UI thread before it touches a dialog.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Intent;
import android.graphics.Color;

import com.chat.selfmsxflib.R;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.module.UserModel;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.view.CommonDialog;
import com.pelnerex.localrec.lib.model.TTSBean2;

import java.util.ArrayList;

/**
 * 自助双录页面基类：读取 SelfDoubleRecord 传入的参数，预加载流程的 TTS，加载完成后交给子类开始录制。
 */
public abstract class SelfRecordBaseActivity extends MsBaseActivity {
    private static final String TAG = "SelfRecordBaseActivity";

    protected String mSerialNumber;
    protected String mProCode;
    protected String mProName;
    protected String mProType;
    protected String mOrderNumber;
    protected String mParagraphCode;
    protected int mVideoType;
    protected int mFaceNum;
    protected UserModel userModel;
    /**
     * Null when the launching intent carried no otherInfo list.
     */
    protected ArrayList<InterchangeBean> sInterchangeBeans;
    protected boolean mIsDebug;
    protected String mRoomID;
    protected String mUserId;

    /**
     * 读取 SelfDoubleRecord.startRecord 放入的参数
     */
    protected void initIntentParams() {
        Intent intent = getIntent();
        mIsDebug = intent.getBooleanExtra("isDebug", false);
        userModel = (UserModel) intent.getSerializableExtra("userInfo");
        // String extras that are missing read as null, while videoType falls back to 2 and isDebug
        // to false.
        mSerialNumber = intent.getStringExtra("serialNumber");
        mProCode = intent.getStringExtra("pro_code");
        // The product name comes from the static ChatConfig, not from the intent, so it is
        // whatever was stored there before this page opened.
        mProName = ChatConfig.productName;
        mOrderNumber = intent.getStringExtra("orderNumber");
        mParagraphCode = intent.getStringExtra("paragraphCode");
        mVideoType = intent.getIntExtra("videoType", 2);
        sInterchangeBeans = intent.getParcelableArrayListExtra("otherInfo");
        mUserId = intent.getStringExtra("rtcUserId");
        mRoomID = intent.getStringExtra("rtcRoomId");
        // 自助双录由客户本人面对镜头办理
        mFaceNum = 1;
    }

    /**
     * 页面就绪后预加载流程前段的 TTS，加载成功才开始录制
     */
    protected void initViewPre() {
        showLoadingDialog(getString(R.string.sel_rec_tts_loading), false);
        // The listener is registered before initTTSToTransformList starts the work, so no early
        // callback is missed.
        TTSBean2.getInstance(this).setOnProcessListener(new TTSBean2.OnProcessListener() {
            @Override
            public void onProgress(int downCount, int totalCount) {
                MsLog.d(TAG, "TTS预加载：" + downCount + "/" + totalCount);
            }

            @Override
            public void onDownTTSSuccess(boolean isOnce) {
                // Success rounds with isOnce false are ignored, so the loading dialog stays up
                // until a round reports isOnce as true.
                if (!isOnce) {
                    return;
                }
                // Moving to the UI thread lets the callback dismiss the dialog and start the
                // subclass work whatever thread TTSBean2 reports on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        onTTSPreLoadSuccess();
                    }
                });
            }

            @Override
            public void onDownTTSFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showReDownDialog(getString(R.string.sel_rec_down_failed));
                    }
                });
            }

            @Override
            public void onProcessFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showReDownDialog(msg);
                    }
                });
            }
        });
        TTSBean2.getInstance(this).initTTSToTransformList();
    }

    /**
     * TTS 下载失败：重试重新下载，退出则本次办理失败（1001）
     */
    protected void showReDownDialog(String msg) {
        // Both failure callbacks end here, so the loading dialog is closed before the retry
        // question is asked.
        dismissLoadingDialog();
        CommonDialog.getInstance().showDialog(this, msg, "语音资源加载失败，是否重新加载？", "退出", "重试",
                Color.parseColor("#8f94a7"), Color.parseColor("#4c7ee9"), new CommonDialog.ConfirmListener() {
                    @Override
                    public void OnConfirmListener() {
                        // Gives up. The page ends with RESULT_OK, so the failure is carried only
                        // by the record_result extra, 1001, not by the result code.
                        CommonDialog.getInstance().destory();
                        finish(RESULT_OK, new Intent().putExtra("record_result", 1001));
                    }

                    @Override
                    public void OnCancelListener() {
                        CommonDialog.getInstance().destory();
                        // Retry: the loading dialog comes back while reDownFile fetches the files
                        // again.
                        showLoadingDialog(getString(R.string.sel_rec_tts_loading), false);
                        TTSBean2.getInstance(SelfRecordBaseActivity.this).reDownFile();
                    }
                });
    }

    /**
     * Called on the UI thread, after the loading dialog has already been dismissed.
     */
    public abstract void onTTSPreLoadSuccess();

    /**
     * setResult must come before finish so that the result reaches the caller.
     */
    protected void finish(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
