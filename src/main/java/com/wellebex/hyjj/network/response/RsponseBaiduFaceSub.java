/*
 * Base status plus a single success boolean and no data.
 */
package com.wellebex.hyjj.network.response;

public class RsponseBaiduFaceSub extends BaseResponse {
    public boolean success;
}
