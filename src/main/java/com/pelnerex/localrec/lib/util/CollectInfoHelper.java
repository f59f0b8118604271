/*
 * Drives an on-screen information-capture flow inside a host FrameLayout, swapping between start,
 * in-progress, result, error and short confirmation panels. A main-looper Handler runs every timer
 * as self-reposting one-second messages: a wait countdown before capture, a capture countdown, and
 * a countdown that moves on to the next step. In the local and remote modes, frames come from the
 * callback's getBitmap. Each frame is saved to a PNG and scored by a blur-check request, the
 * highest-scoring path is kept, and when the capture countdown ends the best image is uploaded for
 * a file id. In remote-seat mode the outside caller drives the phases through
 * startCollectInfoSeatDoing and initViewDoneSeat, and the result image is downloaded by id.
 * setInfoDetail must be called before any start method, since the timers read its values.
 */
package com.pelnerex.localrec.lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.localrec.lib.R;
import com.pelnerex.localrec.lib.entity.CollectInfoResponse;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and the mutable capture state for one host container; the start
 * methods reset that state per attempt, so one helper can run several attempts while retryCount
 * allows.
 */
public class CollectInfoHelper {
    final String TAG = "CollectInfoHelper";
    /**
     * Handler message codes; each maps to one case in the switch of mHandler.
     */
    private static final int MESSAGE_TYPE_START_COLLECT_COUNTDOWN = 2;
    private static final int MESSAGE_TYPE_NEXT_COUNTDOWN = 3;
    private static final int MESSAGE_TYPE_START_WAIT_COUNTDOWN = 4;
    /**
     * Ticks the seat-mode countdown text; unlike MESSAGE_TYPE_START_COLLECT_COUNTDOWN it never
     * switches panels at zero, since the seat result arrives through initViewDoneSeat.
     */
    private static final int MESSAGE_TYPE_START_COLLECT_COUNTDOWN_SEAT = 21;
    /**
     * Triggers one frame capture; doCollectInfo and dealNextResponse re-send it in a loop while
     * currentState is 1.
     */
    private static final int MESSAGE_TYPE_DO_COLLECT = 5;
    private static final int MESSAGE_TYPE_CLOSE_OK = 6;
    /**
     * Sent 30 seconds after a seat capture starts; initViewDoneSeat removes it, otherwise it shows
     * the failure panel.
     */
    private static final int MESSAGE_TYPE_SEAT_TIME_OUT = 7;
    private final int COLLECT_LONG_TIME = 500;//ms 两次采集之间的最短间隔
    /**
     * 0 picks the portrait layout; any other value picks the horizontal one in getViewLayout.
     */
    private int mViewType = 0; // 默认竖屏
    private Activity mActivity;
    private FrameLayout mFrameLayout;
    private PeriodData.InfoNodeDetail mInfoNodeDetail;
    Node.Component mComponent;

    // 以下为收集信息布局
    LinearLayout mLlStart, mLlOk;
    FrameLayout mFlDoing;
    RelativeLayout mRlResult;
    LinearLayout mLlResultError;
    TextView mTvTip, mTvDoingTip, mTvResult, mTvErrorTip, mTvNodeName;
    Button mBtnStart, mBtnRestart, mBtnNext, mBtnRestart2, mBtnNext2;
    ImageView mZiv;
    CollectInfoCallBack mCallBack;
    /**
     * Seconds left in the capture countdown; reloaded from dollDuration at each attempt and
     * decremented once per tick.
     */
    private int countdown;//倒数
    /**
     * Seconds left before auto-advance to the next step; set to 5 whenever a result or error panel
     * is shown.
     */
    private int nextCountdown;
    /**
     * Attempts still allowed: dollNum + 1 after setInfoDetail, decremented at the start of each
     * attempt; restart buttons do nothing once it is 0. Example: dollNum 2 gives 3, so after the
     * first attempt the restart button reads 2.
     */
    private int retryCount;
    /**
     * Seconds left on the start-panel wait, loaded from waitTime.
     */
    private int startCountdown;
    /**
     * Path of the best-scoring frame so far; non-empty means doneNext reports success. It is set
     * to the first frame before any score arrives, so even an unscored capture counts.
     */
    private String maxValueImgPath;
    private String maxValueFileId;//储存采集的人脸数据的图片id，返回给父节点使用
    /**
     * Highest blur-check value seen in this attempt; reset to 0 so the first positive score wins.
     */
    private double imgCheckValue;
    /**
     * Time the latest frame capture began, used by dealNextResponse to space captures.
     */
    private long startTime;
    /**
     * 0 = start panel, 1 = capturing, 2 = result shown; dealNextResponse keeps capturing only in
     * state 1 and uploads the best frame in state 2.
     */
    int currentState = 0;
    /**
     * Together with isRemoteSeat, selects which of the three flows doCollect, initViewDone and
     * dealCollectComplete follow.
     */
    boolean isRemoteType = false;
    boolean isRemoteSeat = false;
    /* 控制是否在倒计时结束后自动进入下一步； false：不自动进入下一步*/
    boolean isAuto = true;

    /**
     * Inflates the layout and hides the container; nothing is shown until a start method runs.
     */
    public CollectInfoHelper(Activity activity, FrameLayout frameLayout) {
        mActivity = activity;
        mFrameLayout = frameLayout;
        initView(frameLayout);
    }

    public CollectInfoHelper(Activity activity, FrameLayout frameLayout, int viewType) {
        mActivity = activity;
        mFrameLayout = frameLayout;
        mViewType = viewType;
        initView(frameLayout);
    }

    /**
     * Clears the container first so the layout replaces, rather than stacks on, earlier content.
     * Both restart buttons share one rule: ignored when no retries remain; seat mode restarts
     * through startCollectSeat and the other modes go back through the wait countdown.
     */
    private void initView(FrameLayout frameLayout) {
        frameLayout.removeAllViews();
        View view = mActivity.getLayoutInflater().inflate(getViewLayout(), frameLayout);
        mLlStart = (LinearLayout) view.findViewById(R.id.ll_start);
        mFlDoing = (FrameLayout) view.findViewById(R.id.fl_doing);
        mRlResult = (RelativeLayout) view.findViewById(R.id.rl_result);
        mLlResultError = (LinearLayout) view.findViewById(R.id.ll_result_error);
        mLlOk = (LinearLayout) view.findViewById(R.id.ll_collect_ok);

        mTvNodeName = (TextView) view.findViewById(R.id.tv_node_name);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);
        mTvDoingTip = (TextView) view.findViewById(R.id.tv_doing_tip);
        mTvResult = (TextView) view.findViewById(R.id.tv_result);
        mTvErrorTip = (TextView) view.findViewById(R.id.tv_error_tip);


        mBtnStart = (Button) view.findViewById(R.id.btn_start);
        mBtnRestart = (Button) view.findViewById(R.id.btn_restart);
        mBtnNext = (Button) view.findViewById(R.id.btn_next);
        mBtnRestart2 = (Button) view.findViewById(R.id.btn_restart2);
        mBtnNext2 = (Button) view.findViewById(R.id.btn_next2);

        mZiv = (ImageView) view.findViewById(R.id.ziv);

        frameLayout.setVisibility(View.GONE);
        // Tapping start skips the rest of the wait countdown; every path through doCollect removes
        // the pending wait tick.
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCollect();
            }
        });

        mBtnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryCount > 0) {
                    if (isRemoteType && isRemoteSeat) {
                        startCollectSeat();
                        return;
                    }
                    startCollect();
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneNext();
            }
        });

        mBtnRestart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryCount > 0) {
                    if (isRemoteType && isRemoteSeat) {
                        startCollectSeat();
                        return;
                    }
                    startCollect();
                }
            }
        });

        mBtnNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneNext();
            }
        });
    }

    private int getViewLayout() {
        if (mViewType == 0) {
            return R.layout.local_rec_collect_info_layout;
        } else {
            return R.layout.local_rec_collect_info_horizonal_layout;
        }
    }

    /**
     * Local mode returns early, so onStartCollectInfo fires only for remote flows. In seat mode
     * nothing is captured here; the panel waits for startCollectInfoSeatDoing from outside, and
     * the 30-second timeout covers a result that never arrives.
     */
    private void doCollect() {
        if (!isRemoteType) {
            startCollectInfo(true);
            return;
        }
        if (isRemoteSeat) {
            startCollectInfoSeatWait();
            // 发送消息接收结果，30秒未响应就返回未采集到数据
            mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SEAT_TIME_OUT, 30 * 1000);
        } else {
            startCollectInfo(true);
        }
        if (mCallBack != null) {
            mCallBack.onStartCollectInfo();
        }
    }

    /**
     * 开启采集
     *
     * @param sendMsg 是否立即执行采集
     */
    private void startCollectInfo(boolean sendMsg) {
        // Each attempt consumes a retry up front, so the count shown afterwards is what remains.
        retryCount--; // 剩余采集次数-1
        countdown = mInfoNodeDetail.dollDuration;
        mTvDoingTip.setText(String.format("正在采集，将在%d秒后完成", countdown));
        initViewDoing();
        // Cancels the wait countdown in case start was tapped before it ran out, and any leftover
        // next-step countdown from an earlier result.
        mHandler.removeMessages(MESSAGE_TYPE_START_WAIT_COUNTDOWN);
        mHandler.removeMessages(MESSAGE_TYPE_NEXT_COUNTDOWN);
        // Clears the best-frame state so an earlier attempt's image cannot win this one.
        maxValueImgPath = null;
        maxValueFileId = null;
        imgCheckValue = 0;
        // First tick after one second; with dollDuration 3 the ticks bring countdown to 2, 1, then
        // 0 and the result panel, about three seconds in all.
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_START_COLLECT_COUNTDOWN, 1000);
        // true starts the capture loop at once; both callers pass true.
        if (sendMsg) {
            mHandler.sendEmptyMessage(MESSAGE_TYPE_DO_COLLECT);
        }
    }

    /**
     * Shows the start panel as a waiting screen naming the user from the callback (empty without
     * one) and stops the wait and next timers; no frame is captured in seat mode.
     */
    private void startCollectInfoSeatWait() {
        String userNameStr = "";
        if (mCallBack != null) {
            userNameStr = mCallBack.getUserName();
        }
        mTvTip.setText(String.format("请稍后…\n正在准备采集%s的信息", userNameStr));
        mHandler.removeMessages(MESSAGE_TYPE_START_WAIT_COUNTDOWN);
        mHandler.removeMessages(MESSAGE_TYPE_NEXT_COUNTDOWN);
        mLlStart.setVisibility(View.VISIBLE);
        mRlResult.setVisibility(View.GONE);
        mFlDoing.setVisibility(View.GONE);
        mLlResultError.setVisibility(View.GONE);
        mLlOk.setVisibility(View.GONE);
    }

    /**
     * Called from outside once the remote side starts capturing: consumes a retry and runs the
     * seat countdown on the start panel's tip. It neither captures frames nor changes
     * currentState; the result comes later through initViewDoneSeat.
     */
    public void startCollectInfoSeatDoing() {
        retryCount--; // 剩余采集次数-1
        countdown = mInfoNodeDetail.dollDuration;
        mTvTip.setText(String.format("采集中\n预计%d秒后完成", countdown));

        mLlStart.setVisibility(View.VISIBLE);
        mRlResult.setVisibility(View.GONE);
        mLlResultError.setVisibility(View.GONE);
        mFlDoing.setVisibility(View.GONE);
        mLlOk.setVisibility(View.GONE);
        mHandler.removeMessages(MESSAGE_TYPE_START_WAIT_COUNTDOWN);
        mHandler.removeMessages(MESSAGE_TYPE_NEXT_COUNTDOWN);
        maxValueImgPath = null;
        maxValueFileId = null;
        imgCheckValue = 0;
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_START_COLLECT_COUNTDOWN_SEAT, 1000);
    }

    /**
     * Reports success as whether any frame path is held, hides the container and stops the
     * next-step countdown so a pending tick cannot call this a second time.
     */
    private void doneNext() {
        if (mCallBack != null) {
            mCallBack.doneCollectInfo(!TextUtils.isEmpty(maxValueImgPath));
        }
        if (mFrameLayout != null) {
            mFrameLayout.setVisibility(View.GONE);
        }
        mHandler.removeMessages(MESSAGE_TYPE_NEXT_COUNTDOWN);
    }

    /**
     * Bound to the main looper so each tick touches views on the UI thread whichever thread sent
     * the message. Each countdown case re-posts itself one second later until its counter reaches
     * 0.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TYPE_START_COLLECT_COUNTDOWN:
                    // Example: dollDuration 5 ticks 4, 3, 2, 1, 0; at 0 initViewDone switches to
                    // state 2 and no further tick is posted, which ends the capture loop through
                    // dealNextResponse.
                    countdown--;
                    if (countdown <= 0) {
                        initViewDone();
                    } else {
                        mTvDoingTip.setText(String.format("正在采集，将在%d秒后完成", countdown));
                        sendEmptyMessageDelayed(MESSAGE_TYPE_START_COLLECT_COUNTDOWN, 1000);
                    }
                    break;
                case MESSAGE_TYPE_NEXT_COUNTDOWN:
                    // With isAuto, ticks 4 to 1 update the labels and 0 calls doneNext, about five
                    // seconds after the panel appears. Without it the first tick only resets the
                    // labels and posts nothing further, so the step waits for a button press.
                    nextCountdown--;
                    if (nextCountdown <= 0) {
                        if (isAuto) {
                            doneNext();
                        } else {
                            mBtnNext.setText("下一步");
                            mBtnNext2.setText("下一步");
                        }
                    } else {
                        if (isAuto) {
                            mTvResult.setText(String.format("在%d秒后自动进入下一步\n若图片不够清晰，您可以重新采集", nextCountdown));
                            mBtnNext.setText(String.format("下一步(%ds)", nextCountdown));
                            mBtnNext2.setText(String.format("下一步(%ds)", nextCountdown));
                            sendEmptyMessageDelayed(MESSAGE_TYPE_NEXT_COUNTDOWN, 1000);
                        } else {
                            mTvResult.setText("若图片不够清晰，您可以重新采集");
                            mBtnNext.setText("下一步");
                            mBtnNext2.setText("下一步");
                        }
                    }
                    // With no retries left the re-collect hint is blanked on every tick,
                    // overriding the text set just above.
                    if (retryCount <= 0) mTvResult.setText("");
                    break;
                case MESSAGE_TYPE_START_WAIT_COUNTDOWN:
                    // waitTime 3 shows 2 and 1 on the button, then starts capture on the third
                    // tick; a waitTime of 0 or less starts it on the first tick.
                    startCountdown--;
                    if (startCountdown <= 0) {
                        doCollect();
                    } else {
                        mBtnStart.setText(String.format("开始采集(%ds)", startCountdown));
                        sendEmptyMessageDelayed(MESSAGE_TYPE_START_WAIT_COUNTDOWN, 1000);
                    }
                    break;
                case MESSAGE_TYPE_CLOSE_OK:
                    // Hides the brief confirmation panel shown by initViewDone in remote non-seat
                    // mode.
                    mLlOk.setVisibility(View.GONE);
                    break;
                case MESSAGE_TYPE_START_COLLECT_COUNTDOWN_SEAT:
                    countdown--;
                    // At 0 only the text changes; the panel stays until initViewDoneSeat or the
                    // timeout arrives.
                    if (countdown <= 0) {
                        mTvTip.setText("采集中\n即将完成,请稍后");
                    } else {
                        mTvTip.setText(String.format("采集中\n预计%d秒后完成", countdown));
                        sendEmptyMessageDelayed(MESSAGE_TYPE_START_COLLECT_COUNTDOWN_SEAT, 1000);
                    }
                    break;
                case MESSAGE_TYPE_DO_COLLECT:
                    doCollectInfo();
                    break;
                case MESSAGE_TYPE_SEAT_TIME_OUT:
                    showCollectInfoFailSeat();
                    break;
            }
        }
    };

    /**
     * Shows the start panel with the configured wait text; state 0 makes dealNextResponse ignore
     * any in-flight response.
     */
    private void initViewStart() {
        currentState = 0;
        mFrameLayout.setVisibility(View.VISIBLE);
        mLlStart.setVisibility(View.VISIBLE);
        mFlDoing.setVisibility(View.GONE);
        mRlResult.setVisibility(View.GONE);
        mLlResultError.setVisibility(View.GONE);
        mLlOk.setVisibility(View.GONE);
        mTvTip.setText(mInfoNodeDetail.waitText);
    }

    /**
     * Entering state 1 is what keeps dealNextResponse re-sending capture messages.
     */
    private void initViewDoing() {
        currentState = 1;
        mLlStart.setVisibility(View.GONE);
        mRlResult.setVisibility(View.GONE);
        mLlResultError.setVisibility(View.GONE);
        mLlOk.setVisibility(View.GONE);
        mFlDoing.setVisibility(View.VISIBLE);
    }


    /**
     * Entering state 2 stops the capture loop; the next blur-check response then sends the best
     * frame for upload. Local mode shows the result panel, seat mode only hides panels, and remote
     * non-seat mode shows a two-second confirmation.
     */
    private void initViewDone() {
        currentState = 2;
        mLlStart.setVisibility(View.GONE);
        mFlDoing.setVisibility(View.GONE);
        mLlResultError.setVisibility(View.GONE);
        mLlOk.setVisibility(View.GONE);
        if (!isRemoteType) {
            mRlResult.setVisibility(View.VISIBLE);
            // The label shows retries left, already decremented for this attempt.
            mBtnRestart.setText(String.format("重新采集(%d次)", retryCount));
            if (retryCount > 0) {
                mBtnRestart.setVisibility(View.VISIBLE);
            } else {
                mBtnRestart.setVisibility(View.GONE);
            }

            nextCountdown = 5;
            if (isAuto) {
                mBtnNext.setText(String.format("下一步(%ds)", nextCountdown));
                if (retryCount > 0) {
                    mTvResult.setText(String.format("在%d秒后自动进入下一步\n若图片不够清晰，您可以重新采集", nextCountdown));
                } else {
                    mTvResult.setText("");
                }
            } else {
                mBtnNext.setText("下一步");
                if (retryCount > 0) {
                    mTvResult.setText("若图片不够清晰，您可以重新采集");
                } else {
                    mTvResult.setText("");
                }
            }
            // First next-step tick; with isAuto false it only resets the labels once.
            mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_NEXT_COUNTDOWN, 1000);
        } else {
            if (isRemoteSeat) {
                // 代录，返回外层处理结果
            } else {
                mRlResult.setVisibility(View.GONE);
                mLlOk.setVisibility(View.VISIBLE);
                // CLOSE_OK hides the confirmation after two seconds; the container itself stays
                // visible.
                mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_CLOSE_OK, 2000);
            }
        }
    }

    /**
     * 外层接收后台接口返回结果
     * 代录采集流程 从后台接口获取到返回结果
     */
    public void initViewDoneSeat(boolean isCollectInfoSuccess, String collectInfoId) {
        // Cancels the 30-second timeout first so a late timeout cannot replace this result.
        // Success needs an id: a true flag with an empty id still takes the failure path.
        mHandler.removeMessages(MESSAGE_TYPE_SEAT_TIME_OUT);
        if (isCollectInfoSuccess && !TextUtils.isEmpty(collectInfoId)) {
            // Saves under the image folder with a millisecond-timestamp name, so each attempt gets
            // its own file name.
            downImageFile(collectInfoId, MsFileUtils.getImgFolder(), System.currentTimeMillis() + ".png");
        } else {
            showCollectInfoFailSeat();
        }
    }


    /**
     * 点击开始采集
     */
    public void startCollect() {
        // Restarts the wait from waitTime; a leftover next-step tick is removed so a restart from
        // the result panel does not auto-advance. Needs the detail object from setInfoDetail.
        startCountdown = mInfoNodeDetail.waitTime;
        mBtnStart.setText(String.format("开始采集(%ds)", startCountdown));
        mHandler.removeMessages(MESSAGE_TYPE_NEXT_COUNTDOWN);
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_START_WAIT_COUNTDOWN, 1000);
        initViewStart();
    }

    /**
     * 点击开始采集
     */
    public void startCollectSeat() {
        // The start button is hidden because seat mode begins without a tap; doCollect shows the
        // waiting screen and arms the timeout.
        mFrameLayout.setVisibility(View.VISIBLE);
        mBtnStart.setVisibility(View.GONE);
        doCollect();
    }


    /**
     * 执行采集
     */
    private void doCollectInfo() {
        // With no callback no frame is taken and the loop stops, since nothing re-sends the
        // capture message.
        if (mCallBack != null) {
            startTime = System.currentTimeMillis();
            Bitmap bitmap = mCallBack.getBitmap();
            if (bitmap != null) {
                // Each frame gets its own timestamped path so a score maps back to its file.
                final String tmpPath = MsFileUtils.getCurrImagePath(System.currentTimeMillis() + ".png");
                // The first frame is shown and kept as best before it is scored, so a result
                // exists even if every check fails or scores 0.
                if (TextUtils.isEmpty(maxValueImgPath)) {
                    mZiv.setImageBitmap(bitmap);
                    maxValueImgPath = tmpPath;
                }
                // Saving and the network request run off the main thread; the response re-enters
                // the loop through dealNextResponse.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MsBitmapUtils.savePNG(bitmap, tmpPath);
                        imgBlurCheck(tmpPath);
                    }
                }).start();
            } else {
                // A missing frame still advances the loop, retried after the 500 ms spacing.
                dealNextResponse();
            }
        }
    }

    /**
     * 判断图片是否有效
     */
    private void imgBlurCheck(final String facePath) {
        // Sends the saved PNG under the form key files. Only a strictly higher value replaces the
        // best, so on a tie the earlier frame stays.
        HashMap<String, File> files = new HashMap<>();
        files.put("files", new File(facePath));
        ApiManager.imgBlurCheck(mActivity, files, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        CollectInfoResponse response = gson.fromJson(result, CollectInfoResponse.class);
                        // Only code 200 with a data list counts; a parse error is printed and the
                        // loop still continues.
                        if (response != null && response.code == 200 && response.data != null) {
                            for (CollectInfoResponse.Data data : response.data) {
                                // 查找最优解
                                if (data.value > imgCheckValue) {
                                    imgCheckValue = data.value;
                                    maxValueImgPath = facePath;
                                    Bitmap bitmap = BitmapFactory.decodeFile(maxValueImgPath);
                                    mZiv.setImageBitmap(bitmap);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Called after success and failure alike, so one bad request does not stop the
                // capture loop.
                dealNextResponse();
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "信息采集接口失败，" + e.getMessage());
                dealNextResponse();
            }
        });
    }

    /**
     * 上传最优图片，获取文件id
     */
    private void uploadFaceCompare(String facePath) {
        // Uploads under the form key file; maxValueFileId stays null unless the reply has code
        // 200, and dealCollectComplete runs after both success and failure.
        HashMap<String, File> files = new HashMap<>();
        files.put("file", new File(facePath));
        ApiManager.upload(mActivity, files, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.optInt("code") == 200) {
                            JSONObject dataObject = object.optJSONObject("data");
                            String fileId = dataObject.optString("fileId");
                            maxValueFileId = fileId;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dealCollectComplete();
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "上传图片失败，" + e.getMessage());
                dealCollectComplete();
            }
        });
    }

    /**
     * 采集人脸结束，触发回调
     */
    private void dealCollectComplete() {
        // Local and seat modes return without a callback; seat mode sets its id in
        // showCollectInfoSuccessSeat instead.
        if (!isRemoteType) return;
        if (isRemoteSeat) return;
        // 远程坐席 将采集数据返回给父类
        if (mCallBack != null) mCallBack.collectInfoComplete(maxValueFileId);
    }

    /**
     * 判断显示哪个最优的图片
     */
    private void dealNextResponse() {
        // Example: a check that took 120 ms schedules the next capture after 380 ms, so captures
        // begin at least 500 ms apart; one over 500 ms sends it at once.
        if (currentState == 1) { // 执行中，控制人脸采集的时间
            long endDoTime = System.currentTimeMillis();
            long duration = endDoTime - startTime;
            MsLog.e(TAG, "信息采集接口时长:" + duration);
            // 当接口返回时间太短时，加入间隔时间
            if (duration > COLLECT_LONG_TIME) {
                mHandler.sendEmptyMessage(MESSAGE_TYPE_DO_COLLECT);
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_DO_COLLECT, COLLECT_LONG_TIME - duration);
            }
        } else if (currentState == 2) { // 已结束，判断最优人员的照片
            // With no frame at all the upload is skipped and dealCollectComplete reports the id
            // left null at the attempt's start.
            if (!TextUtils.isEmpty(maxValueImgPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(maxValueImgPath);
                mZiv.setImageBitmap(bitmap);
                uploadFaceCompare(maxValueImgPath);
            } else {
                dealCollectComplete();
            }
        }
    }

    /**
     * 返回最优照片的文件id
     */
    public String getMaxValueFileId() {
        return maxValueFileId;
    }

    public String getMaxValueImgPath() {
        return maxValueImgPath;
    }

    /**
     * retryCount gets dollNum + 1 because the first attempt also consumes a count. A null detail
     * leaves the counters untouched.
     */
    public void setInfoDetail(Node.Component component, PeriodData.InfoNodeDetail infoNodeDetail) {
        mComponent = component;
        mInfoNodeDetail = infoNodeDetail;
        if (mInfoNodeDetail != null) {
            countdown = mInfoNodeDetail.dollDuration;
            retryCount = mInfoNodeDetail.dollNum + 1;// 需要显示尝试的次数
        }
        if (mTvNodeName != null && component != null) {
            mTvNodeName.setText(component.cname);
        }
    }

    public void setCallBack(CollectInfoCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The remote flags are read at each phase rather than fixed at start, so changing them
     * mid-attempt changes the flow.
     */
    public void setRemoteType(boolean remoteType) {
        isRemoteType = remoteType;
    }

    public void setRemoteSeat(boolean remoteSeat) {
        isRemoteSeat = remoteSeat;
    }

    /**
     * 下载图片
     *
     * @param resId       文件ID
     * @param fileSaveDir 文件保存目录
     * @param fileName    文件保存名称
     */
    private void downImageFile(final String resId, String fileSaveDir, String fileName) {
        // The params map is passed empty; the outcome comes back through the listener on success
        // or failure.
        HashMap<String, String> params = new HashMap<>();
        ApiManager.downTTSFile(mActivity, resId, params, fileSaveDir, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                //下载成功
                MsLog.e(TAG, "下载水印图片 onDownloadSuccess 成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                // Uses the id from the backend as the file id and the downloaded path as the
                // image.
                showCollectInfoSuccessSeat(resId, file.getAbsolutePath());
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {//下载异常
                MsLog.e(TAG, "下载水印图片 onDownloadFailed:" + e.getMessage());
                showCollectInfoFailSeat();
            }
        });
    }

    /**
     * 代录采集流程 从后台接口获取到返回结果后，下载到图片后调用
     */
    private void showCollectInfoSuccessSeat(String collectInfoId, String imagePath) {
        // runOnUiThread lets this be called from the download listener on any thread.
        maxValueFileId = collectInfoId;
        maxValueImgPath = imagePath;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                mZiv.setImageBitmap(bitmap);
                // 切换界面
                currentState = 2;
                mLlStart.setVisibility(View.GONE);
                mFlDoing.setVisibility(View.GONE);
                mRlResult.setVisibility(View.VISIBLE);
                mLlResultError.setVisibility(View.GONE);
                mBtnRestart.setText(String.format("重新采集(%d次)", retryCount));
                if (retryCount > 0) {
                    mBtnRestart.setVisibility(View.VISIBLE);
                } else {
                    mBtnRestart.setVisibility(View.GONE);
                }

                nextCountdown = 5;
                if (isAuto) {
                    mBtnNext.setText(String.format("下一步(%ds)", nextCountdown));
                    if (retryCount > 0) {
                        mTvResult.setText(String.format("在%d秒后自动进入下一步\n若图片不够清晰，您可以重新采集", nextCountdown));
                    } else {
                        mTvResult.setText("");
                    }
                } else {
                    mBtnNext.setText("下一步");
                    if (retryCount > 0) {
                        mTvResult.setText("若图片不够清晰，您可以重新采集");
                    } else {
                        mTvResult.setText("");
                    }
                }
                // Stops the seat countdown text, then starts the five-second next-step countdown.
                mHandler.removeMessages(MESSAGE_TYPE_START_COLLECT_COUNTDOWN_SEAT);
                mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_NEXT_COUNTDOWN, 1000);
            }
        });
    }

    /**
     * Used for the timeout, a failed or empty remote result, and a failed download; the error
     * panel mirrors the result panel with its own restart and next buttons.
     */
    private void showCollectInfoFailSeat() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentState = 2;
                mLlStart.setVisibility(View.GONE);
                mFlDoing.setVisibility(View.GONE);
                mRlResult.setVisibility(View.GONE);
                mLlResultError.setVisibility(View.VISIBLE);
                mBtnRestart2.setText(String.format("重新采集(%d次)", retryCount));
                if (retryCount > 0) {
                    mTvErrorTip.setText("未能获取到采集的信息，您可以重新采集");
                    mBtnRestart2.setVisibility(View.VISIBLE);
                } else {
                    mTvErrorTip.setText("未能获取到采集的信息");
                    mBtnRestart2.setVisibility(View.GONE);
                }
                nextCountdown = 5;
                if (isAuto) {
                    mBtnNext2.setText(String.format("下一步(%ds)", nextCountdown));
                } else {
                    mBtnNext2.setText("下一步");
                }
                mHandler.removeMessages(MESSAGE_TYPE_START_COLLECT_COUNTDOWN_SEAT);
                mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_NEXT_COUNTDOWN, 1000);
            }
        });
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    /**
     * Only doneCollectInfo and getBitmap must be implemented; getBitmap may return null, which
     * skips that frame. getUserName fills the seat waiting text.
     */
    public interface CollectInfoCallBack {
        default void onStartCollectInfo() {
        }

        default void collectInfoComplete(String fileName) {
        }

        default String getUserName() {
            return "";
        }

        /**
         * Receives whether any frame path was kept when the step is left.
         */
        void doneCollectInfo(boolean isCollectInfoSuccess);

        Bitmap getBitmap();
    }
}
