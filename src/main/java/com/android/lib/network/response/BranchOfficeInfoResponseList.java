/*
 * Adds a list of BranchOfficeInfoBean as data beside the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.BranchOfficeInfoBean;

import java.util.List;

/**
 * 分行数据的响应
 */
public class BranchOfficeInfoResponseList extends BaseResponse{
    public List<BranchOfficeInfoBean> data;

}
