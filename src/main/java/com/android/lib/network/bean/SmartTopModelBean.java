/*
 * Describes one model entry with fields such as modelName, weight and porfitYear. All are public
 * Strings with no logic, and the class is Serializable.
 */
package com.android.lib.network.bean;

import java.io.Serializable;

public class SmartTopModelBean implements Serializable {
    public String modelFullName;
    public String strategyId;
    public String modelDesc;
    public String fundTypeId;
    public String date;
    public String fundTypeName;
    public String modelName;
    public String porfitYear;
    public String modelId;
    public String modelBrief1;
    public String modelBrief2;
    public String porfitYearMemo;
    public String weight;

    public String issueCode;
    public String issueName;
    public String modelFeature;
    public String reserveString;
    public String defaltFlag;
    public String disableFlag;
    public String fundStatus;
    public String period;

    /**
     * dateTime is separate from date above; nothing here keeps them in step.
     */
    public String dateTime;
}
