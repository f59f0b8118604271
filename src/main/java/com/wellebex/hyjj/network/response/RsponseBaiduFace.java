/*
 * Adds a success flag, an access_token and a Result holding verify_token.
 */
package com.wellebex.hyjj.network.response;

public class RsponseBaiduFace extends BaseResponse{
    public boolean success;

    public Result result;

    public String access_token;

    public class Result {
        public String verify_token;
    }
}
