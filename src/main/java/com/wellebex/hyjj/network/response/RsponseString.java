/*
 * Base status plus a single String value in data.
 */
package com.wellebex.hyjj.network.response;

public class RsponseString extends BaseResponse {
    public String data;

}
