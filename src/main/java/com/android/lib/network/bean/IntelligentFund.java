/*
 * Describes one fund entry with strategy, level and issuer values as public String fields.
 * upLevelId and levelNum are stored as given; no code here links entries to one another.
 */
package com.android.lib.network.bean;

public class IntelligentFund {
    public String id;
    public String fundId;
    public String strateId;
    public String fundCode;
    public String shareClass;
    public String levelNum;
    public String upLevelId;
    public String issueCode;
    public String issueName;
    public String fundName;
    public String fundNameAbbr;
    public String yearInc;
    public String fundRiskLevel;
    public String fundRiskLevelStr;
    public String stratDesc;
    public String fundDesc;
    public String fundTitle;
    public String ztFundType;
    public String label;//标签
}
