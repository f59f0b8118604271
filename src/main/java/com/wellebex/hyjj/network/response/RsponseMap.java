/*
 * Base status plus a string-to-string HashMap in data.
 */
package com.wellebex.hyjj.network.response;

import java.util.HashMap;

public class RsponseMap extends BaseResponse{
    public HashMap<String,String> data;
}
