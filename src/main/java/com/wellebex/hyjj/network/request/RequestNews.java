/*
 * Carries paging and column parameters for a news list query. The constructors set the content id
 * with page number and size, the page number and size alone, or the content id alone.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--新闻公告列表
 */
public class RequestNews extends BaseRequest {

    public String columnsContentId;
    public String pageNum;
    public String pageSize;
    public String columnCode;

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    /**
     * The argument order is content id, page number, then page size.
     */
    public RequestNews(String columnsContentId, String pageNum, String pageSize) {
        this.columnsContentId = columnsContentId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public RequestNews(String pageNum, String pageSize) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public RequestNews(String columnsContentId) {
        this.columnsContentId = columnsContentId;
    }
}
