/*
 * Collects device and session details for one login record through a single constructor that
 * copies each argument into the field of the same name.
 */
package com.wellebex.hyjj.network.request;

public class RequestLoginLog extends BaseRequest {
    public String account;
    public String updateTime;
    public String createTime;
    public String imei;
    public String imsi;
    public String custId;
    public String loginTime;
    public String mobileManufacturers;
    public String mobileModel;
    public String mobileSystemVersion;
    public String version;
    public String token;
    public String type;

    public RequestLoginLog(String account, String updateTime, String createTime, String imei, String imsi, String custId, String loginTime, String mobileManufacturers, String mobileModel, String mobileSystemVersion, String version, String token, String type) {
        this.account = account;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.imei = imei;
        this.imsi = imsi;
        this.custId = custId;
        this.loginTime = loginTime;
        this.mobileManufacturers = mobileManufacturers;
        this.mobileModel = mobileModel;
        this.mobileSystemVersion = mobileSystemVersion;
        this.version = version;
        this.token = token;
        // applyChannel is not declared here, so it is inherited from BaseRequest; this constructor
        // always sets it to "Android", whatever the arguments.
        this.applyChannel = "Android";
        this.type = type;
    }
}
