/*
 * Identifies one news item either by id alone or by a cid and column code pair.
 */
package com.wellebex.hyjj.network.request;

public class RequestNewsDetail extends BaseRequest {

    public String cid;
    public String columnCode;
    public String id;

    public RequestNewsDetail(String id) {
        this.id = id;
    }

    public RequestNewsDetail(String cid, String columnCode) {
        this.cid = cid;
        this.columnCode = columnCode;
    }

}
