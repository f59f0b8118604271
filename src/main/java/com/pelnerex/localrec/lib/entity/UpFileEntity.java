/*
 * Records one recording's upload job in serializable form. It keeps the local file paths and how
 * much of each has been sent, the upload results, the retry and synthesis counters, the watermark
 * and user details, and a nested UploadState of per-step flags and returned file ids. Every member
 * is a plain getter or setter except clearNum, which zeroes the three counters. Instances use Java
 * serialization with a fixed serialVersionUID, so every non-null field, including the
 * UploadFileResult objects, must itself be serializable when written.
 */
package com.pelnerex.localrec.lib.entity;

import com.pelnerex.localrec.lib.model.UploadFileResult;

import java.io.Serializable;

/**
 * desc :用来保存上传文件的信息和状态
 */
public class UpFileEntity implements Serializable {
    /**
     * Flags start false and the four file ids start as empty strings, so a step with no id yields
     * "" rather than null. The class is Serializable on its own so it can be written as part of
     * the outer object.
     */
    public static class UploadState implements Serializable {
        public boolean qualityCommit; //质检是否上传成功
        public boolean uploadComplete; //是否已经上传完毕
        public boolean uploadToken; //是否已经上传Token成功
        public boolean uploadVideo; //上传视频是否完成
        public boolean uploadAudio; //上传音频是否完成
        public boolean uploadTtsAudio; //上传Tts音频是否完成
        public boolean uploadScreen;    //上传文件是否完成
        public boolean synthesis;//是否合成中
        public boolean synthesisToken;//是否获取token
        public String audioFileId = "";//上传音频成功的fileId
        public String ttsAudioFileId = "";//上传Tts音频成功的fileId
        public String videoFileId = "";//上传视频成功的fileId
        public String screenFileId = "";   //上传文件的fileId
    }

    /**
     * Changing this value makes previously serialized instances fail to read back, with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5452341758125646495L;
    /**
     * The results for the four uploads are kept apart from the matching fileId strings in
     * UploadState, and nothing here keeps the two in step.
     */
    private UploadFileResult screenUploadFileResult;
    private UploadFileResult videoUploadFileResult;
    private UploadFileResult audioUploadFileResult;
    private UploadFileResult ttsAudioUploadFileResult;
    /**
     * errorNum and qualityFailNum are only counters held here; clearNum resets them along with
     * synthesisNum.
     */
    private int errorNum;
    private int qualityFailNum;
    private long recordTime;//录制的时间
    private int watermarkType; //水印类型
    /**
     * Backs isWater() and setWater, the bean form for a boolean property named water.
     */
    private boolean isWater;
    private int fontAlpha;
    private String userName;
    /**
     * Screen, video, audio and TTS audio each pair a path with an int amount already sent;
     * clearNum leaves these untouched.
     */
    private String screenPath;
    private int screenAlreadyUpLength;
    private String videoPath;
    private int videoAlreadyUpLength;
    private String audioPath;
    private int audioAlreadyUpLength;

    private String ttsAudioPath;
    private int ttsAudioAlreadyUpLength;
    private int ttsSampleRate;

    private int synthesisStyle = 1; //合成视频样式，默认为1

    private String customerId; //用户id
    /**
     * Starts as a fresh UploadState, so getUploadState returns non-null until setUploadState
     * replaces it, and null is accepted there.
     */
    private UploadState uploadState = new UploadState();

    private String processStatus = "1";//质检状态，默认为1
    private String idcardNumber;//身份证号码

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public UploadState getUploadState() {
        return uploadState;
    }

    public void setUploadState(UploadState uploadState) {
        // Replaces the whole state object; the caller's instance is stored, not copied.
        this.uploadState = uploadState;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getSynthesisStyle() {
        return synthesisStyle;
    }

    public void setSynthesisStyle(int synthesisStyle) {
        this.synthesisStyle = synthesisStyle;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getWatermarkType() {
        return watermarkType;
    }

    public void setWatermarkType(int watermarkType) {
        this.watermarkType = watermarkType;
    }

    public boolean isWater() {
        return isWater;
    }

    public void setWater(boolean water) {
        isWater = water;
    }

    public int getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(int fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScreenPath() {
        return screenPath;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }

    public int getScreenAlreadyUpLength() {
        return screenAlreadyUpLength;
    }

    public void setScreenAlreadyUpLength(int screenAlreadyUpLength) {
        this.screenAlreadyUpLength = screenAlreadyUpLength;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getVideoAlreadyUpLength() {
        return videoAlreadyUpLength;
    }

    public void setVideoAlreadyUpLength(int videoAlreadyUpLength) {
        this.videoAlreadyUpLength = videoAlreadyUpLength;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioAlreadyUpLength() {
        return audioAlreadyUpLength;
    }

    public void setAudioAlreadyUpLength(int audioAlreadyUpLength) {
        this.audioAlreadyUpLength = audioAlreadyUpLength;
    }

    public String getTtsAudioPath() {
        return ttsAudioPath;
    }

    public void setTtsAudioPath(String ttsAudioPath) {
        this.ttsAudioPath = ttsAudioPath;
    }

    public int getTtsAudioAlreadyUpLength() {
        return ttsAudioAlreadyUpLength;
    }

    public void setTtsAudioAlreadyUpLength(int ttsAudioAlreadyUpLength) {
        this.ttsAudioAlreadyUpLength = ttsAudioAlreadyUpLength;
    }

    public int getTtsSampleRate() {
        return ttsSampleRate;
    }

    public void setTtsSampleRate(int ttsSampleRate) {
        this.ttsSampleRate = ttsSampleRate;
    }

    public UploadFileResult getScreenUploadFileResult() {
        return screenUploadFileResult;
    }

    public void setScreenUploadFileResult(UploadFileResult screenUploadFileResult) {
        this.screenUploadFileResult = screenUploadFileResult;
    }

    public UploadFileResult getVideoUploadFileResult() {
        return videoUploadFileResult;
    }

    public void setVideoUploadFileResult(UploadFileResult videoUploadFileResult) {
        this.videoUploadFileResult = videoUploadFileResult;
    }

    public UploadFileResult getAudioUploadFileResult() {
        return audioUploadFileResult;
    }

    public void setAudioUploadFileResult(UploadFileResult audioUploadFileResult) {
        this.audioUploadFileResult = audioUploadFileResult;
    }

    public UploadFileResult getTtsAudioUploadFileResult() {
        return ttsAudioUploadFileResult;
    }

    public void setTtsAudioUploadFileResult(UploadFileResult ttsAudioUploadFileResult) {
        this.ttsAudioUploadFileResult = ttsAudioUploadFileResult;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getQualityFailNum() {
        return qualityFailNum;
    }

    public void setQualityFailNum(int qualityFailNum) {
        this.qualityFailNum = qualityFailNum;
    }


    private String mSerialNumber;  //序列号
    /**
     * The field name starts with a capital letter, so the setter assigns it without this.
     */
    private String DirPath; //文件生成的路径
    /**
     * Changed only through setSynthesisNum or cleared by clearNum; nothing here increments it.
     */
    private int synthesisNum;  //合成视频的次数

    public String getmSerialNumber() {
        return mSerialNumber;
    }

    public void setmSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }

    public String getDirPath() {
        return DirPath;
    }

    public void setDirPath(String dirPath) {
        DirPath = dirPath;
    }

    public int getSynthesisNum() {
        return synthesisNum;
    }

    public void setSynthesisNum(int synthesisNum) {
        this.synthesisNum = synthesisNum;
    }

    /**
     * Zeroes errorNum, qualityFailNum and synthesisNum only; paths, sent amounts, results and
     * uploadState keep their values. For example, a job with 3 errors and 2 syntheses reads 0 and
     * 0 afterwards, while its UploadState flags stay as they were.
     */
    public void clearNum() {
            errorNum = 0;
            qualityFailNum = 0;
            synthesisNum = 0;
    }

    /**
     * Static, so it reports the constant without needing an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
