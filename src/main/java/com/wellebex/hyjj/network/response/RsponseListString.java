/*
 * Base status plus a list of plain strings in data.
 */
package com.wellebex.hyjj.network.response;

import java.util.List;

public class RsponseListString extends BaseResponse {
    public List<String> data;
}
