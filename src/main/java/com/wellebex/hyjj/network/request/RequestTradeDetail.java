/*
 * Carries the identifiers for a trade record detail in two naming styles. The two- and
 * three-argument constructors fill appSheetSerialNo and operationFlag, while the four-argument one
 * fills the all-lowercase appsheetserialno and operationflag plus visittyye.
 */
package com.wellebex.hyjj.network.request;

/**
 * 查询交易流水的详情，包括新旧接口
 */
public class RequestTradeDetail extends BaseRequest {

    public String token;
    public String appSheetSerialNo;
    public String operationFlag;
    public String tradeFlag;
    /**
     * The lowercase fields are distinct from the camelCase ones above, so setting one does not
     * change the other. getAppSheetSerialNo reads only the camelCase field.
     */
    public String appsheetserialno;
    public String operationflag;
    public String visittyye;
    public String productType;


    /**
     * productType and tradeFlag are set only through these setters.
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTradeFlag(String tradeFlag) {
        this.tradeFlag = tradeFlag;
    }


    public void setAppsheetserialno(String appsheetserialno) {
        this.appsheetserialno = appsheetserialno;
    }


    public void setOperationflag(String operationflag) {
        this.operationflag = operationflag;
    }


    public RequestTradeDetail(String token, String appSheetSerialNo) {
        this.token = token;
        this.appSheetSerialNo = appSheetSerialNo;
    }

    public RequestTradeDetail(String token, String appSheetSerialNo, String operationFlag) {
        this.token = token;
        this.appSheetSerialNo = appSheetSerialNo;
        this.operationFlag = operationFlag;
    }

    public RequestTradeDetail(String token, String appsheetserialno, String operationflag, String visittyye) {
        this.token = token;
        this.appsheetserialno = appsheetserialno;
        this.operationflag = operationflag;
        this.visittyye = visittyye;
    }

    public String getAppSheetSerialNo() {
        return appSheetSerialNo;
    }

    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }
}
