/*
 * Carries one of several payloads, always with a token: a city string, a pair of address texts
 * with an optional certificate number, or file content with its file name, prosOrCons and
 * certificate number. Fields a constructor skips stay null.
 */
package com.wellebex.hyjj.network.request;

/**
 * 上传文件及地址信息
 */
public class RequestUpLoad extends BaseRequest {

    public String token;
    public String cityStr;
    /**
     * 文件名
     */
    public String fileName;
    public String prosOrCons;
    /**
     * 文件内容
     */
    public String file;

    public String prosAddr;
    public String consAddr;
    public String certificateNo;

    public RequestUpLoad(String token, String cityStr) {
        this.token = token;
        this.cityStr = cityStr;
    }

    public RequestUpLoad(String token, String prosAddr, String consAddr) {
        this.token = token;
        this.prosAddr = prosAddr;
        this.consAddr = consAddr;
    }

    public RequestUpLoad(String token, String prosAddr, String consAddr, String certificateNo) {
        this.token = token;
        this.prosAddr = prosAddr;
        this.consAddr = consAddr;
        this.certificateNo = certificateNo;

    }

    /**
     * The argument order is token, file content, file name, prosOrCons, then certificate number;
     * file holds the content as a String.
     */
    public RequestUpLoad(String token, String file, String fileName, String prosOrCons, String certificateNo) {
        this.token = token;
        this.file = file;
        this.fileName = fileName;
        this.prosOrCons = prosOrCons;
        this.certificateNo = certificateNo;
    }


}
