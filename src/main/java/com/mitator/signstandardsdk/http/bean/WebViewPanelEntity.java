/*
 * Holds a sign flag that is false until set and a png string that is null until set, with plain
 * accessors.
 */
package com.mitator.signstandardsdk.http.bean;

public class WebViewPanelEntity {
    private boolean isSign;

    private String png;

    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean sign) {
        isSign = sign;
    }

    public String getPng() {
        return png;
    }

    public void setPng(String png) {
        this.png = png;
    }
}
