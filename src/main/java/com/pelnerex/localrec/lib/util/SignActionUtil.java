/*
 * Runs a sign-action check screen. init binds views from a root layout and fills in the title and
 * prompt from a Node.Component. Start or Restart begins an attempt: a 10-second countdown driven
 * by the main-looper handler, plus an OCR upload of a bitmap supplied by SignActionListener. Every
 * attempt is numbered by mAttempt, network results return as handler messages tagged with that
 * number, and messages from older attempts are dropped. A failed result triggers another upload
 * while time remains; a success, or the Next button, hides the root and reports through
 * onClickNext.
 */
package com.pelnerex.localrec.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.toast.ToastUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：签字动作帮助类
 */
public final class SignActionUtil {
    /**
     * Single shared instance, so its views, listener and counters belong to whichever screen
     * called init last.
     */
    private static SignActionUtil instance;
    /**
     * Handler message codes for a countdown tick, a failed result and a successful result.
     */
    private final int REFRESH_TIME = 111;
    private final int DEAL_ERROR = 222;
    private final int DEAL_OK = 333;
    Context mContext;
    View mRootView;
    SignActionListener mSignActionListener;
    Node.Component mComponent;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvStart;
    private TextView mTvRestart;
    private TextView mTvNext;
    private FrameLayout mFlTime;
    private LinearLayout mLlDoing;
    private LinearLayout mLlDone;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TIME:
                    // Shows the value and then decrements it, once a second: from 10 the display
                    // runs 10S down to 1S, and the next tick finds 0.
                    if (mTime > 0) {
                        mTvTime.setText(mTime + "S");
                        mTime--;
                        sendEmptyMessageDelayed(REFRESH_TIME, 1000);
                    } else {
                        // On timeout the attempt number is raised, so replies still in flight for
                        // the expired attempt are ignored; the done panel offers Restart and Next.
                        mTime = 10;
                        mAttempt++;
                        mLlDoing.setVisibility(View.GONE);
                        mLlDone.setVisibility(View.VISIBLE);
                        ToastUtils.show("签字动作识别失败");
                    }
                    break;
                case DEAL_ERROR:
                    // Resends only for the current attempt with time left, so retries continue
                    // until a success or the timeout.
                    if (msg.arg1 == mAttempt && mTime > 0) {
                        signActionNet();
                    }
                    break;
                case DEAL_OK:
                    if (msg.arg1 != mAttempt) {
                        break;
                    }
                    // Stops the countdown and resets the timer before leaving the screen with a
                    // positive result.
                    mTime = 10;
                    mHandler.removeMessages(REFRESH_TIME);
                    mLlDoing.setVisibility(View.GONE);
                    mLlDone.setVisibility(View.VISIBLE);
                    doNext(true);
                    ToastUtils.show("签字动作识别成功");
                    break;
            }
        }
    };
    /**
     * Seconds left in the current attempt.
     */
    private int mTime = 10;
    /**
     * Increased by each start and each timeout, and compared with arg1 of every result message.
     */
    private int mAttempt = 0;
    boolean isSignActionShow = false;

    private SignActionUtil() {
    }

    public static SignActionUtil getInstance() {
        if (instance == null) {
            instance = new SignActionUtil();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context, View viewGroup, Node.Component component) {
        this.mContext = context;
        this.mRootView = viewGroup;
        this.mComponent = component;
        initView(viewGroup);
        mTvTitle.setText(component.cname);
        // Only the first role's promptMessage is shown; with no roles the content text stays
        // unchanged.
        if (component.periodData != null
                && component.periodData.contractSignNodeDetail != null) {
            List<PeriodData.ContractSignNodeDetail.ContractSignRole> contractSignRoleList = component.periodData.contractSignNodeDetail.contractSignRoleList;
            if (contractSignRoleList != null && contractSignRoleList.size() > 0) {
                mTvContent.setText(contractSignRoleList.get(0).promptMessage);
            }
        }
    }

    /**
     * 初始化布局
     *
     * @param viewGroup 布局控件
     */
    public void initView(View viewGroup) {
        mTvTitle = viewGroup.findViewById(R.id.tv_title);
        mTvContent = viewGroup.findViewById(R.id.tv_content);
        mTvTime = viewGroup.findViewById(R.id.tv_time);
        mTvStart = viewGroup.findViewById(R.id.tv_start);
        mTvRestart = viewGroup.findViewById(R.id.tv_restart);
        mTvNext = viewGroup.findViewById(R.id.tv_next);
        mFlTime = viewGroup.findViewById(R.id.fl_time);
        mLlDoing = viewGroup.findViewById(R.id.ll_doing);
        mLlDone = viewGroup.findViewById(R.id.ll_done);

        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignAction();

            }
        });
        mTvRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignAction();

            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNext(false);
            }
        });
        viewGroup.setVisibility(View.VISIBLE);
        mTvContent.setVisibility(View.VISIBLE);
        mLlDoing.setVisibility(View.GONE);
        mTvStart.setVisibility(View.VISIBLE);
        mLlDone.setVisibility(View.GONE);
        isSignActionShow = true;
    }

    /**
     * isTrue is true when reached from a successful recognition and false when reached from the
     * Next button.
     */
    private void doNext(boolean isTrue) {
        mRootView.setVisibility(View.GONE);
        if (mSignActionListener != null) {
            mSignActionListener.onClickNext(isTrue);
        }
        isSignActionShow = false;
    }

    public boolean isSignActionShow() {
        return isSignActionShow;
    }

    private void startSignAction() {
        mTvContent.setVisibility(View.GONE);
        mLlDoing.setVisibility(View.VISIBLE);
        mLlDone.setVisibility(View.GONE);
        mTvStart.setVisibility(View.GONE);
        if (mSignActionListener != null) {
            // The attempt number is raised before sending, so replies to earlier attempts become
            // stale; clearing pending ticks stops two countdowns from running at once.
            mAttempt++;
            mTime = 10;
            mHandler.removeMessages(REFRESH_TIME);
            mHandler.sendEmptyMessage(REFRESH_TIME);
            signActionNet();
        } else {
            // Without a listener the panels still switch, but no countdown or upload starts.
            ToastUtils.show("签字动作回调不能为空");
        }

    }

    /* 签字动作接口
     *
     * */
    private void signActionNet() {
        if (mSignActionListener == null) {
            return;
        }
        // Starts from the listener's base parameters and adds fixed service fields, the component
        // order, the device model and both times.
        HashMap<String, String> params = mSignActionListener.getBaseOcrParams();
        params.put("atomServiceBid", "1041");
        params.put("atomServiceCode", "YZ000041");
        params.put("corder", mComponent.corder + "");//签字动作项次序号
        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        // The bitmap is saved to a file named with the current time; the file is attached under
        // data[data] only if it exists, and otherwise the file map stays null.
        String imgName = MsFileUtils.getImgFolderName(System.currentTimeMillis() + "_signAction.jpg");
        MsBitmapUtils.saveBitmap(mSignActionListener.getSignActionBitmap(), imgName);
        File file = new File(imgName);
        HashMap<String, File> map = null;
        if (file.exists()) {
            map = new HashMap<>();
            map.put("data[data]", file);
        }
        params.put("startTime", mSignActionListener.getStartRecordTime());//录制的开始时间
        params.put("fixTime", Tools.getDateTime());
        // Captures the attempt at send time so the reply can be matched to it later.
        final int attempt = mAttempt;
        ApiManager.ocr(mContext, params, map,
                new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        MsLog.d("signActionNet", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            // Success requires code 200, a data object and isSign true; any other
                            // reply, including one that fails to parse, posts DEAL_ERROR.
                            if (code == 200 && jsonObject.optJSONObject("data") != null) {
                                if (jsonObject.optJSONObject("data").optBoolean("isSign")) {
                                    // succ
                                    mHandler.obtainMessage(DEAL_OK, attempt, 0).sendToTarget();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MsLog.e("signActionNet", "Json解析异常");
                        }
                        mHandler.obtainMessage(DEAL_ERROR, attempt, 0).sendToTarget();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.d("signActionNet", "onFailure" + e.getMessage());
                        e.printStackTrace();
                        mHandler.obtainMessage(DEAL_ERROR, attempt, 0).sendToTarget();
                    }
                });
    }

    public void setSignActionListener(SignActionListener signActionListener) {
        this.mSignActionListener = signActionListener;
    }

    public void destroy() {
        if (mSignActionListener != null) {
            mSignActionListener = null;
        }
        // Drops pending ticks and queued results, which stops the countdown and any retry still
        // waiting to run.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface SignActionListener {
        void onClickNext(boolean b);

        Bitmap getSignActionBitmap();

        /**
         * 获取录制起始时间
         */
        String getStartRecordTime();

        /**
         * The default returns a new map on each call, so the keys added in signActionNet do not
         * build up across requests.
         */
        default HashMap<String, String> getBaseOcrParams() {
            return new HashMap<>();
        }
    }
}
