/*
 * Holds common request parameters (two tokens, mac and ip, a timestamp, login user number,
 * organisation and mobile, OS and system code). The static convert method fills a fixed subset of
 * them and serialises the object to a JSON string with fastjson.
 */
package com.mitator.signstandardsdk.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class PublicParams {
    private String token; // token
    private String appToken; // token
    private String mac;
    private String ip;
    /**
     * A primitive long, so it serialises as a number even when unset (0).
     */
    private long timestamp;
    private String loginUserNo;
    private String os;
    private String sysCode;//应用代码
    private String loginUserOrg;
    private String loginUserMobile;


    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginUserNo() {
        return loginUserNo;
    }

    public void setLoginUserNo(String loginUserNo) {
        this.loginUserNo = loginUserNo;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getLoginUserMobile() {
        return loginUserMobile;
    }

    public void setLoginUserMobile(String loginUserMobile) {
        this.loginUserMobile = loginUserMobile;
    }

    public String getLoginUserOrg() {
        return loginUserOrg;
    }

    public void setLoginUserOrg(String loginUserOrg) {
        this.loginUserOrg = loginUserOrg;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Fills only mac, ip, timestamp, os and sysCode; token, appToken and the three loginUser
     * fields stay null. The timestamp is passed through unchanged, so convert(1000) yields
     * "timestamp":1000.
     */
    public static String convert(long timestamp) {
        PublicParams params = new PublicParams();
        params.setMac("");
        params.setIp("127.0.0.1");
        params.setTimestamp(timestamp);
        params.setOs("android");
        params.setSysCode("YOUR_SYS_CODE");
        // WriteMapNullValue makes fastjson emit the unset fields as keys with null values instead
        // of dropping them.
        return JSON.toJSONString(params, SerializerFeature.WriteMapNullValue);
    }
}
