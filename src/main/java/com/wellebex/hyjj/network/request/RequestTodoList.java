/*
 * Carries a to-do item's serial number, customer id, handling status and risk warning id from the
 * constructor; the token and a replacement serial number are set afterwards by setter.
 */
package com.wellebex.hyjj.network.request;

public class RequestTodoList extends BaseRequest {

    public String appSheetSerialNo;
    public String custID;
    public String doStatus;
    public String riskWarningId;

    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public RequestTodoList(String appSheetSerialNo, String custID, String doStatus, String riskWarningId) {
        this.appSheetSerialNo = appSheetSerialNo;
        this.custID = custID;
        this.doStatus = doStatus;
        this.riskWarningId = riskWarningId;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }


}
