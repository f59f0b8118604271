/*
 * Carries one prompt rule: an inclusive retry-count window from fromTimes to toTimes, plus the
 * text, spoken content, prompt type and audio file name to use when a retry count falls inside it.
 * VoiceTextManager builds these entries and matches retry counts against the window.
 */
package com.pelnerex.localrec.lib.model;

import java.io.Serializable;

/**
 * 定义语音，文本，变量等的数据携带类
 */
public class VoiceTextData implements Serializable {
    /**
     * Inclusive lower bound; manager lookups match when fromTimes <= count <= toTimes, so a window
     * with fromTimes above toTimes matches nothing.
     */
    private int fromTimes;
    private int toTimes;
    private String remindContent;
    private String textContent;
    private String voiceContent;
    /**
     * Manager code gives voice content and a path only to type 2, reads type 3 as the ID card
     * upload rule, and uses type 1 for text-only defaults.
     */
    private int remindType;
    /**
     * Audio file name; set by the manager only for type 2 entries, otherwise left null.
     */
    private String voicePath;

    public int getFromTimes() {
        return fromTimes;
    }

    public void setFromTimes(int fromTimes) {
        this.fromTimes = fromTimes;
    }

    public int getToTimes() {
        return toTimes;
    }

    public void setToTimes(int toTimes) {
        this.toTimes = toTimes;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    @Override
    public String toString() {
        return "VoiceTextData{" +
                "fromTimes=" + fromTimes +
                ", toTimes=" + toTimes +
                ", remindContent='" + remindContent + '\'' +
                ", textContent='" + textContent + '\'' +
                ", voiceContent='" + voiceContent + '\'' +
                ", remindType=" + remindType +
                ", voicePath='" + voicePath + '\'' +
                '}';
    }
}
