/*
 * Runs a paper of questions inside a full-screen Dialog or a caller-supplied FrameLayout, moving
 * through a cover page, one question at a time, a submit overlay and a result page. Answers live
 * on each QA object. A per-question map of confirmed answers decides whether Next simply advances
 * or first reports the answer through OnQueFinishListener.onQaDone. When the paper type is "2", a
 * voice mode drives a banner through playback, a five-second countdown and speech recognition via
 * OnUserOperateListener, with the timing run by a main-looper Handler. setPaperResponseBean must
 * load the questions before the question page opens, and setBannerView must supply the banner
 * before voice mode is used.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.bean.AnswerOption;
import com.pelnerex.ai.commonlib.bean.AnswerQaResponse;
import com.pelnerex.ai.commonlib.bean.Paper;
import com.pelnerex.ai.commonlib.bean.PaperResponseBean;
import com.pelnerex.ai.commonlib.bean.QA;
import com.pelnerex.ai.commonlib.bean.SubmitData;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * One shared instance holds every view reference and all answer state between calls; getInstance
 * creates it lazily, and destroy drops it so the next getInstance builds a fresh one.
 */
public class QuestionDialog {

    /**
     * Message codes for mHandler: 1 shows the answer prompt and starts the countdown, 2 is a
     * one-second countdown tick, 3 shows the soft keyboard, and 4 applies the downloaded logo
     * bitmap.
     */
    private static final int MESSAGE_TYPE_START_VOICE_RECORD = 1;
    private static final int MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN = 2;
    private static final int MESSAGE_TYPE_SHOW_INPUT = 3;
    private static final int MESSAGE_TYPE_REFRESH_LOGO = 4;
    public static String fistFixTime = "0";
    private RecyclerView mRecyclerOption, mRecyclerDetail;
    private Button mBtnNext, mBtnFront, mBtnFinish, mBtnReturn, mBtnRestart;
    private TextView mTvContent, mTvRate, mTvQaType, mTvScore, mTvCheckExplain, mTvDetailScore, mTvCheck, mTvPaperTitle, mTvNote;
    private LinearLayout mRlyNotice, mRlyDetail, mLlyLevel;
    private RelativeLayout mRlyQuestion, mRlyCheck, mRlyFrame;
    private Dialog mDialog;
    private FrameLayout mFrameLayout;
    private View view;
    private ProgressBar mProgressBar;
    private EditText mEtDetail;
    private QuestionAdapter mQuestionAdapter;
    private DetailAdapter mDetailAdapter;
    private OnUserOperateListener onUserOperateListener;
    /**
     * True only when the loaded paper's type is "2"; it turns on the spoken flow of banner,
     * playback and recognition, and gates most OnUserOperateListener calls.
     */
    public boolean isSoundType = false;
    private static volatile QuestionDialog mInstance;

    private RelativeLayout mBannerView;
    TextView mTvBannerTitle;
    TextView mTvBannerCountdown;
    TextView tvBannerContent;
    TextView tvBannerAnswerContent;
    GifImageView mIvBannerVoice;
    GifImageView mIvBannerCountdown;
    GifImageView ivBannerAsr;
    View viewBannerCountdown;
    View viewBannerContent;
    TextView tvBannerReAnswer;
    public Bitmap mBitmap;
    private ImageView mImgBankLog;
    private OnQueFinishListener mFinishListener;
    /**
     * Questions of the current paper in display order; mCurrentPosition indexes into it, and most
     * page methods read mQas.get(mCurrentPosition), so the list must hold at least one item before
     * the question page opens.
     */
    private List<QA> mQas = new ArrayList<>();
    private PaperResponseBean paperResponseBean;
    private int mCurrentPosition = 0;
    private List<SubmitData.ListBean> mAnswers = new ArrayList<>();
    private Context mContext;
    private String mType;
    private String mExplain;
    private int mScore = 0;
    private RelativeLayout mRlEdit;
    /**
     * Confirmed answer per question num, filled by setUserAnswer; isQaEdit compares the current
     * answer with this entry, and reAnswerCurrentQa removes it so the next answer counts as
     * changed.
     */
    private HashMap<String, String> mTempAnswerMap = new HashMap<>();
    /**
     * Set to true when the user leaves a question with Front or Next, and back to false whenever a
     * question is played again; it is public, so callers can read it.
     */
    public boolean isCancelCallBack = false;
    private Paper mPaper;

    /**
     * Bound to the main looper so that messages sent from the logo download thread, or from any
     * caller, touch views only on the UI thread; dispatchMessage is overridden, and the switch on
     * msg.what handles every message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TYPE_START_VOICE_RECORD:

                    // Clears every banner part first, so this state shows only the prompt, the
                    // expected answers and the countdown.
                    goneBannerView();
                    viewBannerContent.setVisibility(View.VISIBLE);
                    tvBannerContent.setVisibility(View.VISIBLE);
                    mIvBannerVoice.setVisibility(View.VISIBLE);
                    viewBannerCountdown.setVisibility(View.VISIBLE);
                    mTvBannerCountdown.setVisibility(View.VISIBLE);
                    mIvBannerCountdown.setVisibility(View.VISIBLE);
                    tvBannerAnswerContent.setVisibility(View.VISIBLE);
                    tvBannerContent.setText("请答题");
                    tvBannerAnswerContent.setText(getToAnswerContent());

                    // Shows the starting count, 5 on a fresh round, before the first tick arrives
                    // one second later.
                    mTvBannerCountdown.setText("" + countdown);
                    //播放达到一定时间，请回答问题，开始录音
                    mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN, 1000);
                    break;
                case MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN:
                    //播放达到一定时间，请回答问题，开始录音
                    countdown--;
                    if (countdown > 0) {
                        mTvBannerCountdown.setText("" + countdown);
                        sendEmptyMessageDelayed(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN, 1000);
                    } else {
                        // Resets the count so the next round starts again from 5; recognition is
                        // requested only in voice mode and only when a listener is set.
                        countdown = 5;
                        if (isSoundType && onUserOperateListener != null) {
                            //开始录音，并且开始倒计时
                            onUserOperateListener.onStartAsr();
                        }
                    }
                    break;
                case MESSAGE_TYPE_SHOW_INPUT:
                    // Focus is requested first because showSoftInput acts on the view that will
                    // receive the typed text.
                    mEtDetail.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtDetail, InputMethodManager.SHOW_IMPLICIT);
                    break;
                case MESSAGE_TYPE_REFRESH_LOGO:
                    // BitmapFactory.decodeStream returns null when the stream cannot be decoded,
                    // so in that case the logo keeps its current image.
                    if (mBitmap != null) {
                        mImgBankLog.setImageBitmap(mBitmap);
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left before recognition starts; it is reset to 5 after each round, and autoAsr sets
     * it to 0 to skip the wait.
     */
    int countdown = 5;

    /**
     * Binds the banner's child views; setBannerView calls this, and every banner method depends on
     * these fields being bound.
     */
    private void initBannerView() {
        mTvBannerTitle = mBannerView.findViewById(R.id.tv_banner_title);
        mTvBannerCountdown = mBannerView.findViewById(R.id.tv_banner_countdown);
        tvBannerContent = mBannerView.findViewById(R.id.tv_banner_content);
        tvBannerAnswerContent = mBannerView.findViewById(R.id.tv_banner_answer_content);
        mIvBannerVoice = mBannerView.findViewById(R.id.iv_banner_voice);
        mIvBannerCountdown = mBannerView.findViewById(R.id.iv_banner_countdown);
        ivBannerAsr = mBannerView.findViewById(R.id.iv_banner_asr);
        viewBannerCountdown = mBannerView.findViewById(R.id.view_banner_countdown);
        viewBannerContent = mBannerView.findViewById(R.id.view_banner_content);

        tvBannerReAnswer = mBannerView.findViewById(R.id.tv_banner_re_answer);

        // The re-answer link replays the current question's text, keyed by its position, and
        // clears isCancelCallBack so the playback flow runs again.
        tvBannerReAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSoundType && onUserOperateListener != null) {
                    //播放重新播放这一道题
                    isCancelCallBack = false;
                    onUserOperateListener.onPlaySound(mQas.get(mCurrentPosition).questionContent, "" + mCurrentPosition,false);
                }
            }
        });

        mIvBannerVoice.setImageResource(R.drawable.qa_voice_bg);
        mIvBannerCountdown.setImageResource(R.drawable.qa_count_down);
        ivBannerAsr.setImageResource(R.drawable.qa_asr_bg);
    }

    /**
     * Hides every banner part, so each banner method can then show only the pieces its state
     * needs.
     */
    private void goneBannerView() {
        mTvBannerCountdown.setVisibility(View.GONE);
        tvBannerContent.setVisibility(View.GONE);
        mIvBannerVoice.setVisibility(View.GONE);
        mIvBannerCountdown.setVisibility(View.GONE);
        ivBannerAsr.setVisibility(View.GONE);
        viewBannerCountdown.setVisibility(View.GONE);
        viewBannerContent.setVisibility(View.GONE);

        tvBannerReAnswer.setVisibility(View.GONE);
        tvBannerAnswerContent.setVisibility(View.GONE);
    }

    /**
     * Banner state while text is being spoken: it returns quietly when no banner is set, shows the
     * retry prompt when noResponse is true, and otherwise shows ttsText, or a default playback
     * label when ttsText is empty.
     */
    public void bannerTTS(boolean noResponse,String ttsText) {
        if (getBannerView() == null) {
            return;
        }
        goneBannerView();
        viewBannerContent.setVisibility(View.VISIBLE);
        tvBannerContent.setVisibility(View.VISIBLE);
        mIvBannerVoice.setVisibility(View.VISIBLE);

        //没有听清楚，请重新回答
        if (noResponse) {
            tvBannerContent.setText("没有听清楚，请重新回答");
        }else {
            tvBannerContent.setText(TextUtils.isEmpty(ttsText)?"正在题目播报":ttsText);

        }
    }

    /**
     * Only posts a message; the handler later draws the prompt and starts the countdown on the
     * main thread.
     */
    public void bannerRecordVoice() {
        mHandler.sendEmptyMessage(MESSAGE_TYPE_START_VOICE_RECORD);
    }

    /**
     * Removes pending countdown ticks before anything else, so a running countdown cannot start
     * recognition a second time; this removal happens even when no banner is set.
     */
    public void bannerASR() {
        mHandler.removeMessages(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN);
        if (getBannerView() == null) {
            return;
        }
        goneBannerView();
        viewBannerContent.setVisibility(View.VISIBLE);
        tvBannerContent.setVisibility(View.VISIBLE);
        ivBannerAsr.setVisibility(View.VISIBLE);
        tvBannerContent.setText("识别中");

        // In voice mode, the current question is reported through onQaDone together with the
        // paper's code and type as soon as recognition begins, so setPaperResponseBean must have
        // run.
        if (isSoundType && mFinishListener != null) {
            mFinishListener.onQaDone(mQas.get(mCurrentPosition), paperResponseBean.paperCode, paperResponseBean.paperType);
        }
    }
    /**
     * Skips the countdown: with countdown set to 0, the immediate tick lowers it to -1, which is
     * not above zero, so the count resets to 5 and onStartAsr fires at once in voice mode.
     */
    public void autoAsr(){
        countdown = 0;
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN);
            mHandler.sendEmptyMessage(MESSAGE_TYPE_START_VOICE_RECORD_COUNTDOWN);
        }
    }
    /**
     * Banner state after an answer is chosen: it shows qaInfo and the re-answer link, and returns
     * quietly when no banner is set.
     */
    public void bannerSelected(String qaInfo) {
        if (getBannerView() == null) {
            return;
        }
        goneBannerView();
        viewBannerContent.setVisibility(View.VISIBLE);
        tvBannerContent.setVisibility(View.VISIBLE);
        tvBannerContent.setText(qaInfo);
        tvBannerReAnswer.setVisibility(View.VISIBLE);
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still create only one
     * instance.
     */
    public static QuestionDialog getInstance() {
        if (null == mInstance) {
            synchronized (QuestionDialog.class) {
                if (null == mInstance) {
                    mInstance = new QuestionDialog();
                }
            }
        }
        return mInstance;
    }


    /**
     * 弹出对话框
     *
     * @param context 上下文
     */
    public void showDialog(Context context, String type, OnQueFinishListener finishListener) {
        // This overload keeps any frame stored earlier, so startDialog creates its own Dialog only
        // when no frame has been supplied to this instance.
        mType = type;
        startDialog(context, finishListener);
    }

    /**
     * 在自定义背景窗口中显示答题界面
     *
     * @param context            上下文
     * @param frameLayout        自定义背景窗口
     */
    public void showDialog(Context context, FrameLayout frameLayout, String type, OnQueFinishListener finishListener) {
        mType = type;
        mFrameLayout = frameLayout;
        // With a frame supplied, startDialog creates no Dialog and inflates the question layout
        // straight into this frame.
        startDialog(context, finishListener);
        HashMap<String, String> map = new HashMap<>();
        map.put("答题环节", "开始");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
    }

    public void startDialog(Context context, OnQueFinishListener finishListener) {
        this.mContext = context;
        this.mFinishListener = finishListener;
        // A dialog left over from an earlier call is cancelled and dropped before a new one is set
        // up.
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = null;
        }
        // A non-cancellable Dialog with a new FrameLayout as its content is built only when no
        // frame is stored; because the frame stays stored, later calls reuse it instead of
        // creating another Dialog.
        if (mFrameLayout == null) {
            mDialog = new Dialog(context, R.style.sdk_question_dialog_style);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mFrameLayout = new FrameLayout(context);
            mDialog.setContentView(mFrameLayout);
            mDialog.show();
        }

        mFrameLayout.setBackgroundResource(R.drawable.common_qa_first_bg);
        // The layout is inflated and its views bound only once per instance; later calls reuse
        // them, which keeps the listeners attached only once.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sdk_view_question_dialog, mFrameLayout);
            //首页相关
            mRlyNotice = view.findViewById(R.id.rly_notice);
            mTvNote = view.findViewById(R.id.tv_note);
            mTvPaperTitle = view.findViewById(R.id.tv_paper_title);
            view.findViewById(R.id.btn_start).setOnClickListener(onClickListener);
            //问题页面相关
            mRlyQuestion = view.findViewById(R.id.rly_question);
            mTvContent = view.findViewById(R.id.tv_content);
            mBtnNext = view.findViewById(R.id.btn_next);
            mBtnFront = view.findViewById(R.id.btn_front);
            mRecyclerOption = view.findViewById(R.id.rec_option);
            mTvQaType = view.findViewById(R.id.tv_qa_type);
            mTvRate = view.findViewById(R.id.tv_rate);
            mProgressBar = view.findViewById(R.id.progress_bar_loading);
            mImgBankLog = view.findViewById(R.id.img_bank_log);

            view.findViewById(R.id.btn_front).setOnClickListener(onClickListener);
            view.findViewById(R.id.btn_next).setOnClickListener(onClickListener);
            //完成页面相关
            mRlyCheck = view.findViewById(R.id.rly_check);
            mTvScore = view.findViewById(R.id.tv_score);
            mBtnFinish = view.findViewById(R.id.btn_finish);
            mTvCheckExplain = view.findViewById(R.id.tv_check_explain);
            mTvCheck = view.findViewById(R.id.tv_check);
            mBtnRestart = view.findViewById(R.id.btn_restart);
            view.findViewById(R.id.btn_finish).setOnClickListener(onClickListener);
            view.findViewById(R.id.btn_restart).setOnClickListener(onClickListener);
            view.findViewById(R.id.img_level).setOnClickListener(onClickListener);

            //答案详情界面
            mRlyDetail = view.findViewById(R.id.rly_detail);
            mTvDetailScore = view.findViewById(R.id.tv_detail_score);
            mRecyclerDetail = view.findViewById(R.id.rec_detail);
            view.findViewById(R.id.btn_detail_back).setOnClickListener(onClickListener);
            //分数等级界面
            mRlyFrame = view.findViewById(R.id.rly_frame);
            view.findViewById(R.id.btn_check).setOnClickListener(onClickListener);
            view.findViewById(R.id.btn_submit).setOnClickListener(onClickListener);
            //分数等级界面
            mLlyLevel = view.findViewById(R.id.lly_level);
            view.findViewById(R.id.btn_return).setOnClickListener(onClickListener);

            //文本输入部分
            mRlEdit = view.findViewById(R.id.rl_edit);
            mEtDetail = view.findViewById(R.id.et_detail);
            mEtDetail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Applies only to question type "3"; choice questions get their answers from
                    // the option adapter. Non-empty text enables Next and becomes the answer, and
                    // empty text clears both.
                    if (!TextUtils.equals(mQas.get(mCurrentPosition).questionType, "3")){return;}
                    if (!TextUtils.isEmpty(s.toString())){
                        mBtnNext.setTextColor(Color.parseColor("#FFFFFF"));
                        MsLog.d("selRecordActNBtn","afterTextChanged");
                        mBtnNext.setSelected(true);
                        mQas.get(mCurrentPosition).userAnswer = s.toString();
                    }else {
                        mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                        mBtnNext.setSelected(false);
                        mQas.get(mCurrentPosition).userAnswer = null;
                    }

                }
            });
        }
        // These calls touch the bound views, so they must follow inflation; cleanData resets the
        // position and all answers, so every opening starts fresh on the cover page.
        cleanShow();
        cleanData();
        mRlyNotice.setVisibility(View.VISIBLE);

        // Cover title, description and result heading come from the Paper passed to
        // setPaperResponseBean; without cover info, the texts keep what the layout or an earlier
        // paper set.
        if (mPaper != null && mPaper.coverInfo != null) {
            mTvPaperTitle.setText(mPaper.coverInfo.coverName);
            mTvNote.setText(mPaper.coverInfo.testPaperDescription);
            mImgBankLog.setVisibility(View.VISIBLE);

            mTvCheck.setText(mPaper.coverInfo.coverName + "结果");
        }
    }

    /**
     * 语音答题提示栏
     */
    public RelativeLayout getBannerView() {
        return mBannerView;
    }

    /**
     * Stores the voice banner, binds its views and keeps it hidden until the question page opens;
     * in voice mode, btn_start and checkResult call getBannerView().setVisibility directly, so
     * this must run first.
     */
    public void setBannerView(RelativeLayout bannerView) {
        mBannerView = bannerView;
        if (mBannerView != null) {
            initBannerView();
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves every button, dispatching on the view id; any click first swaps the
     * frame to a plain colour, and only startDialog and restart bring back the cover background.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            mFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_dialog_bg));

            if (i == R.id.btn_start) {
                // Start is ignored while the submit overlay is showing.
                if (mRlyFrame.getVisibility() == View.VISIBLE) {

                } else {
                    // Starts from question one with answers cleared; with 4 questions, the
                    // progress bar becomes (0+1)*100/4 = 25.
                    cleanData();
                    cleanShow();
                    mRlyQuestion.setVisibility(View.VISIBLE);
                    mBtnFront.setTextColor(Color.parseColor("#6B7C99"));
                    mBtnFront.setSelected(false);
                    mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                    mBtnNext.setSelected(false);
                    mProgressBar.setProgress(((mCurrentPosition + 1) * 100 / mQas.size()));
                    mRecyclerOption.setHasFixedSize(true);
                    mRecyclerOption.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    // A new adapter is built on every start, and its selection callback records
                    // answers on the current question.
                    mQuestionAdapter = new QuestionAdapter(mContext);
                    mRecyclerOption.setAdapter(mQuestionAdapter);
                    mQuestionAdapter.setOnSelectListener(new QuestionAdapter.OnSelectListener() {
                        @Override
                        public void onClick(boolean isSelected,String selectStr) {
                            Log.e("测试", "选择了---" + isSelected);
                            if (isSelected) {
                                mBtnNext.setTextColor(Color.parseColor("#FFFFFF"));
                                MsLog.d("selRecordActNBtn","onClick");
                                mBtnNext.setSelected(true);
                                mQas.get(mCurrentPosition).userAnswer = selectStr;
                            } else {
                                mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                                mBtnNext.setSelected(false);
                                mQas.get(mCurrentPosition).userAnswer = selectStr;
                            }
                        }
                    });

                    mQuestionAdapter.isSoundType = isSoundType;

                    mTvContent.setText(mQas.get(mCurrentPosition).questionContent);
                    refreshQaView(mQas.get(mCurrentPosition));

                    setRateInfo();

                    // In voice mode, the banner appears and the first question is played, keyed by
                    // its position "0".
                    if (isSoundType) {
                        getBannerView().setVisibility(View.VISIBLE);
                    }
                    if (isSoundType && onUserOperateListener != null) {
                        //播放第一题
                        onUserOperateListener.onPlaySound(mQas.get(mCurrentPosition).questionContent, "" + mCurrentPosition,false);
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("点击开始答题量", "" + 1);
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
                }
            } else if (i == R.id.btn_restart) {
                cleanShow();
                mFrameLayout.setBackgroundResource(R.drawable.common_qa_first_bg);
                mRlyNotice.setVisibility(View.VISIBLE);
            } else if (i == R.id.btn_front) {
                // The selected state doubles as the enabled flag for Front and Next, so a click on
                // a button that is not selected does nothing.
                if (mBtnFront.isSelected()) {
                    if (mCurrentPosition - 1 >= 0) {
                        // In voice mode, leaving a question resets the retry count, marks the
                        // question as left, drops every pending handler message, including
                        // countdown ticks, and tells the listener.
                        if (isSoundType) {
                            reAnswerCount = 0;
                            isCancelCallBack = true;
                            mHandler.removeCallbacksAndMessages(null);
                            if (onUserOperateListener != null) {
                                //回答上一道题，停止录音
                                onUserOperateListener.onClickFront();
                            }
                        }
                        // Moving back from index 2 of 5 questions gives index 1 and progress
                        // (1+1)*100/5 = 40; Front is disabled again once index 0 is reached.
                        mCurrentPosition--;
                        if (mCurrentPosition == 0) {
                            mBtnFront.setTextColor(Color.parseColor("#6B7C99"));
                            mBtnFront.setSelected(false);
                        } else {
                            mBtnFront.setTextColor(Color.parseColor("#FFFFFF"));
                            mBtnFront.setSelected(true);
                        }

                        mProgressBar.setProgress(((mCurrentPosition + 1) * 100 / mQas.size()));

                        // The label goes back to next, because the question shown can no longer be
                        // the last one.
                        mBtnNext.setText("下一题");

                        mTvContent.setText(mQas.get(mCurrentPosition).questionContent);
                        refreshQaView(mQas.get(mCurrentPosition));

                        setRateInfo();
                        // The banner shows the answer stored for the question returned to.
                        bannerSelected("已选中\n" + mQas.get(mCurrentPosition).userAnswer);
                    }
                }
            } else if (i == R.id.btn_next) {
                // Next does the same voice cancellation as Front but keeps reAnswerCount.
                if (mBtnNext.isSelected()) {
                    if (isSoundType) {
                        isCancelCallBack = true;
                        mHandler.removeCallbacksAndMessages(null);
                        if (onUserOperateListener != null) {
                            //回答下一道题，停止录音
                            onUserOperateListener.onClickFront();
                        }
                    }
                    Log.e("测试","下一题的位置:"+mCurrentPosition+"  "+mQas.size());
                    // An unchanged answer just advances with no score; a changed one is handed to
                    // onQaDone instead, and the page stays on this question here.
                    if (!isQaEdit()) {
                        gotoNextQa(null);
                    } else {
                        if (mFinishListener != null) {
                            //提交答案
                            mFinishListener.onQaDone(mQas.get(mCurrentPosition), paperResponseBean.paperCode, paperResponseBean.paperType);
                        }
                    }
                }
            } else if (i == R.id.btn_finish) {
                // While the submit overlay is showing, Finish is ignored; otherwise onComplete
                // fires, and the button stays unclickable until cleanData makes it clickable
                // again, which blocks repeated completion calls.
                if (mRlyFrame.getVisibility() == View.VISIBLE) {

                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("点击确认", "" + 1);
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
                    mFinishListener.onComplete();
                    mBtnFinish.setClickable(false);
                }
            } else if (i == R.id.tv_detail) {
                // Clears the answer state, then lists mAnswers with the current total in the
                // detail page.
                cleanData();
                mRlyDetail.setVisibility(View.VISIBLE);
                mRecyclerDetail.setHasFixedSize(true);
                mRecyclerDetail.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                Log.e("测试", "输出的答案-->" + mAnswers.toString());
                mDetailAdapter = new DetailAdapter(mContext, mAnswers);
                mRecyclerDetail.setAdapter(mDetailAdapter);
                mTvDetailScore.setText("" + mScore);
            } else if (i == R.id.btn_detail_back) {
                cleanShow();
                mRlyCheck.setVisibility(View.VISIBLE);
            } else if (i == R.id.btn_check) {
                // Check hides the submit overlay and returns to the question page, where the user
                // can review the questions.
                cleanShow();
                mRlyQuestion.setVisibility(View.VISIBLE);
            } else if (i == R.id.btn_submit) {
                HashMap<String, String> map = new HashMap<>();
                map.put("点击提交", "" + 1);
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
                // Submit sums the per-question scores and reports the total through
                // OnSubmitListener.
                submit();
            } else if (i == R.id.img_level) {
                // The level overlay is toggled separately from the page panels, and cleanShow
                // leaves it untouched.
                mLlyLevel.setVisibility(View.VISIBLE);
            } else if (i == R.id.btn_return) {
                mLlyLevel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Number of times the retry prompt has been played for the current question; gotoNextQa, Front
     * in voice mode and destroy reset it to 0.
     */
    public int reAnswerCount = 0;
    String reAnswerContent = "没有听清楚，请重新回答";
    /** 重新回答当前题目*/
    public void reAnswerCurrentQa() {
        // In voice mode, the retry prompt plays at most twice: the count goes 0 to 1, then 1 to 2,
        // and the third call logs the exit reason and calls onFinishShulu instead.
        if (isSoundType && onUserOperateListener != null) {
            //提示重新回答当前题
            if (reAnswerCount < 2) {
                reAnswerCount++;
                // The prompt text's hash is used as the ttsKey in place of a question position,
                // and the call is flagged as a re-answer.
                onUserOperateListener.onPlaySound(reAnswerContent, "" + reAnswerContent.hashCode(),true);

            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("退出原因", "答题重试超最大次数");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
                mFinishListener.onFinishShulu();
            }
        }
        // In either mode, the confirmed answer for this question is removed, so whatever is
        // answered next counts as a change for isQaEdit, and Next is disabled until a new answer
        // arrives.
        if (mQas != null && mQas.size() > 0) {
            mTempAnswerMap.remove(mQas.get(mCurrentPosition).num);
        }
        mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
        mBtnNext.setSelected(false);
    }

    /**
     * 进入下一题
     */
    public void gotoNextQa(String score) {
        // Records the given score on the current question, when it is not null, before moving on,
        // so submit can add it up later.
        reAnswerCount = 0;
        if (score != null) {
            mQas.get(mCurrentPosition).serverScore = score;
        }
        // On the last question, Next stays enabled and the submit overlay opens over the question
        // page instead of advancing.
        if (mCurrentPosition + 1 >= mQas.size()) {
            mBtnNext.setTextColor(Color.parseColor("#FFFFFF"));
            mBtnNext.setSelected(true);
            showFrame();
        } else {
            //进入下一题
            mCurrentPosition++;
            mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
            mBtnNext.setSelected(false);

            mBtnFront.setTextColor(Color.parseColor("#FFFFFF"));
            mBtnFront.setSelected(true);
            mProgressBar.setProgress(((mCurrentPosition + 1) * 100 / mQas.size()));
            // Reaching the final index, for example index 4 of 5, switches the Next label to
            // submit.
            if (mCurrentPosition + 1 == mQas.size()) {
                mBtnNext.setText("提交");
            }

            mTvContent.setText(mQas.get(mCurrentPosition).questionContent);
            refreshQaView(mQas.get(mCurrentPosition));

            setRateInfo();

            // In voice mode, a question with no confirmed answer is played, keyed by its position;
            // otherwise the banner shows the answer already given.
            if (isSoundType) {
                if (mTempAnswerMap.get(mQas.get(mCurrentPosition).num) == null) {
                    if (onUserOperateListener != null) {
                        isCancelCallBack = false;

                        onUserOperateListener.onPlaySound(mQas.get(mCurrentPosition).questionContent, "" + mCurrentPosition,false);
                    }
                } else {
                    bannerSelected("已选中\n" + mQas.get(mCurrentPosition).userAnswer);
                }
            }
        }
    }

    /**
     * Applies only in voice mode: Front is enabled unless on the first question. For paper type
     * "2" Next is disabled; for type "1" Next is enabled only on the last question with a
     * non-empty answer. Any other type leaves Next as it is.
     */
    public void reSetBtn(String paperType) {
        MsLog.d("questionDialog","reSetBtn");
        if (isSoundType) {
            if (mCurrentPosition != 0){
                mBtnFront.setTextColor(Color.parseColor("#FFFFFF"));
                mBtnFront.setSelected(true);
            }else {
                mBtnFront.setTextColor(Color.parseColor("#6B7C99"));
                mBtnFront.setSelected(false);
            }

            if (TextUtils.equals(paperType,"2")){
                mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                mBtnNext.setSelected(false);
                MsLog.d("questionDialog","下一步不可点击");
            }else if (TextUtils.equals(paperType,"1")){
                if (mCurrentPosition == mQas.size()-1){
                    if (!TextUtils.isEmpty(mQas.get(mCurrentPosition).userAnswer)){
                        mBtnNext.setTextColor(Color.parseColor("#FFFFFF"));
                        mBtnNext.setSelected(true);
                    }else {
                        mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                        mBtnNext.setSelected(false);
                    }
                }else {
                    mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                    mBtnNext.setSelected(false);
                }

            }
        }
    }

    /**
     * In voice mode, disables both navigation buttons; outside voice mode, nothing changes.
     */
    public void setNotClickBtn() {
        if (isSoundType) {
            mBtnFront.setTextColor(Color.parseColor("#6B7C99"));
            mBtnFront.setSelected(false);

            mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
            mBtnNext.setSelected(false);
        }
    }

    /**
     * Switches the question area by type: "1" and "2" show the option list, "3" shows the text
     * box, and any other type leaves the area as it was. The Next button is then set from the
     * stored answer.
     */
    private void refreshQaView(QA data) {
        switch (data.questionType) {
            case "1":
            case "2":
                mRecyclerOption.setVisibility(View.VISIBLE);
                mRlEdit.setVisibility(View.GONE);
                // Loads the options into the adapter and passes whether the question is
                // single-choice.
                mQuestionAdapter.addDataList(data.answers, true, data.questionType.equals("1") ? true : false);
                mTvQaType.setText(data.questionType.equals("1") ? "单选题" : "多选题");
                if (mTvBannerTitle != null) {
                    // The banner title reads, for example, "单选题  2/5" for the second of five
                    // questions.
                    mTvBannerTitle.setText((data.questionType.equals("1") ? "单选题  " : "多选题  ") + (mCurrentPosition + 1) + "/" + mQas.size());
                }
                break;
            case "3":
                mRecyclerOption.setVisibility(View.GONE);
                mRlEdit.setVisibility(View.VISIBLE);
                // In voice mode, the text box is read-only and filled from recognition; otherwise
                // it is editable, and the keyboard opens after a short delay.
                if (isSoundType) {
                    mEtDetail.setEnabled(false);
                } else {
                    mEtDetail.setEnabled(true);
                    showInput();
                }
                // Setting the text fires the watcher, which for type "3" writes the same text back
                // as the answer and updates Next.
                if (TextUtils.isEmpty(data.userAnswer)) {
                    mEtDetail.setText("");
                } else {
                    mEtDetail.setText(data.userAnswer);
                }

                mTvQaType.setText("问答题");

                if (mTvBannerTitle != null) {
                    mTvBannerTitle.setText("问答题  " + (mCurrentPosition + 1) + "/" + mQas.size());
                }
                break;
            default:
                break;
        }

        // Next is enabled exactly when the question already has a non-empty answer.
        if (!TextUtils.isEmpty(data.userAnswer)) {
            mBtnNext.setTextColor(Color.parseColor("#FFFFFF"));
            MsLog.d("selRecordActNBtn","refreshQaView");
            mBtnNext.setSelected(true);
        } else {
            mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
            mBtnNext.setSelected(false);
        }
    }


    /**
     * Renders progress such as "2/5", with the current number in blue, through Html.fromHtml.
     */
    private void setRateInfo() {
        String str = "<font color='#176CFF'>" + (mCurrentPosition + 1) + "</font>" + "/" + mQas.size();
        mTvRate.setText(Html.fromHtml(str));
    }

    /**
     * 关闭对话框
     */
    public void destroy() {
        // Tears the instance down: it dismisses any dialog, cancels all handler messages, drops
        // the question list and empties the frame.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mQas != null) {
            mQas.clear();
            mQas = null;
        }
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }

        // Clearing the singleton makes the next getInstance build a new object with fresh state.
        if (mInstance != null) {
            mInstance = null;
        }

        reAnswerCount = 0;
    }

    /**
     * @return true:答案修改了 false:答案没有修改
     */
    private boolean isQaEdit() {
        // The text answer is read straight from the edit box, while choice answers come from the
        // QA object; any other type compares null.
        String userAnswer = null;
        switch (mQas.get(mCurrentPosition).questionType) {
            case "3":
                userAnswer = mEtDetail.getText().toString();
                break;
            case "1":
            case "2":
                userAnswer = mQas.get(mCurrentPosition).userAnswer;
                break;
        }

        // The answer counts as unchanged when it equals the confirmed entry: confirmed "A" with
        // current "A" gives false, and null against a missing entry also gives false.
        return !TextUtils.equals(userAnswer, mTempAnswerMap.get(mQas.get(mCurrentPosition).num));
    }

    /**
     * 对话框是否正在显示
     */
    public boolean isShowing() {
        // Returns false when the page is embedded in a supplied frame, since no Dialog exists
        // then.
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * 答题结束时显示结果
     */
    public void commitQa(boolean isGameOver, String exp) {
        // The result page appears only when isGameOver is true; otherwise the call does nothing.
        if (isGameOver) {
            checkResult(exp);
        }
    }

    public void setPaperResponseBean(PaperResponseBean paperResponseBean, Paper paper) {
        // A null bean or a bean without questions leaves the current questions and mode unchanged,
        // but mPaper is always replaced. Voice mode is on exactly when paperType is "2".
        if (paperResponseBean != null && paperResponseBean.questions != null) {
            this.paperResponseBean = paperResponseBean;
            mQas.clear();
            isSoundType = TextUtils.equals(paperResponseBean.paperType, "2");
            mQas.addAll(paperResponseBean.questions);
        }
        mPaper = paper;
    }

    //显示最后的分数等级课评描述界面
    private void showFrame() {
        // Keeps the question page visible underneath and shows the submit overlay on top of it.
        cleanShow();
        mRlyQuestion.setVisibility(View.VISIBLE);
        mRlyFrame.setVisibility(View.VISIBLE);
    }

    //所有题目的服务端得分求和
    private void submit() {
        // Adds each question's server score; a null or non-numeric score makes parseInt throw,
        // which is caught and counted as 0, so "10", null and "5" total 15.
        mScore = 0;
        for (int i = 0; i < mQas.size(); i++) {
            QA qa = mQas.get(i);
            int score = 0;
            try {
                score = Integer.parseInt(qa.serverScore);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            mScore += score;
        }


        mExplain = "";

        // The total is only reported here; the result page shows mScore later, when commitQa runs.
        mFinishListener.OnSubmitListener(mScore);
    }

    public void setScore(int score) {
        mScore = score;
    }

    /**
     * Shows the result page with the current mScore, as set by submit or setScore, and the
     * explanation text.
     */
    private void checkResult(String exp) {
        cleanShow();
        mRlyCheck.setVisibility(View.VISIBLE);
        mTvScore.setText("" + mScore);

        mExplain = exp;
        mTvCheckExplain.setText(mExplain);
        if (isSoundType) {
            // In voice mode, the banner is hidden on the result page; this requires setBannerView
            // to have supplied one.
            getBannerView().setVisibility(View.GONE);
        }
    }

    //清空数据
    private void cleanData() {
        // Returns to question one and clears every answer, server score and option selection, plus
        // the confirmed-answer map.
        mCurrentPosition = 0;
        for (QA qa : mQas) {
            qa.userAnswer = null;
            qa.serverScore = null;
            if (qa.answers != null && qa.answers.size() > 0) {
                for (AnswerOption answer : qa.answers) {
                    answer.setSelect(false);
                }
            }
        }
        mBtnNext.setText("下一题");
        // Makes Finish usable again after the click handler disabled it.
        mBtnFinish.setClickable(true);
        mTempAnswerMap.clear();
    }

    /**
     * Builds the expected answer hint for the banner from the current question's options, joined
     * by "/"; it returns an empty string when there are no options or the type is not handled.
     */
    public String getToAnswerContent() {
        StringBuilder answerContentStr = new StringBuilder();
        QA qa = mQas.get(mCurrentPosition);
        if (qa.answers != null && qa.answers.size() > 0) {
            switch (qa.questionType) {
                case "1":
                case "2":
                    for (AnswerOption answerOption : qa.answers) {
                        // Options whose isDefault is "1" are left out, so options A, B and C with
                        // B as the default give "A/C".
                        if (TextUtils.equals(answerOption.isDefault, "1")) {
                            continue;
                        }
                        answerContentStr.append(answerOption.answerIdentification).append("/");
                    }
                    if (answerContentStr.length() > 0) {
                        answerContentStr.deleteCharAt(answerContentStr.length() - 1);
                    }
                    break;
                case "3":
                    for (AnswerOption answerOption : qa.answers) {
                        // For text questions, the names of options with a positive score are
                        // listed; answerScore must parse as an integer, or Integer.valueOf throws.
                        if (Integer.valueOf(answerOption.answerScore) > 0) {
                            answerContentStr.append(answerOption.answerName).append("/");
                        }
                    }
                    if (answerContentStr.length() > 0) {
                        answerContentStr.deleteCharAt(answerContentStr.length() - 1);
                    }
                    break;
            }
        }
        return answerContentStr.toString();
    }

    /**
     * @return true:是否初始化成功 false:没有初始化成功
     */
    public boolean isInit() {
        return mQas != null && mQas.size() > 0;
    }

    /**
     * 用户答案回调
     *
     * @param userSays 用户回答的内容描述【A/B/C/D】
     */
    public void setUserAnswer(String userSays, AnswerQaResponse.Data data) {
        // Outside voice mode, this call only confirms the answer already stored on the question,
        // so a later Next with the same answer just advances.
        if (!isSoundType) {
            QA qa = mQas.get(mCurrentPosition);
            mTempAnswerMap.put(qa.num, qa.userAnswer);
            return;
        }

        // In voice mode, an empty userSays is ignored, and the current answer and buttons stay as
        // they are.
        if (!TextUtils.isEmpty(userSays)) {
            QA qa = mQas.get(mCurrentPosition);
            // For text questions, the recognised text replaces userSays, so data must be non-null
            // here.
            if (isSoundType && TextUtils.equals(qa.questionType, "3")) {
                userSays = data.asrText;
            }
            qa.userAnswer = userSays;
            mTempAnswerMap.put(qa.num, qa.userAnswer);

            switch (qa.questionType) {
                case "1":
                case "2":
                    //清除所有选项
                    for (int i = 0; i < mQas.get(mCurrentPosition).answers.size(); i++) {
                        mQas.get(mCurrentPosition).answers.get(i).setSelect(false);
                    }
                    //设置为选中
                    String[] selected = userSays.split("、");
                    for (String s : selected) {
                        for (AnswerOption option : mQas.get(mCurrentPosition).answers) {
                            if (TextUtils.equals(s, option.answerIdentification)) {
                                option.setSelect(true);
                            }
                        }
                    }
                    mQuestionAdapter.notifyDataSetChanged();
                    bannerSelected("已选中\n" + userSays);
                    break;
                case "3":
                    if (TextUtils.isEmpty(qa.userAnswer)) {
                        mEtDetail.setText("");
                    } else {
                        mEtDetail.setText(qa.userAnswer);
                    }
                    bannerSelected("");
                    break;
            }

            // Checked again because, for text questions, userSays may have been replaced by empty
            // recognised text.
            if (!TextUtils.isEmpty(userSays)) {
                mBtnNext.setTextColor(Color.parseColor("#FFFFFF"));
                MsLog.d("selRecordActNBtn","setUserAnswer");
                mBtnNext.setSelected(true);
            } else {
                mBtnNext.setTextColor(Color.parseColor("#6B7C99"));
                mBtnNext.setSelected(false);
            }
            if (mCurrentPosition + 1 == mQas.size()) {
                mBtnNext.setText("提交");
            }
        }
    }

    /**
     * Hides the five page panels, so callers can then show exactly one; the level overlay is not
     * included.
     */
    private void cleanShow() {
        mRlyNotice.setVisibility(View.GONE);
        mRlyQuestion.setVisibility(View.GONE);
        mRlyCheck.setVisibility(View.GONE);
        mRlyDetail.setVisibility(View.GONE);
        mRlyFrame.setVisibility(View.GONE);
    }

    /**
     * Opens the keyboard through the handler after 100 ms rather than at once.
     */
    public void showInput() {
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SHOW_INPUT, 100);
    }

    /**
     * Callbacks to the host: the summed score on submit, completion, each answer to be reported
     * with the paper's code and type, and the exit after too many retries.
     */
    public interface OnQueFinishListener {
        void OnSubmitListener(int score);

        //题目交卷后表示答题结束
        void onComplete();

        void onQaDone(QA qa, String paperCode, String paperType);

        void onFinishShulu();
    }

    /**
     * Voice actions the host performs: starting recognition, speaking a text under a key with a
     * re-answer flag, and stopping when the user navigates away.
     */
    public interface OnUserOperateListener {
        void onStartAsr();

        void onPlaySound(String text, String ttsKey, boolean isReAnswer);

        void onClickFront();
    }

    public void setOnUserOperateListener(OnUserOperateListener onUserOperateListener) {
        this.onUserOperateListener = onUserOperateListener;
    }


    /**
     * Downloads and decodes the logo on a new thread, then posts a message so the image is applied
     * on the main thread; any failure is only printed, and the logo stays unchanged.
     */
    public void getImageByUrl(String urlStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //根据路径得到URL类
                    URL url = new URL(urlStr);
                    //从输入流生成bitmap图片
                    mBitmap = BitmapFactory.decodeStream(url.openStream());
                    mHandler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_LOGO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the listener set by the last showDialog or startDialog call, or null before either
     * has run.
     */
    public OnQueFinishListener getFinishListener() {
        return mFinishListener;
    }
}
