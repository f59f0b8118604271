/*
 * Base status plus a primitive boolean data, false when absent.
 */
package com.wellebex.hyjj.network.response;

public class RsponseBool extends BaseResponse {
    public boolean data;
}
