/*
 * Adds a list of MainBean as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.MainBean;

import java.util.List;

public class RsponseList extends BaseResponse{
    public List<MainBean> data;
}
