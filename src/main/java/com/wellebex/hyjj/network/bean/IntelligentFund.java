/*
 * Plain data holder of twenty public String fields describing one fund entry. It has no
 * constructor or methods, so every field is null until assigned, and numeric-looking values such
 * as levelNum and yearInc are kept as text.
 */
package com.wellebex.hyjj.network.bean;

public class IntelligentFund {
    public String id;
    public String upLevelId;
    public String levelNum;
    public String label;
    public String stratDesc;
    public String fundId;
    public String fundCode;
    public String shareClass;
    public String ztFundType;
    public String issueCode;
    public String fundName;
    public String fundNameAbbr;
    public String strateId;
    public String fundType;
    public String fundRiskLevel;
    public String fundRiskLevelStr;
    public String yearInc;
    public String fundDesc;
    public String issueName;
    public String fundTitle;

}
