/*
 * A factory whose createViewHolder returns a holder of type VH.
 */
package com.wellebex.hyjj.widget.bybanner.holder;

/**
 * Makes a holder for each page of the banner.
 */
public interface HolderCreator<VH extends ByBannerViewHolder> {
    VH createViewHolder();
}
