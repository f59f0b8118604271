/*
 * Describes one preview picture: a fixed address read by the preview library through getUrl, and
 * thumbnail bounds the caller sets afterwards.
 */
package com.wellebex.hyjj.framework;

import android.graphics.Rect;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture of a preview: its address and where its thumbnail sits on screen.
 */
public class UserViewInfo implements IThumbViewInfo {

    private final String url;
    /**
     * Null until setBounds is called.
     */
    private Rect bounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
