/*
 * Adds one IntelligentFundResponseList object as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.IntelligentFundResponseList;

public class IntelligentFundResponse extends BaseResponse {
    public IntelligentFundResponseList data;
}
