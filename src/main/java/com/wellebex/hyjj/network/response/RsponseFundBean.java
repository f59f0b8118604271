/*
 * Base status plus a single FundItemBean object in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.FundItemBean;

public class RsponseFundBean extends BaseResponse {
    public FundItemBean data;
}
