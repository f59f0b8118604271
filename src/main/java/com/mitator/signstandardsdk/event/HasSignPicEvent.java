/*
 * Holds a signature picture both as a file path and as a base64 string; the fields are public and
 * also have getters and setters.
 */
package com.mitator.signstandardsdk.event;

public class HasSignPicEvent {
    public String picPath;
    public String picbase64;

    public String getPicbase64() {
        return picbase64;
    }

    public void setPicbase64(String picbase64) {
        this.picbase64 = picbase64;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
