/*
 * Request body naming a merchant and two file ids, standard and target, whose faces are to be
 * compared.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 服务端人脸比对请求
 */
public class FaceCompareBean {

    public String merchantCode;
    public Data data;

    public static class Data {
        public String standardFileId;
        public String targetFileId;
    }
}
