/*
 * To-do item request holding a serial number, customer id, status and warning id, set at
 * construction or one by one through setters.
 */
package com.android.lib.network.request;

public class RequestTodoList extends RequestToken {

    public String appSheetSerialNo;
    public String custID;
    public String doStatus;
    public String riskWarningId;

    /**
     * No token is passed up, so it stays null until setToken; the last argument fills
     * riskWarningId.
     */
    public RequestTodoList(String serialNo, String custID, String doStatus, String waringId) {
        this.appSheetSerialNo = serialNo;
        this.custID = custID;
        this.doStatus = doStatus;
        this.riskWarningId = waringId;
    }

    public RequestTodoList() {
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }

    public void setCustID(String custID) {
        this.custID = custID;
    }

    public void setDoStatus(String doStatus) {
        this.doStatus = doStatus;
    }

    public void setRiskWarningId(String riskWarningId) {
        this.riskWarningId = riskWarningId;
    }
}
