/*
 * Touch events build the list selected of dot indexes, and finish turns it into a verdict
 * according to mode. Dot centres and the shared radius are recomputed by layoutDots on every size
 * or dot-count change. Until the first size is known they are empty, so no dot can be hit. In
 * reset mode firstAnswer holds the first accepted pattern until setMode. The finished pattern
 * stays drawn until the next touch down or resetGesture.
 */
package com.wellebex.hyjj.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture pad: a square of dots (numbered row by row from 0) that a finger joins into a
 * pattern. In mode 0 (setting) a pattern is drawn twice and the listener hears whether the two
 * match; in mode 1 (checking) a pattern is compared with the answer, and after the allowed number
 * of wrong tries the pad tells its listener it has run out.
 */
public class GestureLockLayout extends View {

    /** Setting a new pattern. */
    public static final int RESET_MODE = 0;
    /** Checking a pattern against the answer. */
    public static final int VERIFY_MODE = 1;

    /** Hears the checking of a pattern. */
    public interface OnLockVerifyListener {
        /** A dot was joined. */
        void onGestureSelected(int position);

        /**
         * Told after every checked pattern; success is true when it matched the answer text.
         */
        void onGestureFinished(boolean success);

        /** The last allowed try failed. */
        void onGestureTryTimesBoundary();
    }

    /** Hears the setting of a pattern. */
    public interface OnLockResetListener {
        /** The pattern joined fewer dots than allowed. */
        void onConnectCountUnmatched(int connectCount, int minCount);

        void onFirstPasswordFinished(List<Integer> answerList);

        /**
         * isMatched compares the repeat with the first pattern; answerList is the repeat.
         */
        void onSetPasswordFinished(boolean isMatched, List<Integer> answerList);
    }

    private int dotCount = 3;
    private int minCount = 4;
    private int mode = RESET_MODE;
    /**
     * Remaining wrong tries, counted down in finish; only setTryTimes raises it again.
     */
    private int tryTimes = 5;
    private boolean touchable = true;
    private String answer = "";
    /**
     * Never cleared by a mismatch, so every later pattern is compared with this one until setMode.
     */
    private List<Integer> firstAnswer;

    private final List<Integer> selected = new ArrayList<>();
    private float[] centersX = new float[0];
    private float[] centersY = new float[0];
    private float radius;
    private float fingerX;
    private float fingerY;
    private boolean drawing;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor = Color.parseColor("#E2E2E2");
    private final int selectedColor = Color.parseColor("#F8393A");

    private OnLockVerifyListener verifyListener;
    private OnLockResetListener resetListener;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(selectedColor);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Dots per side. */
    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        // Uses the current size. Before the first layout that is zero, and onSizeChanged lays the
        // dots out again later.
        layoutDots(getWidth(), getHeight());
        invalidate();
    }

    /** The fewest dots a new pattern must join. */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /** RESET_MODE (0) or VERIFY_MODE (1); a new mode starts without a first pattern. */
    public void setMode(int mode) {
        this.mode = mode;
        firstAnswer = null;
        resetGesture();
    }

    /** The pattern to check against, as its list's text, e.g. "[0, 1, 2, 5]". */
    public void setAnswer(String answer) {
        this.answer = answer == null ? "" : answer;
    }

    /** How many wrong tries are allowed. */
    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        this.verifyListener = listener;
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        this.resetListener = listener;
    }

    /** Clears the drawn pattern. */
    public void resetGesture() {
        selected.clear();
        drawing = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDots(w, h);
    }

    private void layoutDots(int w, int h) {
        int n = dotCount * dotCount;
        centersX = new float[n];
        centersY = new float[n];
        float side = Math.min(w, h);
        float cell = side / dotCount;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        radius = cell / 4f;
        for (int i = 0; i < n; i++) {
            centersX[i] = left + cell * (i % dotCount) + cell / 2f;
            centersY[i] = top + cell * (i / dotCount) + cell / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the touch down too, so the rest of that gesture never reaches
        // this view.
        if (!touchable || !isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new pattern, discarding the one left from the last finish.
                selected.clear();
                drawing = true;
                hit(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    hit(fingerX, fingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    hit(fingerX, fingerY);
                    drawing = false;
                    finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without calling finish, so no listener hears it.
                resetGesture();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (int i = 0; i < centersX.length; i++) {
            float dx = x - centersX[i];
            float dy = y - centersY[i];
            // The squared test against four times radius squared lets a finger within two radii,
            // half a cell, join a dot. E.g. a 60 px cell gives radius 15 and a 30 px reach. Dots
            // already in the pattern are skipped.
            if (dx * dx + dy * dy <= radius * radius * 4 && !selected.contains(i)) {
                selected.add(i);
                if (mode == VERIFY_MODE && verifyListener != null) {
                    verifyListener.onGestureSelected(i);
                }
                // At most one dot is joined per touch event.
                return;
            }
        }
    }

    private void finish() {
        // A gesture that joined no dot is ignored: no try is used and no listener is told.
        if (selected.isEmpty()) {
            return;
        }
        // A copy, so firstAnswer and what listeners hold do not change when selected is cleared on
        // the next touch.
        List<Integer> pattern = new ArrayList<>(selected);
        if (mode == VERIFY_MODE) {
            // Compared as text: dots 0, 1, 2, 5 give "[0, 1, 2, 5]", which must equal the stored
            // answer exactly, spaces included.
            boolean success = pattern.toString().equals(answer);
            if (!success) {
                // Counted down even when no verify listener is set.
                tryTimes--;
            }
            if (verifyListener != null) {
                verifyListener.onGestureFinished(success);
                // With tryTimes 5, the fifth failure reaches 0 and fires this; every later failure
                // fires it again, since nothing here raises the count.
                if (!success && tryTimes <= 0) {
                    verifyListener.onGestureTryTimesBoundary();
                }
            }
            return;
        }
        // The length rule comes first: a short pattern is neither a first pattern nor a repeat,
        // and firstAnswer is left as it was.
        if (pattern.size() < minCount) {
            if (resetListener != null) {
                resetListener.onConnectCountUnmatched(pattern.size(), minCount);
            }
            return;
        }
        if (firstAnswer == null) {
            firstAnswer = pattern;
            if (resetListener != null) {
                resetListener.onFirstPasswordFinished(pattern);
            }
        } else if (resetListener != null) {
            // List equality checks order as well as dots, so 0,1,2,5 and 5,2,1,0 do not match.
            resetListener.onSetPasswordFinished(firstAnswer.equals(pattern), pattern);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < centersX.length; i++) {
            boolean on = selected.contains(i);
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            dotPaint.setColor(on ? selectedColor : normalColor);
            canvas.drawCircle(centersX[i], centersY[i], radius, dotPaint);
            if (on) {
                dotPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centersX[i], centersY[i], radius / 3f, dotPaint);
            }
        }
        if (!selected.isEmpty()) {
            Path path = new Path();
            // The line runs through the joined dots in the order they were joined.
            path.moveTo(centersX[selected.get(0)], centersY[selected.get(0)]);
            for (int i = 1; i < selected.size(); i++) {
                path.lineTo(centersX[selected.get(i)], centersY[selected.get(i)]);
            }
            if (drawing) {
                path.lineTo(fingerX, fingerY);
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
