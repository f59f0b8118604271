/*
 * Base status plus a single MainBean object in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.MainBean;

public class RsponseBean extends BaseResponse {
    public MainBean data;
}
