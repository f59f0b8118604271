/*
 * Holds share content as four Strings for title, text, image and link, set through the single
 * constructor.
 */
package com.android.lib.network.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    // 抬头
    public String share_title;
    // 内容
    public String share_text;
    // 图片
    public String share_image;
    // 链接
    public String share_url;

    /**
     * No no-argument constructor exists, so every instance needs all four arguments.
     */
    public ShareBean(String share_title, String share_text, String share_image, String share_url) {
        this.share_title = share_title;
        this.share_text = share_text;
        this.share_image = share_image;
        this.share_url = share_url;
    }
}
