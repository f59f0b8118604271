/*
 * Request carrying a token and a roboAdvisorSeriousNo, both set by its only constructor.
 */
package com.android.lib.network.request;

public class RequestCompTrade extends BaseRequest {

    public String token;
    public String roboAdvisorSeriousNo;

    public RequestCompTrade(String token, String roboAdvisorSeriousNo) {
        this.token = token;
        this.roboAdvisorSeriousNo = roboAdvisorSeriousNo;
    }
}
