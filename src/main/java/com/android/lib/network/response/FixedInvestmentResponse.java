/*
 * Adds one FixedInvestmentData object as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.FixedInvestmentData;

public class FixedInvestmentResponse extends BaseResponse {
    public FixedInvestmentData data;
}
