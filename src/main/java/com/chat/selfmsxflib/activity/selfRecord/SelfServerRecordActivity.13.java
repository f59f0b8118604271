package com.chat.selfmsxflib.activity.selfRecord;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.callback.IMediaDataCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能录制页面
 */
public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private RelativeLayout mRlayoutTts;
    private ScrollView svTTS;
    private ScrollView svTTSPdf;
    private TtsView mTtsContext;
    private TtsView mTtsContextPdf;
    private Handler mWeakHandler;
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private Bitmap mPreViewBitmap;
    private String mCallbackMsg;
    boolean isRealTTSHeight;
    int ttsHeight;
    int scrollHeight;
    float mProportion;
    float currTTSScale;

    /**
     * Holds the activity only weakly so pending messages do not keep a destroyed activity alive;
     * messages arriving after it is collected or while it is finishing are dropped.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<SelfServerRecordActivity> mActivity;

        public WeakHandler(SelfServerRecordActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelfServerRecordActivity activity = mActivity.get();
            if (null != activity && !activity.isFinishing()) {
                activity.handMessage(msg);
            }
        }
    }

    /**
     * The close button shows first, the open button hidden; each button hides the text panel or
     * shows it again.
     */
    private void initPdfTTSView() {
        findViewById(R.id.iv_pdf_tts_open).setVisibility(View.GONE);
        findViewById(R.id.iv_pdf_tts_close).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_pdf_tts_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                mRlayoutTts.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.iv_pdf_tts_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv_pdf_tts_open).setVisibility(View.VISIBLE);
                mRlayoutTts.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setPresneter(SelfRecordContract.Presenter presenter) {

    }

    private void resetFlashBoxUI() {
    }

    private class ImageRunale implements Runnable {
        IMediaDataCallback.VideoData videoData;

        private void setVideoInfo(IMediaDataCallback.VideoData videoData) {
            this.videoData = videoData;
        }

        @Override
        public void run() {
            // Any exception from the comparison ends the screen with record_result 1005 and keeps
            // the cause text in mCallbackMsg.
            try {
                if (mSelfRecordPresenter != null) {
                    // The bitmap is passed with a fixed 1280 x 720 size whatever mPreViewBitmap's
                    // actual dimensions are; videoData is stored but not used here.
                    mSelfRecordPresenter.faceCompare(mPreViewBitmap, 1280, 720);
                }
            } catch (Exception e) {
                mCallbackMsg = "用户办理异常:" + e.getCause();
                finish(-1, new Intent().putExtra("record_result", 1005));
            }
        }
    }

    private class ASRRunnable implements Runnable {

        private int what;
        private int color;
        private String result;
        private int arg2;

        /**
         * Sets only the message type; color, result and arg2 keep the values from any earlier
         * call.
         */
        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            // Fields are read when run executes, so a later sendResult before that overwrites what
            // gets sent.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = result;
            msg.arg1 = color;
            msg.arg2 = arg2;
            mWeakHandler.sendMessage(msg);
        }
    }

    private class ScheduleUIRunnable implements Runnable {

        private int what;
        private int color;
        private int arg2;
        private String result;

        /**
         * Sets only the message type; other fields keep their earlier values.
         */
        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = result;
            msg.arg1 = color;
            msg.arg2 = arg2;
            mWeakHandler.sendMessage(msg);
        }
    }

    private class TTSHeightRunnable implements Runnable {
        @Override
        public void run() {
            // Takes the larger of the stored and measured text heights so the comparison uses
            // whichever content height is greater.
            mProportion = mTtsContext.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            int newHeight = ttsHeight > mTtsContext.getHeight() ? ttsHeight : mTtsContext.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(newHeight, scrollHeight, isRealTTSHeight);
            // Half of the scroll-to-text height ratio, e.g. a 600 px scroll view over 1200 px of
            // text gives 600 / 1200 / 2 = 0.25. A ttsHeight of 0 yields Infinity, not an
            // exception, because the division is in float.
            currTTSScale = (float) scrollHeight / (float) ttsHeight / 2;
        }
    }

    /**
     * Same as TTSHeightRunnable for the PDF text view, except it passes ttsHeight unchanged
     * instead of taking the larger of it and the view height.
     */
    private class TTSHeightRunnablePdf implements Runnable {
        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = (float) scrollHeight / (float) ttsHeight / 2;
        }
    }


    /**
     * Rounds the view's corners with a radius of 15. The rectangle is rebased to the origin, so
     * only the visible size counts, e.g. visible bounds 100,200 to 400,500 give a 300 x 300
     * outline.
     */
    private class MyViewOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
            outline.setRoundRect(selfRect, (float) 15);
        }
    }

    private void addShowPdfPoint(String file) {
        // Does nothing without a presenter or for a null or empty file id.
        if (mSelfRecordPresenter != null && !TextUtils.isEmpty(file)) {
            // Assumes the presenter returns a non-null current process info.
            ProcessInfo processInfo = mSelfRecordPresenter.getCurrProcessInfo();
            processInfo.setFixEndTime(Tools.getDateTime());

            List<AiLogRes> attachments = new ArrayList<>();
            AiLogRes aiLogRes = new AiLogRes();
            aiLogRes.fileId = file;
            aiLogRes.suffix = ".pdf";
            attachments.add(aiLogRes);
            // Replaces any existing attachments with this single PDF entry.
            processInfo.attachments = attachments;
            processInfo.setResult(1);
            mSelfRecordPresenter.setProcessInfo(processInfo);
            // The process info has to be stored before addAILog so the log carries the new end
            // time, attachment and result.
            mSelfRecordPresenter.addAILog();
        }
    }

    private void addSignPoint(Bitmap bitmap) {
    }

    public void monitorLostPercent() {
    }
}
