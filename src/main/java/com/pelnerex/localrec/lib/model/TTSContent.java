/*
 * Immutable record of one TTS audio clip: the file id, its text and a path, all fixed by the
 * constructor with no setters; any of them may be null.
 */
package com.pelnerex.localrec.lib.model;

/**
 * 一段话术对应的TTS音频：文件ID、文字及本地路径（服务端录制时为下载地址）
 */
public class TTSContent {

    private String fileId;
    private String textContent;
    private String filePath;

    public TTSContent(String fileId, String textContent, String filePath) {
        this.fileId = fileId;
        this.textContent = textContent;
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getFilePath() {
        return filePath;
    }
}
