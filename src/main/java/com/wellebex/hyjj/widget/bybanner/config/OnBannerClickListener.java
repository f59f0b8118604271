/*
 * Callback the banner uses to report which page position was tapped.
 */
package com.wellebex.hyjj.widget.bybanner.config;

/**
 * Told which page of the banner was tapped.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
