// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.animation;

/** Easing functions for the chart animations. */
public class Easing {
    public interface EasingFunction {
    }

    /**
     * This stub's interface declares no method, so Linear maps nothing; in MPAndroidChart,
     * EasingFunction is a TimeInterpolator and Linear returns its input unchanged.
     */
    public static final EasingFunction Linear = new EasingFunction() {
    };
}
