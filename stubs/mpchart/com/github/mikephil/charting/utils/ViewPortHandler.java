// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/** The chart's zoom and pan: a matrix that scales the x axis of the drawing. */
public class ViewPortHandler {
    private final Matrix matrix = new Matrix();

    /** Takes the new matrix and redraws the chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        // Always redraws and applies no scale or pan limits, unlike MPAndroidChart, which redraws
        // only when invalidate is true.
        chart.invalidate();
        return matrix;
    }

    public float getScaleX() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X] == 0 ? 1f : v[Matrix.MSCALE_X];
    }
}
