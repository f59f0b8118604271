/*
 * Holds a token, model id and period, all set by the one constructor; note that the argument order
 * is token, modelId, then period.
 */
package com.wellebex.hyjj.network.request;

public class RequestModel extends BaseRequest {

    public String token;
    public String period;
    public String modelId;

    public RequestModel(String token, String modelId, String period) {
        this.token = token;
        this.modelId = modelId;
        this.period = period;
    }

}
