/*
 * A custom View that draws 27 index letters evenly down its height and maps the finger's y
 * position to one of them. While the finger is down or moving, the letter under it is highlighted
 * and sent to the listener, only when it changes. When the finger lifts or the gesture is
 * cancelled, the listener's end callback fires. The highlight stays until reset is called.
 */
package com.wellebex.hyjj.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of letters A to Z and #: touching or dragging over it tells the listener the letter
 * under the finger (highlighted while touched); letting go tells onSideBarScrollEndHideText.
 */
public class SideBarSortView extends View {

    public interface OnIndexChangedListener {
        void onSideBarScrollUpdateItem(String word);

        void onSideBarScrollEndHideText();
    }

    /**
     * The order here is both the drawing order from top to bottom and the index that touch
     * positions map to.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangedListener listener;
    /**
     * -1 means no letter is highlighted. Any other value is an index into LETTERS.
     */
    private int selected = -1;

    public SideBarSortView(Context context) {
        this(context, null);
    }

    public SideBarSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels with the display's scaled density, so the letters follow the
        // user's font-size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    /** Back to the idle look (no letter highlighted). */
    public void reset() {
        selected = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height. For a 540 px tall view the cell is 540 /
        // 27 = 20 px.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#F8393A") : Color.parseColor("#666666"));
            // The baseline sits three quarters of the way down the cell. With 20 px cells, the
            // letter C (i = 2) is drawn at y = 40 + 15 = 55, centred horizontally.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a cell using the same slicing as onDraw. For a 540 px view, y = 45 gives 45 /
        // 540 × 27 = 2.25, which truncates to 2, the letter C.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps the index to 0..26 so a finger dragged above or below the view still selects A or
        // #, instead of going out of the array.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears only when the letter changes, not on every move event inside
                // the same cell.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null)
                        listener.onSideBarScrollUpdateItem(LETTERS[index]);
                }
                // Returning true for every action keeps this view receiving the rest of the
                // gesture after ACTION_DOWN.
                return true;
            case MotionEvent.ACTION_UP:
            // selected is left as it was, so the last letter stays highlighted until reset() is
            // called.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onSideBarScrollEndHideText();
                return true;
            default:
                return true;
        }
    }
}
