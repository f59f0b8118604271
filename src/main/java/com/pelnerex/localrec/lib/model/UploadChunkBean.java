/*
 * Tracks one upload by serial number and file id, with four booleans holding the audio, screen,
 * video and overall merge states. It only stores and prints these values.
 */
package com.pelnerex.localrec.lib.model;

public class UploadChunkBean {
    private String serialNumber;
    /**
     * Starts as an empty string rather than null, so toString prints fileId='' before any id is
     * set, while serialNumber prints null.
     */
    private String fileId ="";
    /**
     * All four merge flags start false and change only through their setters; nothing here ties
     * merge_all_state to the other three.
     */
    private boolean merge_audio_state = false;
    private boolean merge_screen_state = false;
    private boolean merge_video_state = false;
    private boolean merge_all_state = false;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isMerge_audio_state() {
        return merge_audio_state;
    }

    public void setMerge_audio_state(boolean merge_audio_state) {
        this.merge_audio_state = merge_audio_state;
    }

    public boolean isMerge_screen_state() {
        return merge_screen_state;
    }

    public void setMerge_screen_state(boolean merge_screen_state) {
        this.merge_screen_state = merge_screen_state;
    }

    public boolean isMerge_video_state() {
        return merge_video_state;
    }

    public void setMerge_video_state(boolean merge_video_state) {
        this.merge_video_state = merge_video_state;
    }

    public boolean isMerge_all_state() {
        return merge_all_state;
    }

    public void setMerge_all_state(boolean merge_all_state) {
        this.merge_all_state = merge_all_state;
    }

    /**
     * Prints every field, so a fresh bean shows as UploadChunkBean{serialNumber='null', fileId='',
     * merge_audio_state=false, ...}.
     */
    @Override
    public String toString() {
        return "UploadChunkBean{" +
                "serialNumber='" + serialNumber + '\'' +
                ", fileId='" + fileId + '\'' +
                ", merge_audio_state=" + merge_audio_state +
                ", merge_screen_state=" + merge_screen_state +
                ", merge_video_state=" + merge_video_state +
                ", merge_all_state=" + merge_all_state +
                '}';
    }
}
