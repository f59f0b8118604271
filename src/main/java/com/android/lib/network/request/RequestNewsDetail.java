/*
 * Request holding one private id, set by the constructor or setId; no getter is declared.
 */
package com.android.lib.network.request;

public class RequestNewsDetail extends BaseRequest {

    private String id;

    public RequestNewsDetail(String id) {
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
