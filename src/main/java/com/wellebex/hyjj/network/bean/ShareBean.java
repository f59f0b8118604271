/*
 * Serializable holder of four share_ Strings. Its only constructor sets all four at once, and with
 * no no-arg constructor every instance goes through it.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String share_title;
    public String share_text;
    public String share_image;
    public String share_url;

    public ShareBean(String share_title, String share_text, String share_image, String share_url) {
        this.share_title = share_title;
        this.share_text = share_text;
        this.share_image = share_image;
        this.share_url = share_url;
    }
}
