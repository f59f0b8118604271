/*
 * Draws a dotCount by dotCount grid inside the largest centred square, numbering dots row by row
 * from 0. Every setter redraws, and the view has no touch handling, so it only shows what it is
 * given.
 */
package com.wellebex.hyjj.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small picture of a pattern: the dots of the pad, those of the pattern in the selected colour.
 */
public class GestureLockDisplayView extends View {

    private int dotCount = 3;
    private int selectedColor = Color.parseColor("#F8393A");
    private int unSelectedColor = Color.parseColor("#E2E2E2");
    private List<Integer> answer = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockDisplayView(Context context) {
        this(context, null);
    }

    public GestureLockDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public void setDotSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setDotUnSelectedColor(int color) {
        this.unSelectedColor = color;
        invalidate();
    }

    /** The dots of the pattern to show; an empty list shows none selected. */
    public void setAnswer(List<Integer> answer) {
        // Copied, so later edits to the caller's list do not show until setAnswer is called again.
        this.answer = new ArrayList<>(answer);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a 300 by 200 view with three dots gives side 200, cell 66.7, left 50 and top 0,
        // centring the grid horizontally.
        float side = Math.min(getWidth(), getHeight());
        float cell = side / dotCount;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        for (int i = 0; i < dotCount * dotCount; i++) {
            paint.setColor(answer.contains(i) ? selectedColor : unSelectedColor);
            // Dot i sits in column i % dotCount and row i / dotCount, so with three per side dot 5
            // is row 1, column 2; the radius is a quarter cell.
            canvas.drawCircle(left + cell * (i % dotCount) + cell / 2f, top + cell * (i / dotCount) + cell / 2f, cell / 4f, paint);
        }
    }
}
