package com.wellebex.hyjj.network.bean;

/**
 * 在投定投基金
 */
public class FixedInvestmentBean {

    /**
     * shareClass : C
     * fundCode : 000001
     * fundName : 华夏成长C
     * fundStatus : 0
     * yearInc : 2.6401
     * fundType : 2
     * shareClassStr : C类
     * fundSubTypStr : 混合型
     * yieldTypeStr : 每万份收益(元)
     * yearIncStr : 0.3113
     * fundRiskLevel : 3
     * fundRiskLevelStr : 中风险
     * supportPlanFlag : 1
     * periodicStatus : 1
     */

    public String shareClass;
    /**
     * Each field matches a key in the sample above, so renaming one stops it being filled from
     * that key.
     */
    public String fundCode;
    public String fundName;
    public String fundStatus;
    public String yearInc;
    public String fundType;
    public String shareClassStr;
    public String fundSubTypStr;
    public String yieldTypeStr;
    public String yearIncStr;
    public String fundRiskLevel;
    public String fundRiskLevelStr;
    public String supportPlanFlag;
    public String periodicStatus;

    /**
     * type is not in the sample response, so it is set locally and stays null unless assigned.
     */
    public String type;//1 定投计划；2 自选定投；3 指数定投



}
