/*
 * State is the selected index plus offset, the part of a drag not yet turned into whole items.
 * Each move adds to offset and shifts selected by as many items as offset rounds to, leaving under
 * half an item, which onDraw shifts the rows by. Release drops that remainder so the wheel rests
 * exactly on selected. clamp keeps every index in range, wrapping or stopping according to loop.
 */
package com.wellebex.hyjj.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one sits in the middle between two lines, a finger drags the
 * wheel and lets it settle on the nearest item, and the listener hears the item it settled on. The
 * wheel wraps round from the last item to the first unless setNotLoop was called.
 */
public class LoopView extends View {

    /** Items shown above and below the selected one. */
    private static final int HALF_VISIBLE = 2;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    /** How far the wheel is dragged from the selected item, in pixels (up is positive). */
    private float offset;
    private float lastY;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DCDDDE"));
        linePaint.setStrokeWidth(density);
    }

    public void setItems(List<String> items) {
        // A shorter list pulls the selection back to its last item, or to 0 when empty.
        this.items = new ArrayList<>(items);
        if (selected >= this.items.size()) {
            selected = Math.max(0, this.items.size() - 1);
        }
        invalidate();
    }

    /** The wheel stops at its first and last items. */
    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The item shown selected at first (the listener is not told). */
    public void setInitPosition(int position) {
        // Out-of-range positions wrap or stop at the ends through clamp, and any half-finished
        // drag is dropped.
        selected = clamp(position);
        offset = 0;
        invalidate();
    }

    /** Turns the wheel to an item (the listener is not told). */
    public void setCurrentPosition(int position) {
        setInitPosition(position);
    }

    public int getSelectedItem() {
        return selected;
    }

    private int clamp(int position) {
        if (items.isEmpty()) {
            return 0;
        }
        if (loop) {
            // The double modulo wraps negatives too: with 5 items, -1 gives 4 and 6 gives 1.
            return ((position % items.size()) + items.size()) % items.size();
        }
        return Math.max(0, Math.min(items.size() - 1, position));
    }

    private float itemHeight() {
        // Five rows share the height; before layout a row is taken as twice the text size.
        return getHeight() > 0 ? getHeight() / (2f * HALF_VISIBLE + 1) : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the text size. E.g. 16 dp text at density 2 is 32 px, so 320
        // px high, unless the parent fixes the height.
        int height = (int) (textPaint.getTextSize() * 2 * (2 * HALF_VISIBLE + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up lowers y, so offset grows and later items come forward.
                offset += lastY - event.getY();
                lastY = event.getY();
                // E.g. with 64 px rows an offset of 40 rounds to one step: selected moves on by
                // one and offset becomes 40 - 64 = -24.
                int steps = Math.round(offset / itemHeight());
                int next = clamp(selected + steps);
                // Without wrapping, clamp may cut the step short at an end, so only the items
                // actually moved are taken off offset.
                offset -= (loop ? steps : next - selected) * itemHeight();
                selected = next;
                // no dragging past the ends of a wheel that does not wrap
                if (!loop && ((selected == 0 && offset < 0) || (selected == items.size() - 1 && offset > 0))) {
                    offset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps to selected, and the listener hears it even when the drag ended
                // where it began.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        // One extra row on each side, so a partly scrolled-in row is drawn while dragging.
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int index = selected + i;
            if (loop) {
                index = clamp(index);
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            // Checked after clamp, because an empty wheel that wraps still yields index 0.
            if (items.isEmpty()) {
                return;
            }
            float y = centerY + i * h - offset;
            textPaint.setColor(i == 0 ? Color.parseColor("#222222") : Color.parseColor("#A6A6A6"));
            // Subtracting half of descent plus ascent puts the middle of the text, not its
            // baseline, on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
