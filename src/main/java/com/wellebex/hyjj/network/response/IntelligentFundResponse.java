/*
 * Base status plus one IntelligentFundResponseList object in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.IntelligentFundResponseList;

public class IntelligentFundResponse extends BaseResponse {
    public IntelligentFundResponseList data;
}
