/*
 * Adds a list of SmartTopModelBean as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.SmartTopModelBean;

import java.util.List;

public class GoldenBullTopResponseList extends BaseResponse{
    public List<SmartTopModelBean> data;

}
