/*
 * Adds one plain string as data to the inherited code and message.
 */
package com.android.lib.network.response;

public class RsponseString extends BaseResponse{
    public String data;

}
