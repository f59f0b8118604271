/*
 * Holds the mutable state of one line in the line-by-line confirmation list. CheckAdapter and
 * SlideAdapter read these flags and change them in place.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 风险揭示书逐条确认时的一行：是否已确认（isRead）、是否为当前待确认行（isCurrent）
 */
public class RiskLineEntity {
    /**
     * This is the text colour for a line that is still unconfirmed. The adapters pass it straight
     * to setTextColor, so it must be a packed ARGB int, not a resource id.
     */
    private int color;
    private String content;
    private boolean isShow;
    private boolean isCurrent;
    private boolean isRead;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
