/*
 * Adds a primitive boolean data, false when unset, to the inherited code and message.
 */
package com.android.lib.network.response;

public class RsponseBool extends BaseResponse{
    public boolean data;
}
