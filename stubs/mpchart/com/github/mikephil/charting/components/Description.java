// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.components;

/** A text drawn in a corner of the chart. */
public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }
}
