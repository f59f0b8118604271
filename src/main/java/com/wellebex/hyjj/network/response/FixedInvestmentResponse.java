/*
 * Base status plus a single FixedInvestmentData object in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.FixedInvestmentData;

public class FixedInvestmentResponse extends BaseResponse {
    public FixedInvestmentData data;
}
