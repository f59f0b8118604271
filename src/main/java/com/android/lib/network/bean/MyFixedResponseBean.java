/*
 * Holds one record of twelve public String fields covering fund, bank, amount and trade-period
 * values, with no logic.
 */
package com.android.lib.network.bean;

public class MyFixedResponseBean {

    public String fundName;
    public String fundCode;
    public String bankShortName;
    public String shareClass;
    public String bankAccountFour;
    public String applicationAmountStr;
    public String fundRiskLevel;
    public String fundSubTypeStr;
    public String fundRiskLevelStr;
    public String appSheetSerialNo;
    public String tradePeriodStr;
    public String tradePeriodNameStr;
}
