/*
 * Describes one fund list entry as plain public String fields. Raw values such as monthInc and
 * navDate sit next to their Str display forms as independent fields, so updating one leaves the
 * other unchanged.
 */
package com.android.lib.network.bean;

public class OptListBean {
    public String nav;
    public String navDateStr;
    public String fundCode;
    public String monthIncStr;
    public String shareClass;
    public String fundSubType;
    public String commYieldStr;
    public String commYieldTypeStr;
    public String id;
    public String fundNameAbbr;
    public String monthInc;
    public String fundType;
    public String fundIncome;
    public String navDate;
    public String fundName;
    public String fundRiskLevel;
    public String fundSubTypeStr;
    public String fundTypeStr;
    public String fundRiskLevelStr;
}
