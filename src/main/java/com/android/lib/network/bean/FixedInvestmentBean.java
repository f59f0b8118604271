/*
 * Describes one fund entry as plain public String fields. Display strings such as yearIncStr sit
 * beside their raw counterparts such as yearInc as separate, independently set values.
 */
package com.android.lib.network.bean;

public class FixedInvestmentBean {
    public String yearInc;
    public String fundStatus;
    public String supportPlanFlag;
    public String yearIncStr;
    public String fundCode;
    public String shareClass;
    public String fundName;
    public String fundRiskLevel;
    public String fundRiskLevelStr;
    public String fundSubTypStr;
    public String type;
    public String yieldTypeStr;
    public String shareClassStr;
    public String periodicStatus;
}
