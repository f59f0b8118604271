/*
 * Adds a list of OptListBean as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.OptListBean;

import java.util.List;

/**
 * 自选列表的响应
 */
public class OptResponseBean extends BaseResponse{
    public List<OptListBean> data;
}
