/*
 * Radio button whose compound drawables are all scaled to one square size taken from the
 * drawableSizes attribute. The constructor reads that size and up to four drawables from XML. It
 * then passes them through the overridden setCompoundDrawablesWithIntrinsicBounds, which sets the
 * bounds of each non-null drawable to that square before handing them to setCompoundDrawables.
 */
package com.chat.selfmsxflib.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.chat.selfmsxflib.R;

/**
 * 勾选按钮，可设置图片大小
 */

public class CheckRadioButton extends RadioButton {
    /**
     * Side length in pixels for every drawable; it stays 0 when the drawableSizes attribute is
     * absent, which gives 0 by 0 bounds.
     */
    private int mDrawableSize;

    public CheckRadioButton(Context context) {
        this(context, null);
    }

    public CheckRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckRadioButton);
        int indexCount = typedArray.getIndexCount();
        Drawable drawableTop = null;
        Drawable drawableBottom = null;
        Drawable drawableLeft = null;
        Drawable drawableRight = null;
        // Visits only the attributes present in XML, in whatever order they appear, so the
        // drawables are collected first and applied after the loop, once the size is known.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.CheckRadioButton_drawableSizes) {
                mDrawableSize = typedArray.getDimensionPixelSize(R.styleable.CheckRadioButton_drawableSizes, 50);
            } else if (index == R.styleable.CheckRadioButton_drawableTop) {
                drawableTop = typedArray.getDrawable(index);
            } else if (index == R.styleable.CheckRadioButton_drawableBottom) {
                drawableBottom = typedArray.getDrawable(index);
            } else if (index == R.styleable.CheckRadioButton_drawableRight) {
                drawableRight = typedArray.getDrawable(index);
            } else if (index == R.styleable.CheckRadioButton_drawableLeft) {
                drawableLeft = typedArray.getDrawable(index);
            }
        }
        typedArray.recycle();

        // Arguments follow this class's top, bottom, left, right order, not TextView's left, top,
        // right, bottom.
        setCompoundDrawablesWithIntrinsicBounds(drawableTop, drawableBottom, drawableLeft, drawableRight);
    }

    // 参数顺序为上、下、左、右
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable top, Drawable bottom, Drawable left, Drawable right) {
        if (left != null) {
            left.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        // Puts the drawables back into the left, top, right, bottom order that
        // setCompoundDrawables expects.
        setCompoundDrawables(left, top, right, bottom);
    }
}
