/*
 * Serializable holder of twenty-two String fields with no declared constructor, so every instance
 * starts with all fields null and is filled by direct assignment. porfitYear and porfitYearMemo
 * reuse the exact names of the matching MainBean fields.
 */
package com.wellebex.hyjj.network.bean;

import java.io.Serializable;

public class SmartTopModelBean implements Serializable {

    public String date;
    public String dateTime;
    public String defaltFlag;
    public String disableFlag;
    public String fundStatus;
    public String fundTypeId;
    public String fundTypeName;
    public String issueCode;
    public String issueName;
    public String modelBrief1;
    public String modelBrief2;
    public String modelDesc;
    public String modelFeature;
    public String modelFullName;
    public String modelId;
    public String modelName;
    public String period;
    public String porfitYear;
    public String porfitYearMemo;
    public String reserveString;
    public String strategyId;
    public String weight;
}
