/*
 * Adds a list of MyFixedResponseBean as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.MyFixedResponseBean;

import java.util.List;

/**
 * 我的定投产品的接口响应
 */
public class MyFixedResponseList extends BaseResponse{
    public List<MyFixedResponseBean> data;


}
