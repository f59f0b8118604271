package com.android.lib.network.request;

/**
 * Each constructor fills one subset of fields and leaves the others null, so a request carries
 * only what its constructor set.
 */
public class RequestUpLoad extends BaseRequest{
    public  String token;
    public String  cityStr;
    public String prosAddr;
    public String consAddr;
    public String certificateNo;
    public String file;

    public String fileName;

    /**
     * Only the five-argument file constructor sets this, together with file and fileName.
     */
    public String prosOrCons;




/**
 * @param token   token
 * @param cityStr 城市
 */
    public RequestUpLoad(String token, String cityStr) {
        this.token = token;
        this.cityStr = cityStr;
    }

    /**
     * @param token   token
     * @param prosAddr 省份
     * @param consAddr  城市
     */
    public RequestUpLoad(String token, String prosAddr, String consAddr) {
        this.token = token;
        this.prosAddr = prosAddr;
        this.consAddr = consAddr;
    }

    /**
     * @param token  token
     * @param prosAddr 省份
     * @param consAddr  城市
     * @param certificateNo 证件号
     */
    public RequestUpLoad(String token, String prosAddr, String consAddr, String certificateNo) {
        this.token = token;
        this.prosAddr = prosAddr;
        this.consAddr = consAddr;
        this.certificateNo = certificateNo;
    }

    /**
     * Upload form; certificateNo is the fifth argument here but the fourth in the constructor
     * above.
     */
    public RequestUpLoad(String token, String file, String fileName, String prosOrCons, String certificateNo) {
        this.token = token;
        this.file = file;
        this.fileName = fileName;
        this.prosOrCons = prosOrCons;
        this.certificateNo = certificateNo;
    }
}
