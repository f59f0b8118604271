/*
 * A text view that counts down between verification codes. init disables the view, shows 60
 * seconds and posts a tick every second on the main looper. Each tick lowers left and reposts
 * itself until left reaches zero, then re-enables the view and shows the retry text. stop removes
 * the pending tick and sets left to 0; reset, onDestroy and initTimer all go through stop. left
 * also serves as the running flag that isNomal reads.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get code" button: after a code is sent, it counts down 60 seconds ("59s后重新获取"),
 * unclickable, then offers "重新获取".
 */
public class TimeButton extends AppCompatTextView {

    /** Seconds between two codes. */
    public static final int SECONDS = 60;

    private Handler handler;
    private Runnable tick;
    private int left;
    private CharSequence normalText;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text set in XML is kept as the text that reset returns to. The default text is used only
        // when the layout gives none.
        normalText = getText().length() > 0 ? getText() : "获取验证码";
        if (getText().length() == 0) {
            setText(normalText);
        }
    }

    /** Prepares the countdown (stopping one still running). */
    public void initTimer() {
        stop();
        // The main looper makes every tick run on the UI thread, where the view may be changed.
        handler = new Handler(Looper.getMainLooper());
        tick = new Runnable() {
            @Override
            public void run() {
                left--;
                if (left <= 0) {
                    stop();
                    setText("重新获取");
                    setEnabled(true);
                } else {
                    setText(left + "s后重新获取");
                    // Example: left starts at 60. The first tick, one second in, shows "59s后重新获取".
                    // The sixtieth tick brings left to 0 and re-enables the view.
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    /** Starts the countdown that initTimer prepared. */
    public void init() {
        // initTimer runs lazily here, so init also works without an earlier initTimer call.
        if (handler == null) {
            initTimer();
        }
        left = SECONDS;
        setEnabled(false);
        setText(left + "s后重新获取");
        handler.postDelayed(tick, 1000);
    }

    /** True while no countdown runs. */
    public boolean isNomal() {
        return left <= 0;
    }

    /** Stops the countdown and shows the first text again. */
    public void reset() {
        stop();
        setText(normalText);
        setEnabled(true);
    }

    /** Stops the countdown when the screen goes away. */
    public void onDestroy() {
        stop();
    }

    private void stop() {
        if (handler != null && tick != null) {
            handler.removeCallbacks(tick);
        }
        // Setting left to 0 makes isNomal true after any stop.
        left = 0;
    }
}
