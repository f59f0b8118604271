/*
 * Twelve public String fields with only the implicit no-arg constructor and no Serializable
 * marker, so each instance starts with every field null until assigned.
 */
package com.wellebex.hyjj.network.bean;

public class MyFixedResponseBean {
    public String bankAccountFour;
    public String bankShortName;
    public String fundCode;
    public String fundName;
    public String fundRiskLevel;
    public String fundRiskLevelStr;
    public String fundSubTypeStr;
    public String shareClass;
    public String tradePeriodNameStr;
    public String tradePeriodStr;
    public String appSheetSerialNo;
    public String applicationAmountStr;
}
