package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ScrollView;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import java.lang.ref.WeakReference;
import java.util.Comparator;

public class SelfRecordActivity extends SelfRecordBaseActivity implements SelfRecordContract.View, View.OnClickListener {

    protected TextureView mTextureView;
    private SelfRecordPresenter mSelfRecordPresenter;
    private void addSignPoint(final Bitmap lastPicBitmap) {
    }
    private void resetFlashBoxUI() {
    }

    public void finishScreenDialog() {
        RecordingDialog.getInstance()
                .showDialog(this, true, "结束录制", "未开启录屏功能"
                        , "知道了", null, false, new RecordingDialog.onRecordClickListener() {
                    @Override
                    public void OnConfirmListener() {
                        mCallbackMsg = "开启录屏失败";
                        finish(-1, new Intent().putExtra("record_result", 1013));
                        release();
                    }

                    @Override
                    public void OnCancelListener() {

                    }
                });
    }
    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive;
     * messages are dropped once the activity is gone or finishing.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<SelfRecordActivity> mActivity;

        public WeakHandler(SelfRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelfRecordActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handMessage(msg);
            }
        }
    }

    /**
     * Captures message fields now and posts them to the handler later when run. The one-argument
     * sendResult updates only what, so color, result and arg2 keep their earlier values.
     */
    private class ASRRunnable implements Runnable {

        private int what;
        private String result;
        private int color, arg2;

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
            // Sending through the handler moves delivery onto the handler's thread no matter which
            // thread runs this.
            mWeakHandler.sendMessage(msg);
        }
    }
    private class ScheduleRunnable implements Runnable {

        private int what;
        private String result;
        private int color, arg2;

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
    private class ScheduleUIRunnable implements Runnable {

        private int what;
        private String result;
        private int color, arg2;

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
    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            int topMargin = 0;
            // Outline origin is the view's own top-left, so only the visible size from the global
            // rect is used; a partly off-screen view gets a smaller rounded outline.
            Rect selfRect = new Rect(leftMargin, topMargin,
                    rect.right - rect.left - leftMargin,
                    rect.bottom - rect.top - topMargin);
            outline.setRoundRect(selfRect, 15f);
        }
    }
    static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    private class ImageRunale implements Runnable {

        @Override
        public void run() {
            try {
                // Orientation 2 is landscape; the frame is requested with width and height
                // swapped, then rotated 270 degrees so the bitmap handed to face comparison is
                // upright.
                if (getScreenOrientation() == 2) {
                    mPreViewBitmap = mTextureView.getBitmap(mTextureView.getHeight(), mTextureView.getWidth());
                    // getBitmap can return null before the texture is available; rotation is
                    // skipped then, and faceCompare still receives the null bitmap.
                    if (mPreViewBitmap != null) {
                        mPreViewBitmap = MsBitmapUtils.rotateImage(mPreViewBitmap, 270);//图片旋转
                    }
                } else {
                    mPreViewBitmap = mTextureView.getBitmap();
                }
                //后端人证对比
                if (mSelfRecordPresenter != null ) {
                    mSelfRecordPresenter.faceCompare(mPreViewBitmap,1280,720);
                }
            } catch (Exception e) {
                mCallbackMsg = "用户办理异常:" + e.getCause();
                finish(-1, new Intent().putExtra("record_result", 1005));
            }
        }
    }
    private Bitmap mPreViewBitmap;
    private TtsView mTtsContext;
    private ScrollView svTTS;
    private TtsView mTtsContextPdf;
    private ScrollView svTTSPdf;
    private Handler mWeakHandler;
    private String mCallbackMsg;
    boolean isRealTTSHeight;
    int ttsHeight;
    int scrollHeight;//scrollView 高度
    float mProportion;//滚动比
    float currTTSScale;// เลื่อนทีละไม้วัด   ((scHeight / ttsHeight / 2)
    /**
     * Runs after layout so that getHeight returns the measured scroll view height; before layout
     * it is 0.
     */
    private class TTSHeightRunnable implements Runnable {

        @Override
        public void run() {
            mProportion = mTtsContext.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            // Half the ratio of scroll view height to text height. With a 600 px view and 2400 px
            // text: 600 / 2400 / 2 = 0.125. The float conversion keeps integer division from
            // truncating this to 0; a text height of 0 gives Infinity or NaN rather than an
            // exception.
            currTTSScale = Float.valueOf(scrollHeight) / Float.valueOf(ttsHeight) / 2f;
        }
    }

    /**
     * Same calculation as TTSHeightRunnable but reads the PDF text views; both write into the same
     * shared fields, so whichever runs last wins.
     */
    private class TTSHeightRunnablePdf implements Runnable {

        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = Float.valueOf(scrollHeight) / Float.valueOf(ttsHeight) / 2f;
        }
    }
    @Override
    public void setPresneter(SelfRecordContract.Presenter presenter) {
    }
    @Override
    public void startPlayTTS(int ttsId, String ttsText) {
    }
    @Override
    public void startRecordSuccess() {
    }
    @Override
    public void onTTSPlayError() {
    }
    @Override
    public void stopPlayTTS() {
    }
    @Override
    public void onMediaPlayProgress(int position) {
    }

}
