// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.components;

/** The chart's legend (the series' labels and colours). */
public class Legend extends ComponentBase {
}
