/*
 * Holds a reply with a message, an integer code and a nested Data block. Data carries a task id,
 * an upload status and an int array of chunk numbers. The class has only accessors and logging
 * output.
 */
package com.pelnerex.localrec.lib.model;

import java.util.Arrays;

public class CreateChunkBean {

    /**
     * Read and written through getMsg and setMsg, so the accessor name differs from the field
     * name.
     */
    private String message;
    private int code;
    private Data data;

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "createFileBean{" +
                "message='" + message + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so a Data instance can only be made with an enclosing bean, as in
     * bean.new Data().
     */
    public class Data {

        private String taskId;
        private String uploadStatus;
        private int[] chunks;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getUploadStatus() {
            return uploadStatus;
        }

        public void setUploadStatus(String uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        /**
         * Returns the stored array itself, not a copy, so changes made by the caller show in this
         * bean.
         */
        public int[] getChunks() {
            return chunks;
        }

        public void setChunks(int[] chunks) {
            this.chunks = chunks;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the elements: chunks {1, 2} gives chunks=[1, 2], and a null
            // array gives chunks=null.
            return "{" +
                    "taskId='" + taskId + '\'' +
                    ", uploadStatus='" + uploadStatus + '\'' +
                    ", chunks=" + Arrays.toString(chunks) +
                    '}';
        }
    }
}
