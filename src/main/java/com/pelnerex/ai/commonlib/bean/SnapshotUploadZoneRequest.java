/*
 * Request body that lists the uploaded snapshot images, each identified only by its file ID.
 */
package com.pelnerex.ai.commonlib.bean;

import java.util.List;

/**
 * 抓拍图片上传请求
 */
public class SnapshotUploadZoneRequest {

    public List<Attachments> attachments;

    public static class Attachments {
        public String fileId;
    }
}
