/*
 * Reply to the merge step, describing the stored file. It and DataBean are both Serializable, so a
 * whole result can be kept in an Intent or a Bundle; mediaSynthesis reads the file id out of it.
 */
package com.pelnerex.localrec.lib.model;

import java.io.Serializable;

/**
 * 分片合并完成后的文件信息，code 0 为成功
 */
public class UploadFileResult implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UploadFileResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    /**
     * Also serves as the data part of SynthesisResult. fileName has no getter and is visible only
     * through toString; a missing fileId makes fileIdOf send an empty string.
     */
    public static class DataBean implements Serializable {
        private String fileId;
        private String fileName;
        private String fileUrl;//播放地址
        private String filePath;//下载地址

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            return "{fileId='" + fileId + "', fileName='" + fileName + "', fileUrl='" + fileUrl + "', filePath='" + filePath + "'}";
        }
    }
}
