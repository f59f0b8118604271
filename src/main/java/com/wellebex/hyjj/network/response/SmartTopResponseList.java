/*
 * Base status plus a list of SmartTopModelBean entries in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.SmartTopModelBean;

import java.util.List;

public class SmartTopResponseList extends BaseResponse {
    public List<SmartTopModelBean> data;
}
