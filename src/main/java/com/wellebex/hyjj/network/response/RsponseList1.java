/*
 * Like RsponseList, but the MainBean list sits in a field named list.
 */
package com.wellebex.hyjj.network.response;

import com.wellebex.hyjj.network.bean.MainBean;

import java.util.List;

public class RsponseList1 extends BaseResponse {
    public List<MainBean> list;
}
