/*
 * Base status plus a single EletcSignBean object in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.EletcSignBean;

public class RsponseTTDBean extends BaseResponse {
    public EletcSignBean data;
}
