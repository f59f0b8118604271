/*
 * Shows a signature panel that is already in the activity's layout and reports the result through
 * a SignatureListener; one shared instance is used for the whole process. showSignatureDialog
 * finds the panel's views under a given root id and sets the signer's name hint, sizing it by name
 * length. It positions the panel from the three static screen-size fields, so those must be set
 * before the call. It then installs a fresh SignatureBoardView and wires the back, confirm, clear
 * and switch-to-landscape buttons to the listener. The back and confirm handlers stop the
 * countdown timer that startTimer runs. destorySignatureDialog stops the timer and drops the
 * shared instance, while cleanAllHeight zeroes the static sizes.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 合同签名管理类
 */
public class MsxfChatSignatureV3Self {
    /**
     * Created lazily by getInstance and set back to null by destorySignatureDialog, so the next
     * getInstance builds a new instance with no timer or panel reference.
     */
    private static MsxfChatSignatureV3Self sInstance;

    /**
     * Double-checked locking: the outer test skips the lock once an instance exists, and the inner
     * test stops two threads that both saw null from each creating one.
     */
    public static MsxfChatSignatureV3Self getInstance() {
        if (sInstance == null) {
            synchronized (MsxfChatSignatureV3Self.class) {
                if (sInstance == null) {
                    sInstance = new MsxfChatSignatureV3Self();
                }
            }
        }
        return sInstance;
    }

    private MsxfChatSignatureV3Self() {
    }

    /**
     * Starting value of the countdown; tracing startTimer, the label shows 90 down to 0 and the
     * callback fires on the 91st one-second tick.
     */
    private static final int CANCEL_COUNT_DOWN = 90;
    private Timer timer;
    /**
     * Reset by every startTimer and decremented on the Timer's background thread, not the UI
     * thread.
     */
    private int cancelCountDown = CANCEL_COUNT_DOWN;
    private TimerTask timerTask;

    /**
     * Held as a field so the switch-landscape handler can move the same panel later by changing
     * its margins.
     */
    private LinearLayout signature_root_view;

    /**
     * Reuses views inside chatRootView, so a second call overwrites the texts and listeners set by
     * the first. The back handler checks signatureListener for null, but the confirm and switch
     * handlers call it directly, so it must be non-null before either button is pressed.
     */
    public void showSignatureDialog(
            final Activity activity, int chatRootView,
            CharSequence signDesc, String signPerson,
            boolean isLandscapeMode,
            final SignatureListener signatureListener) {
        final View root = activity.findViewById(chatRootView);
        //底部姓名
        TextView tv_name_hint = root.findViewById(R.id.tv_name_hint);
        // Font size is picked by character count: a two-character name gets 130sp and a
        // three-character name 90sp. A one-character name matches no branch and keeps its current
        // size.
        if (signPerson != null && signPerson.length() > 0) {
            tv_name_hint.setText(signPerson);
            //按姓名长度调整字号
            if (signPerson.length() == 2) {
                tv_name_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 130f);
            }
            if (signPerson.length() == 3) {
                tv_name_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90f);
            }
            if (signPerson.length() == 4) {
                tv_name_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f);
            }
            if (signPerson.length() > 4) {
                tv_name_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
            }
        } else {
            // The views live on between calls, so clearing stops a previous signer's name from
            // staying on screen.
            tv_name_hint.setText("");
        }
        signature_root_view = root.findViewById(R.id.signature_parent_view);
        // The cast requires the panel's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams signLp = (LinearLayout.LayoutParams) signature_root_view.getLayoutParams();
        // Places the panel below the portrait area and title, e.g. 1920 + 120 = 2040 px; if the
        // statics are still 0 (default or after cleanAllHeight) it sits at the top.
        signLp.topMargin = virtualPortraitOriginalHeight + titleHeight;
        signLp.leftMargin = 0;
        signature_root_view.setLayoutParams(signLp);

        final FrameLayout signature_fr = root.findViewById(R.id.signature_fr);
        TextView signature_title = root.findViewById(R.id.signature_title);
        signature_title.setText(signDesc);
        // A new board is made on every call; its background colour has zero alpha.
        final SignatureBoardView signatureBoardView = new SignatureBoardView(activity, Color.parseColor("#00000000"));
        signature_fr.addView(signatureBoardView);

        TextView btnSignatureBack = root.findViewById(R.id.btn_signature_back);
        TextView btnSignatureOk = root.findViewById(R.id.btn_signature_ok);
        btnSignatureBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseTimer();
                if (signatureListener != null) {
                    signatureListener.onBackListener();
                }
            }
        });
        btnSignatureOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stroke path means nothing was drawn, so only a toast is shown and the
                // panel and any timer stay as they are.
                if (signatureBoardView.getPath() == null || signatureBoardView.getPath().isEmpty()) {
                    Tools.showToast(activity, "您还未签字", Toast.LENGTH_SHORT);
                    return;
                }
                releaseTimer();
                // The bitmap is read before clear() so the returned image keeps the strokes while
                // the board is emptied for the next signer.
                signatureListener.onSignatureDone(signatureBoardView.getBitmap());
                signatureBoardView.clear();
            }
        });
        root.findViewById(R.id.view_signature_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureBoardView.clear();
            }
        });
        // In landscape mode the wrap view and the switch button are hidden; otherwise both are
        // shown again, undoing an earlier landscape call.
        if (isLandscapeMode) {
            root.findViewById(R.id.signature_wrap_view).setVisibility(View.GONE);
            root.findViewById(R.id.signature_switch_landscape).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.signature_wrap_view).setVisibility(View.VISIBLE);
            root.findViewById(R.id.signature_switch_landscape).setVisibility(View.VISIBLE);
        }
        // Moves the panel beside the portrait area instead of below it: top margin 0 and left
        // margin equal to the portrait width, e.g. 1080 px. It also discards strokes drawn before
        // the move.
        root.findViewById(R.id.signature_switch_landscape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                root.findViewById(R.id.signature_wrap_view).setVisibility(View.GONE);
                LinearLayout.LayoutParams signLp = (LinearLayout.LayoutParams) signature_root_view.getLayoutParams();
                signLp.topMargin = 0;
                signLp.leftMargin = virtualPortraitOriginalWidth;
                signature_root_view.setLayoutParams(signLp);
                signatureBoardView.clear();
                signatureListener.onSwitchLandscape();
            }
        });
        root.setVisibility(View.VISIBLE);
        // Runs after the now-visible root is queued for layout. It removes every child of
        // signature_fr, including boards added by earlier calls, and re-adds this call's board so
        // it is the only one left.
        root.post(new Runnable() {
            @Override
            public void run() {
                signature_fr.removeAllViews();
                signature_fr.addView(signatureBoardView);
            }
        });
    }

    /**
     * Builds one square tile per name character and centers the row in signature_fr: a vertical
     * stack when the container is taller than wide, otherwise a horizontal row. It reads measured
     * sizes, so before layout both are 0. Empty or null input adds nothing.
     */
    private void addPersonNameView(Context context, FrameLayout signature_fr, TextView tv_name_hint, char[] ps) {
        if (ps == null || ps.length <= 0)
            return;
        final int fr_w = signature_fr.getWidth();
        final int fr_h = signature_fr.getHeight();
        final int padding = 20;
        final int min_Margin = 10;
        // The hint view's bottom edge is used as the height set aside for the hint text.
        final int textAreaW = tv_name_hint.getBottom();
        if (fr_w < fr_h) {//竖屏
            // Portrait example: container 600x1000, hint bottom 100, three characters gives hh =
            // 1000-100-40-20 = 840 and ww = 560. Tile size is min(840/3, 560) = 280 px with a
            // 218.4 px font.
            int hh = fr_h - textAreaW - padding * 2 - min_Margin * (ps.length - 1);
            int ww = fr_w - padding * 2;
            final int textSize = Math.min(hh / ps.length, ww);
            LinearLayout linearLayout_name_vertical = new LinearLayout(context);
            linearLayout_name_vertical.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < ps.length; i++) {
                final TextView textView = new TextView(context);
                textView.setText(String.valueOf(ps[i]));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.78f);
                textView.setTextColor(Color.parseColor("#7FDF7A76"));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.sdk_ico_sign_tz_board);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textSize, textSize);
                // The margin goes only between tiles, so the last tile adds no trailing gap.
                if (i != ps.length - 1) {
                    layoutParams.bottomMargin = min_Margin;
                }
                linearLayout_name_vertical.addView(textView, layoutParams);
            }
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.topMargin = 20;
            flp.gravity = Gravity.CENTER;
            signature_fr.addView(linearLayout_name_vertical, flp);
        } else {//横屏
            int ww = fr_w - padding * 2;
            int hh = fr_h - textAreaW - padding * 2;
            // Landscape example: container 1000x600, hint bottom 100, four characters gives ww =
            // 960 and hh = 460. Tile size is min((960-30)/4, 460) = 232 px.
            final int textSize = Math.min((ww - min_Margin * (ps.length - 1)) / ps.length, hh);
            LinearLayout linearLayout_name_horizontal = new LinearLayout(context);
            linearLayout_name_horizontal.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ps.length; i++) {
                final TextView textView = new TextView(context);
                textView.setText(String.valueOf(ps[i]));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.78f);
                textView.setTextColor(Color.parseColor("#7FDF7A76"));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.sdk_ico_sign_tz_board);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textSize, textSize);
                if (i != ps.length - 1) {
                    layoutParams.rightMargin = min_Margin;
                }
                linearLayout_name_horizontal.addView(textView, layoutParams);
            }
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.topMargin = 20;
            flp.gravity = Gravity.CENTER;
            signature_fr.addView(linearLayout_name_horizontal, flp);
        }
    }

    /**
     * Draws cameraBitmap onto backgroundView 40 px in from its bottom-right corner and returns
     * backgroundView itself, changed in place. For example, a 1000x800 background with a 200x100
     * overlay puts it at (760, 660). Any exception is printed and the bitmap is returned as it
     * stands.
     */
    private Bitmap createSignFile(Bitmap backgroundView, Bitmap cameraBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int signatureWidth = backgroundView.getWidth() - cameraBitmap.getWidth() - 40;
            int signatureHeight = backgroundView.getHeight() - cameraBitmap.getHeight() - 40;
            Canvas canvas = new Canvas(backgroundView);
            canvas.drawBitmap(cameraBitmap, signatureWidth, signatureHeight, null);
            backgroundView.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return backgroundView;
    }

    /**
     * Draws cameraBitmap at (left, top) only if it fits fully inside backgroundView. Otherwise the
     * overflowing axis falls back to 40 px from the far edge: for example, left = -5 on a
     * 1000-wide background with a 200-wide overlay becomes 760.
     */
    private Bitmap createSignFile(int left, int top, Bitmap backgroundView, Bitmap cameraBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            //位置越界时放到右下角
            if (left >= 0 && left <= backgroundView.getWidth() - cameraBitmap.getWidth()) {
            } else {
                left = backgroundView.getWidth() - cameraBitmap.getWidth() - 40;
            }
            if (top >= 0 && top <= backgroundView.getHeight() - cameraBitmap.getHeight()) {
            } else {
                top = backgroundView.getHeight() - cameraBitmap.getHeight() - 40;
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            Canvas canvas = new Canvas(backgroundView);
            canvas.drawBitmap(cameraBitmap, left, top, null);
            backgroundView.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return backgroundView;
    }

    /**
     * Cancels any earlier timer first, so only one countdown runs at a time. Ticks start one
     * second after the call and repeat every second on the Timer thread. Label updates and the
     * final callback are posted to backView, so they run on the UI thread.
     */
    private void startTimer(final TextView backView, final Runnable callback) {
        releaseTimer();
        cancelCountDown = CANCEL_COUNT_DOWN;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The count is copied before decrementing because the posted label update runs
                // later, when the field may already have changed.
                final int t = cancelCountDown;
                backView.post(new Runnable() {
                    @Override
                    public void run() {
                        backView.setText("放弃签名(" + t + "s)");
                    }
                });
                cancelCountDown--;
                if (cancelCountDown < 0) {
                    // Cancelling from inside the task lets this run finish but schedules no more
                    // ticks.
                    releaseTimer();
                    if (callback != null) {
                        backView.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.run();
                            }
                        });
                    }
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The null checks make repeated calls no-ops, which is why it can run from both button
     * handlers and from startTimer.
     */
    private void releaseTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Stops the countdown and clears the shared instance; the static screen sizes are kept until
     * cleanAllHeight is called.
     */
    public void destorySignatureDialog() {
        releaseTimer();
        sInstance = null;
    }

    /**
     * 当前屏幕的宽
     */
    public static int virtualPortraitOriginalWidth = 0;
    /**
     * 当前屏幕的高
     */
    public static int virtualPortraitOriginalHeight = 0;
    /**
     * 标头的高度
     */
    public static int titleHeight = 0;

    /**
     * After this, showSignatureDialog gives the panel a top margin of 0 and the switch handler a
     * left margin of 0.
     */
    public void cleanAllHeight() {
        virtualPortraitOriginalWidth = 0;
        virtualPortraitOriginalHeight = 0;
        titleHeight = 0;
    }


    /**
     * Each callback is invoked from a button's click handler, so it runs on the UI thread.
     */
    public interface SignatureListener {
        void onSignatureDone(Bitmap signBitmap);

        void onBackListener();

        void onSwitchLandscape();
    }
}
