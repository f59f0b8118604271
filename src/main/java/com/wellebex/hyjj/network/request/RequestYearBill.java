/*
 * Carries year bill query parameters in three forms: a data and time query, token only, or year,
 * fdTion and open time.
 */
package com.wellebex.hyjj.network.request;

/**
 * @describe 查询年账单
 */
public class RequestYearBill extends BaseRequest {

    public String token;

    public String dataType;

    public String fnId;

    public String fnType;

    public String timeType;

    public String timeDay;

    public String fdYear;

    public String fdTion;

    public String openTime;

    public RequestYearBill(String token, String dataType, String fnId, String timeDay, String timeType) {
        this.token = token;
        this.dataType = dataType;
        this.fnId = fnId;
        // fnType is fixed to "1" here; the other constructors do not set it, so they leave it
        // null.
        this.fnType = "1";
        this.timeDay = timeDay;
        this.timeType = timeType;
    }

    public RequestYearBill(String token) {
        this.token = token;
    }

    public RequestYearBill(String token, String fdYear, String fdTion, String openTime) {
        this.token = token;
        this.fdYear = fdYear;
        this.fdTion = fdTion;
        this.openTime = openTime;
    }
}
