/*
 * Shows a single full-screen signature dialog at a time and reports its outcome through
 * SignatureListener. showSignatureDialog inflates the caller's layout and puts a
 * SignatureBoardView into its frame. Once the dialog is on screen, it lays out one faint guide box
 * per supplied character behind the board, then starts a 90-second countdown. The dialog, Timer
 * and countdown are instance fields on the shared instance. Back, confirm, timeout and
 * destorySignatureDialog each dismiss the dialog, null it and stop the timer, so a new call starts
 * from a clean state.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 签字窗口
 */

public class MsxfChatSignatureV3 {
    /**
     * Shared instance; destorySignatureDialog sets it back to null, so the next getInstance builds
     * a fresh object.
     */
    private static MsxfChatSignatureV3 sInstance;

    /**
     * The dialog currently shown; each button handler and the timeout callback check or clear it,
     * so it is null whenever no dialog is active.
     */
    private AlertDialog mDialog = null;

    private static final int CANCEL_COUNT_DOWN = 90;   // 签字放弃倒计时

    /**
     * Reset to CANCEL_COUNT_DOWN by startTimer; decremented on the Timer thread once per tick.
     */
    private int cancelCountDown = CANCEL_COUNT_DOWN;    // 签字放弃剩余秒数
    private Timer timer;                                // 签字计时器
    private TimerTask timerTask;                        // 签字计时任务

    private MsxfChatSignatureV3() {
    }

    public static MsxfChatSignatureV3 getInstance() {
        if (sInstance == null) {
            synchronized (MsxfChatSignatureV3.class) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // instance.
                if (sInstance == null) {
                    sInstance = new MsxfChatSignatureV3();
                }
            }
        }
        return sInstance;
    }

    /**
     * 签字弹窗
     */
    public AlertDialog showSignatureDialog(final Activity activity, @LayoutRes int signatureViewId,
                                           @NonNull CharSequence title,
                                           final char[] nameSymbols,
                                           final SignatureListener signatureListener) {
        // Closes an already-visible dialog and its timer first, so a repeat call replaces the old
        // dialog instead of stacking a second one.
        if (mDialog != null && mDialog.isShowing()) {
            releaseTimer();
            mDialog.dismiss();
        }
        View viewSignature = LayoutInflater.from(activity).inflate(signatureViewId, null);
        final FrameLayout frameLayout = viewSignature.findViewById(R.id.signature_fr);
        final TextView signatureTitle = viewSignature.findViewById(R.id.signature_title);
        signatureTitle.setText(title);
        // The board is added now and added again after layout, so touches reach it even before the
        // guide boxes exist.
        final SignatureBoardView signatureBoardView = new SignatureBoardView(activity, Color.parseColor("#00000000"));
        frameLayout.addView(signatureBoardView);

        TextView signatureBack = viewSignature.findViewById(R.id.btn_signature_back);
        // Matches the initial CANCEL_COUNT_DOWN value; the timer rewrites this label from the
        // first tick onward.
        signatureBack.setText("放弃签名(90s)");
        TextView signatureOk = viewSignature.findViewById(R.id.btn_signature_ok);
        ImageView clearSignature = viewSignature.findViewById(R.id.img_signature_clear);
        signatureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mDialog = null;
                releaseTimer();
                if (signatureListener != null) {
                    signatureListener.onBackListener();
                }
            }
        });
        signatureOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to finish when nothing has been drawn, and leaves the dialog and
                // countdown running.
                if (signatureBoardView.getPath() == null || signatureBoardView.getPath().isEmpty()) {
                    Tools.showToast(activity, "您还未签字", Toast.LENGTH_SHORT);
                    return;
                }
                mDialog.dismiss();
                mDialog = null;
                releaseTimer();
                // 获取签名结果
                Bitmap bitmap = signatureBoardView.getBitmap();
                if (signatureListener != null) {
                    signatureListener.onSignatureDone(bitmap);
                }
                signatureBoardView.clear();
            }
        });
        clearSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureBoardView.clear();
            }
        });
        mDialog = new AlertDialog.Builder(activity, R.style.signature_full_dialog)
                .setView(viewSignature)
                .create();
        mDialog.setInverseBackgroundForced(true);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog.show();
        // Posted so it runs after the dialog is shown, when the frame and title have real sizes.
        // The frame is emptied and the board re-added last, so the FrameLayout draws the board
        // over the guide boxes and it receives touches first.
        mDialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeAllViews();
                addPersonNameView(activity, frameLayout, signatureTitle, nameSymbols);
                frameLayout.addView(signatureBoardView);
            }
        });
        startTimer(signatureBack, new Runnable() {
            @Override
            public void run() {
                // 倒计时完成放弃签字
                if (mDialog != null && mDialog.isShowing()) {
                    // Only fires if no button has already closed the dialog; the timer has already
                    // been released by the time this runs.
                    mDialog.dismiss();
                    mDialog = null;
                    if (signatureListener != null) {
                        signatureListener.onBackListener();
                    }
                }
            }
        });
        return mDialog;
    }

    /**
     * 添加签字附加信息数据
     *
     * @param fr      签字附加信息布局容器
     * @param title   签字板title
     * @param texts    个人专属信息
     */
    private void addPersonNameView(final Context context, final FrameLayout fr, TextView title, final char[] texts) {
        // A null or empty array adds no guide boxes; only the board is shown.
        if (texts == null || texts.length <= 0) {
            return;
        }
        // 签字容器View
        int viewWidth = fr.getWidth();
        int viewHeight = fr.getHeight();
        int titleBottom = title.getBottom();
        // A taller-than-wide frame stacks the boxes vertically; otherwise they go in one row.
        if (viewWidth < viewHeight) {
            // 竖屏
            final int topMargin = 20;   // 内容距离顶部间隙
            // Height left for the column below the title. For example, height 1000, titleBottom
            // 100 and margins 2×20 give 860; with 4 characters and 3 gaps of 10, each box is
            // (860−30)/4 = 207.
            int contentWidth = viewHeight - titleBottom - topMargin * 2; // 可用于排列方块的高度
            int spaceW = 10;  // 每个方块间隙
            int rectSize_tmp = contentWidth - spaceW * (texts.length - 1);
            rectSize_tmp /= texts.length;
            // 调整方块距离左侧、右侧距离
            final int leftMargin = 20;
            // 方框边长
            final int rectSize = Math.min(rectSize_tmp, viewWidth - leftMargin * 2);
            // 字体大小
            final float textSize = rectSize * 0.78f;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < texts.length; i++) {
                TextView tv = new TextView(context);
                tv.setText(String.valueOf(texts[i]));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setTextColor(Color.parseColor("#7FDF7A76"));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.sdk_ico_sign_tz_board);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rectSize, rectSize);
                // Spacing goes only between boxes, so the last one adds no trailing gap.
                if (i != texts.length - 1) {
                    layoutParams.bottomMargin = spaceW;
                }
                linearLayout.addView(tv, layoutParams);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            layoutParams.gravity = Gravity.CENTER;
            fr.addView(linearLayout, layoutParams);
        } else {
            // 横屏
            final int topMargin = 20;  // 内容距离顶部间隙
            final int leftLen = 20;   // 内容距离左右两侧间隙
            int contentWidth = viewWidth - leftLen * 2; // 内容宽度
            int spaceW = 10;  // 每个方块间隙
            // For example, width 1200 gives 1160 after margins; with 3 characters and 2 gaps of
            // 10, each box is 1140/3 = 380.
            int rectSize = contentWidth - spaceW * (texts.length - 1);
            rectSize /= texts.length;
            // 方框边长
            rectSize = Math.min(rectSize, viewHeight - titleBottom - topMargin * 2);
            // 字体大小
            final float textSize = rectSize * 0.78f;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < texts.length; i++) {
                TextView tv = new TextView(context);
                tv.setText(String.valueOf(texts[i]));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setTextColor(Color.parseColor("#7FDF7A76"));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.sdk_ico_sign_tz_board);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rectSize, rectSize);
                if (i != texts.length - 1) {
                    layoutParams.rightMargin = spaceW;
                }
                linearLayout.addView(tv, layoutParams);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = topMargin;
            layoutParams.gravity = Gravity.CENTER;
            fr.addView(linearLayout, layoutParams);
        }
    }

    /**
     * 把签名添加到图片右下角
     *
     * @param destB 需要加签名的图片
     * @param signB 签名图片
     */
    private Bitmap createSignFile(Bitmap destB, Bitmap signB) {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // Places the signature 40 px in from the bottom-right corner. A 1000×800 image with a
            // 300×100 signature gets the signature at (660, 660).
            int startX = destB.getWidth() - signB.getWidth() - 40;      //设置签名的X轴位置
            int startY = destB.getHeight() - signB.getHeight() - 40;    //设置签名的Y轴位置
            // Draws directly into destB, so the returned bitmap is the same object that was passed
            // in, now modified.
            Canvas canvas = new Canvas(destB);
            canvas.drawBitmap(signB, startX, startY, null);
            destB.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return destB;
    }

    /**
     * 把签名添加到图片指定位置
     *
     * @param offsetX 签名X偏移距离
     * @param offsetY 签名Y偏移距离
     * @param destB   需要加签名的图片
     * @param signB   签名图片
     */
    private Bitmap createSignFile(int offsetX, int offsetY, Bitmap destB, Bitmap signB) {
        ByteArrayOutputStream os = null;
        try {
            // An offset that is negative or would push the signature past the right edge falls
            // back to the bottom-right position with the 40 px inset.
            if (offsetX < 0 || offsetX > destB.getWidth() - signB.getWidth()) {
                offsetX = destB.getWidth() - signB.getWidth() - 40;
            }
            if (offsetY < 0 || offsetY > destB.getHeight() - signB.getHeight()) {
                offsetY = destB.getHeight() - signB.getHeight() - 40;
            }
            os = new ByteArrayOutputStream();
            Canvas canvas = new Canvas(destB);
            canvas.drawBitmap(signB, offsetX, offsetY, null);
            destB.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return destB;
    }

    /**
     * 启动签字计时
     */
    private void startTimer(final TextView signatureBack, final Runnable callback) {
        // Stops any earlier countdown so only one TimerTask ever decrements the shared counter.
        releaseTimer();
        cancelCountDown = CANCEL_COUNT_DOWN;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Captured before the decrement and copied into the posted Runnable, because that
                // Runnable runs later on the UI thread.
                final int num = cancelCountDown;
                signatureBack.post(new Runnable() {
                    @Override
                    public void run() {
                        // 倒计时返回按钮旁显示
                        if (mDialog != null && mDialog.isShowing()) {
                            signatureBack.setText("放弃签名(" + num + "s)");
                        } else {
                            releaseTimer();
                        }
                    }
                });
                cancelCountDown--;
                // The first tick, 1 s after start, shows 90s. The 91st tick shows 0s and drops the
                // count to −1. The timer is then released and the abandon callback is posted to
                // the UI thread.
                if (cancelCountDown < 0) {
                    releaseTimer();
                    if (callback != null) {
                        signatureBack.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.run();
                            }
                        });
                    }
                }
            }
        };
        // First run after 1 s, then every 1 s, on the Timer's own background thread.
        timer.schedule(timerTask, 1000, 1000);
    }


    /**
     * Safe to call repeatedly; it cancels both the Timer and the task and nulls them.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * Dismisses any dialog without calling the listener, then drops the shared instance.
     */
    public void destorySignatureDialog(){
        if (mDialog != null){
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = null;
        }
        releaseTimer();
        sInstance = null;
    }

    /**
     * Exactly one of these methods is called per dialog through a button or timeout.
     * destorySignatureDialog and a replacing showSignatureDialog call neither.
     */
    public interface SignatureListener {
        /**
         * 签字完成回调
         *
         * @param signatureBitmap 签名图片
         */
        void onSignatureDone(Bitmap signatureBitmap);

        /**
         * 放弃签字回调
         */
        void onBackListener();
    }

}
