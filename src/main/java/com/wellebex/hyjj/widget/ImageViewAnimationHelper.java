/*
 * Sizes and places a tab underline once, then slides it under the tab asked for over 200 ms.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Slides a tab underline: the screen width is split into tabCount tabs and the line (lineWidthDp
 * wide) moves under the centre of the tab given to startAnimation.
 */
public class ImageViewAnimationHelper {
    private final ImageView imageView;
    private final float tabWidth;
    private final float lineWidth;

    public ImageViewAnimationHelper(Activity activity, ImageView imageView, float tabCount, float lineWidthDp) {
        this.imageView = imageView;
        this.tabWidth = activity.getResources().getDisplayMetrics().widthPixels / tabCount;
        this.lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidthDp, activity.getResources().getDisplayMetrics());
        // Changes the existing layout params in place, so the ImageView must already have them.
        imageView.getLayoutParams().width = (int) lineWidth;
        imageView.setTranslationX((tabWidth - lineWidth) / 2);
    }

    public void startAnimation(int index) {
        // For example, a 1080-pixel screen with 3 tabs gives tabWidth 360; a 30dp line at density
        // 3 is 90 pixels; index 2 gives 720 + 135 = 855.
        imageView.animate().translationX(index * tabWidth + (tabWidth - lineWidth) / 2).setDuration(200).start();
    }
}
