/*
 * Fluent colour settings read by the picker dialogs. Each setter stores an ARGB int and returns
 * this so that calls chain, and the same-named method with no argument reads the value back.
 */
package com.example.timerpicker.dialog;

import android.graphics.Color;

/**
 * Dialog color config: the colours of the picker dialogs (body, top line, buttons).
 */
public class DialogColor {
    /**
     * All the defaults are opaque ARGB values, with an alpha byte of FF.
     */
    private int contentBackgroundColor = Color.WHITE;
    private int topLineColor = 0xFFDDDDDD;
    private int cancelTextColor = 0xFF666666;
    private int okTextColor = 0xFF333333;

    public DialogColor contentBackgroundColor(int color) {
        contentBackgroundColor = color;
        return this;
    }

    public int contentBackgroundColor() {
        return contentBackgroundColor;
    }

    public DialogColor topLineColor(int color) {
        topLineColor = color;
        return this;
    }

    public int topLineColor() {
        return topLineColor;
    }

    public DialogColor cancelTextColor(int color) {
        cancelTextColor = color;
        return this;
    }

    public int cancelTextColor() {
        return cancelTextColor;
    }

    public DialogColor okTextColor(int color) {
        okTextColor = color;
        return this;
    }

    public int okTextColor() {
        return okTextColor;
    }
}
