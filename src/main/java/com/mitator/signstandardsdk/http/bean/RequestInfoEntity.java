/*
 * Plain holder for the device description attached to each request: device type, operating system,
 * version and request IP. All four are kept as strings with no validation or defaults, so any
 * field left unset stays null.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 每个请求携带的设备信息
 */
public class RequestInfoEntity {
    private String deviceType;
    private String os;
    private String version;
    private String requestIp;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }
}
