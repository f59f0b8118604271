/*
 * Drives a three-panel read-aloud screen inside a host Activity: a collect panel with the text and
 * a countdown, an ASR panel with a loading animation, and a result panel. startCollectSound shows
 * the collect panel and starts a once-per-second countdown on the main-thread handler. When the
 * countdown reaches zero, or the user taps the finish label, startAsr switches to the ASR panel.
 * The caller then passes the outcome to showReadTextResult, and doneReadText hides everything.
 * Each step reports to the registered ReadTextCallBack, and setReadNodeDetail supplies the text,
 * duration and retry budget beforehand.
 */
package com.chat.selfmsxflib.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;

import pl.droidsonroids.gif.GifImageView;

public class ReadTextHelper {

    private static final int MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN = 2;
    private static final int MESSAGE_TYPE_SHOW_INPUT = 3;

    View viewReadText;
    View view_collect_read_text;
    TextView tv_content_read_text;
    GifImageView gif_collect_read_text;
    TextView tv_start_asr_read_text;

    View view_asr_read_text;
    GifImageView gif_loading_read_text;

    View view_result_read_text;
    TextView tv_content2_read_text;
    TextView tv_asr_content_read_text;
    TextView tv_asr_error_read_text;
    TextView tv_re_asr_read_text;
    TextView tv_done_read_text;

    /**
     * The handler runs on the main looper, so the countdown can update views directly; overriding
     * dispatchMessage routes every message through this switch.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN:
                    // With readDuration 3 the label starts at 3s, then ticks give 2, 1, and at 0
                    // startAsr is called; no further tick is posted after that return.
                    countdown--;
                    if (countdown <= 0) {
                        startAsr();
                        return;
                    }
                    tv_start_asr_read_text.setText("完成阅读（" + countdown + "s)");
                    sendEmptyMessageDelayed(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN, 1000);
                    break;
            }
        }
    };
    ReadTextCallBack mReadTextCallBack;
    Node.Component mComponent;
    private PeriodData.ReadNodeDetail mReadNodeDetail;
    /**
     * countdown holds the seconds left before recording ends on its own; retryCount holds the
     * collect attempts still allowed and is decremented by startCollectSound.
     */
    private int countdown;
    private int retryCount;

    private Activity mActivity;

    public ReadTextHelper(Activity activity) {
        this.mActivity = activity;
        initView();
    }

    private void initView() {

        viewReadText = mActivity.findViewById(R.id.view_read_text);
        view_collect_read_text = mActivity.findViewById(R.id.view_collect_read_text);
        tv_content_read_text = mActivity.findViewById(R.id.tv_content_read_text);
        gif_collect_read_text = mActivity.findViewById(R.id.gif_collect_read_text);
        tv_start_asr_read_text = mActivity.findViewById(R.id.tv_start_asr_read_text);

        view_asr_read_text = mActivity.findViewById(R.id.view_asr_read_text);
        gif_loading_read_text = mActivity.findViewById(R.id.gif_loading_read_text);

        view_result_read_text = mActivity.findViewById(R.id.view_result_read_text);
        tv_content2_read_text = mActivity.findViewById(R.id.tv_content2_read_text);
        tv_asr_content_read_text = mActivity.findViewById(R.id.tv_asr_content_read_text);
        tv_asr_error_read_text = mActivity.findViewById(R.id.tv_asr_error_read_text);
        tv_re_asr_read_text = mActivity.findViewById(R.id.tv_re_asr_read_text);
        tv_done_read_text = mActivity.findViewById(R.id.tv_done_read_text);

        tv_start_asr_read_text.setOnClickListener(v -> startAsr());
        tv_re_asr_read_text.setOnClickListener(v -> startCollectSound());
        tv_done_read_text.setOnClickListener(v -> doneReadText());

        gif_collect_read_text.setImageResource(R.drawable.sel_rec_gif_collect_read_text);
        gif_loading_read_text.setImageResource(R.drawable.sel_rec_gif_asr_read_text);

        viewReadText.setVisibility(View.GONE);
    }

    public void setReadNodeDetail(Node.Component component, PeriodData.ReadNodeDetail readNodeDetail) {
        this.mComponent = component;
        this.mReadNodeDetail = readNodeDetail;

        if (readNodeDetail != null) {
            countdown = mReadNodeDetail.readDuration;
            // Plus one because the first attempt also decrements the counter: repeatTimes 2 gives
            // 3, which allows the initial reading and two re-reads.
            retryCount = mReadNodeDetail.repeatTimes + 1;
        }
    }

    public void startCollectSound() {
        // The retry button hides once this attempt uses the last allowance; starting from 3, the
        // third call reaches 0.
        --retryCount;
        if (retryCount == 0) {
            tv_re_asr_read_text.setVisibility(View.GONE);
        } else {
            tv_re_asr_read_text.setVisibility(View.VISIBLE);
        }

        if (mReadTextCallBack != null) {
            mReadTextCallBack.onStartCollectSound();
        }

        if (mReadNodeDetail != null) {
            tv_content_read_text.setText(mReadNodeDetail.readContent);
            // Reset on every attempt so a retry counts down from the full duration rather than
            // from where the previous run stopped.
            countdown = mReadNodeDetail.readDuration;
            tv_start_asr_read_text.setText("完成阅读（" + countdown + "s)");
            mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN, 1000);
        }

        viewReadText.setVisibility(View.VISIBLE);
        view_collect_read_text.setVisibility(View.VISIBLE);
        view_asr_read_text.setVisibility(View.GONE);
        view_result_read_text.setVisibility(View.GONE);
    }

    public void startAsr() {
        if (mReadTextCallBack != null) {
            mReadTextCallBack.onStartAsr(mComponent);
        }
        // Stops the countdown so that after a manual tap the pending tick cannot call startAsr a
        // second time.
        mHandler.removeMessages(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN);
        viewReadText.setVisibility(View.VISIBLE);
        view_collect_read_text.setVisibility(View.GONE);
        view_asr_read_text.setVisibility(View.VISIBLE);
        view_result_read_text.setVisibility(View.GONE);
    }

    public void showReadTextResult(boolean suc, String resultText) {
        viewReadText.setVisibility(View.VISIBLE);
        view_collect_read_text.setVisibility(View.GONE);
        view_asr_read_text.setVisibility(View.GONE);
        view_result_read_text.setVisibility(View.VISIBLE);

        if (suc) {
            // Recognized text is shown only when readAudioToText is 1; otherwise the field is
            // empty and invisible but still keeps its layout space.
            tv_asr_content_read_text.setVisibility(mReadNodeDetail.readAudioToText != 1 ? View.INVISIBLE : View.VISIBLE);
            tv_asr_content_read_text.setText(mReadNodeDetail.readAudioToText != 1 ? "" : resultText);
            tv_asr_error_read_text.setVisibility(View.INVISIBLE);
        } else {
            tv_asr_content_read_text.setText("");
            tv_asr_error_read_text.setVisibility(View.VISIBLE);
        }
        if (mReadNodeDetail != null) {
            tv_content2_read_text.setText(mReadNodeDetail.readContent);
        }
    }

    public void doneReadText() {
        // Only once the retry budget is used up does executeType choose between doneReadText (1)
        // and endDoubleRouble (2); other types send no callback. While retries remain,
        // doneReadText is always reported.
        if (retryCount <= 0) {
            if (mReadNodeDetail.executeType == 1) {
                if (mReadTextCallBack != null) {
                    mReadTextCallBack.doneReadText();
                }
            } else if (mReadNodeDetail.executeType == 2) {
                if (mReadTextCallBack != null) {
                    mReadTextCallBack.endDoubleRouble();
                }
            }
        } else {
            if (mReadTextCallBack != null) {
                mReadTextCallBack.doneReadText();
            }
        }
        viewReadText.setVisibility(View.GONE);
    }

    public void setReadTextCallBack(ReadTextCallBack readTextCallBack) {
        this.mReadTextCallBack = readTextCallBack;
    }

    /**
     * Callbacks the host implements for each stage; endDoubleRouble has an empty default, so only
     * hosts that handle executeType 2 need to override it.
     */
    public interface ReadTextCallBack {
        void onStartCollectSound();

        void onStartAsr(Node.Component component);

        void doneReadText();

        default void endDoubleRouble() {

        }
    }
}
