/*
 * Base status plus a list of BranchOfficeInfoBean entries in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.BranchOfficeInfoBean;

import java.util.List;

public class BranchOfficeInfoResponseList extends BaseResponse {
    public List<BranchOfficeInfoBean> data;
}
