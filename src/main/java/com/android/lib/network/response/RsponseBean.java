/*
 * Adds one MainBean as data to the inherited code and message.
 */
package com.android.lib.network.response;

import com.android.lib.network.bean.MainBean;

public class RsponseBean extends BaseResponse{
    public MainBean data;
}
