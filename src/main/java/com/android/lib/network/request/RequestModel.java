/*
 * Model request holding a token plus optional modelId and period; the one-argument and no-argument
 * forms leave the unset fields null.
 */
package com.android.lib.network.request;

public class RequestModel extends BaseRequest {

    public String token;
    public String modelId;
    public String period;


    public RequestModel(String token) {
        this.token = token;
    }

    public RequestModel(String token, String modelId, String period) {
        this.token = token;
        this.modelId = modelId;
        this.period = period;
    }

    public RequestModel() {

    }
}
