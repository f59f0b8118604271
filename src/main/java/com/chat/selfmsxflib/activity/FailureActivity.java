/*
 * Shows a full-screen failure page and passes the user's choice back to the caller: retry, cancel,
 * or switch to remote. Each choice finishes the page with its own result code and the launching
 * intent as data. The remote button appears only when SelfToRemoteUtil allows it. When the page is
 * destroyed, files for the "serialNumber" extra are deleted unless the self-silence config flag
 * was set at creation.
 */
package com.chat.selfmsxflib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;

import java.util.HashMap;
import java.util.Map;

public class FailureActivity extends MsBaseActivity {

    /**
     * These are custom result codes, distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED
     * (0), so the caller can tell all three buttons apart.
     */
    public static final int RESULT_SELF_TO_REMOTE = 222;
    public static final int RESULT_RESTART = 111;

    private TextView mTvContent;
    private TextView mTvCallAgain;
    private TextView mTvCancel;
    private TextView mTvToRemote;
    private TextView mTvTitle2;
    private String serialNumber;
    /**
     * Read once in onCreate; when true, onDestroy keeps the serial number's files.
     */
    boolean isBackUpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        isBackUpData = DoubleRecordConfig.getSelfSilence(this, false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        mTvTitle2 = findViewById(R.id.tv_title2);
        mTvContent = findViewById(R.id.tv_content);
        // Left invisible, so this class does not show the failure reason set below, though the
        // view still takes up layout space.
        mTvContent.setVisibility(View.INVISIBLE);
        mTvCallAgain = findViewById(R.id.tv_call_again);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvToRemote = findViewById(R.id.tv_to_remote);
        mTvCallAgain.setOnClickListener(v -> {
            // Returns the launching intent as result data, so the caller gets its own extras back.
            setResult(RESULT_RESTART, getIntent());
            finish();
        });
        mTvCancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
        mTvToRemote.setOnClickListener(v -> {
            HashMap<String, String> logMap1 = new HashMap<>();
            logMap1.put("点击自助转人工确定后", "true");
            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), logMap1);
            setResult(RESULT_SELF_TO_REMOTE, getIntent());
            finish();
        });
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {
            mTvToRemote.setVisibility(View.VISIBLE);
        } else {
            mTvToRemote.setVisibility(View.GONE);
        }
        if (getIntent() != null && getIntent().hasExtra("msg")) {
            mTvContent.setText("失败原因: " + getIntent().getStringExtra("msg"));
        }
        if (getIntent() != null && getIntent().hasExtra("serialNumber")) {
            // Stays null when the extra is absent, and onDestroy then skips deletion.
            serialNumber = getIntent().getStringExtra("serialNumber");
            MsLog.e("FailureActivity", "serialNumber：" + serialNumber);
        }

    }

    protected int getLayoutId() {
        return R.layout.sel_rec_activity_failure;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isBackUpData) {
            MsLog.e("FailureActivity", "页面消失：onDestroy");
            if (!TextUtils.isEmpty(serialNumber)) {
                MsFileUtils.deleteBySerialNumber(serialNumber);
            }
        }


    }

}
