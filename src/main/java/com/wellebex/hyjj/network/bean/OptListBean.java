/*
 * Flat holder of nineteen String fields, not Serializable, that can only be created through its
 * five-argument constructor.
 */
package com.wellebex.hyjj.network.bean;

public class OptListBean {
    public String fundName;
    public String fundCode;
    public String nav;
    public String navDateStr;
    public String monthIncStr;
    public String fundNameAbbr;
    public String fundRiskLevelStr;
    public String fundSubTypeStr;
    public String commYieldStr;
    public String id;
    public String monthInc;
    public String navDate;
    public String fundType;
    public String fundTypeStr;
    public String commYieldTypeStr;
    public String fundSubType;
    public String fundRiskLevel;

    public String shareClass;
    public String fundIncome;

    /**
     * Declaring this constructor removes the implicit no-arg one. It fills fundName, fundCode,
     * nav, navDateStr and monthIncStr in that order and leaves the other fourteen fields null.
     */
    public OptListBean(String fundName, String fundCode, String nav, String navDateStr, String monthIncStr) {
        this.fundName = fundName;
        this.fundCode = fundCode;
        this.nav = nav;
        this.navDateStr = navDateStr;
        this.monthIncStr = monthIncStr;
    }
}
