/*
 * Request pairing a session token with a list of fund beans; the list reference is stored as
 * passed.
 */
package com.android.lib.network.request;

import com.android.lib.network.bean.MainBean;

import java.util.List;

public class RequestAgree extends BaseRequest {

    public String token;

    public List<MainBean> fundList;

    public RequestAgree(String token, List<MainBean> fundBeans) {
        this.token = token;
        this.fundList = fundBeans;
    }
}
