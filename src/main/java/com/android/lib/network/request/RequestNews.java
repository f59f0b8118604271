/*
 * News-list request for one column with optional String paging values; the three-argument
 * constructor takes the column id first, then page number and size.
 */
package com.android.lib.network.request;

public class RequestNews extends BaseRequest {

    public String pageNum;
    public String pageSize;
    public String columnsContentId;

    public RequestNews(String columnsContentId, String pageNum, String pageSize) {
        this.columnsContentId = columnsContentId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public RequestNews(String columnsContentId) {
        this.columnsContentId = columnsContentId;
    }

    public RequestNews() {

    }
}
