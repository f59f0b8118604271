/*
 * Base status plus a list of OptListBean entries in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.OptListBean;

import java.util.List;

public class OptResponseBean extends BaseResponse {
    public List<OptListBean> data;
}
