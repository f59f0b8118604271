/*
 * Receives a police identity check outcome as a result code, message and confidence.
 */
package com.pelnerex.ai.selfai.police;

public interface PoliceChcekCallBack {

    public int POLICE_SUCCESS = 1000;
    public int POLICE_FAILURE = 1001;
    public int POLICE_PARAM_ERROR = 1002;
    public int POLICE_SERVER_ERROR = 1003;

    public void onResult(int code,String msg,double confidence);
}
