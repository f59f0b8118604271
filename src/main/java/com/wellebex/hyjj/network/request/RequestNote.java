/*
 * The fields start with fixed values, so an instance created with no arguments already carries
 * them.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口---查询通知消息json
 */
public class RequestNote extends BaseRequest {

    public String msgCategory = "2";
    public String rows = "5";
    public String page = "1";

}
