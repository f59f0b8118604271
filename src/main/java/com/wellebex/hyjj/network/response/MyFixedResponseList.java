/*
 * Base status plus a list of MyFixedResponseBean entries in data.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.MyFixedResponseBean;

import java.util.List;

public class MyFixedResponseList extends BaseResponse{
    public List<MyFixedResponseBean> data;
}
