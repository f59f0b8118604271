/*
 * Adds a list of plain strings as data to the inherited code and message.
 */
package com.android.lib.network.response;

import java.util.List;

public class RsponseListString extends BaseResponse {
    public List<String> data;
}
