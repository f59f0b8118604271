/*
 * Holds a device check result that ObjectTranslateHelper.parseDeviceCheck fills with Gson; the
 * check passes only when deviceResult and systemVersionResult both equal 1, and message is handed
 * to the caller in either case.
 */
package com.pelnerex.ai.audiorecordlib.module;

/**
 * 设备检测结果
 */
public class DeviceCheckResEntity {

    /**
     * systemVersionResult : 1
     * deviceResult : 1
     * message : 通过
     */

    private int systemVersionResult;
    private int deviceResult;
    private String message;

    public int getSystemVersionResult() {
        return systemVersionResult;
    }

    public void setSystemVersionResult(int systemVersionResult) {
        this.systemVersionResult = systemVersionResult;
    }

    public int getDeviceResult() {
        return deviceResult;
    }

    public void setDeviceResult(int deviceResult) {
        this.deviceResult = deviceResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
