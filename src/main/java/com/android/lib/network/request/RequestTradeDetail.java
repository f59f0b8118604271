/*
 * Trade-detail request on RequestToken keyed by appSheetSerialNo; the three-argument form adds
 * operationFlag, which otherwise stays null. The serial number can be read and replaced later
 * through its getter and setter.
 */
package com.android.lib.network.request;

public class RequestTradeDetail extends RequestToken {

    public String appSheetSerialNo;
    public String operationFlag;



    public RequestTradeDetail(String token, String appSeriNo) {
        super(token);
        this.appSheetSerialNo = appSeriNo;
    }

    public RequestTradeDetail(String token, String appSeriNo, String operationFlag) {
        super(token);
        this.appSheetSerialNo = appSeriNo;
        this.operationFlag = operationFlag;
    }

    public String getAppSheetSerialNo() {
        return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }
}
