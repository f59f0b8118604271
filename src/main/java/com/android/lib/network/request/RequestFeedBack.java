/*
 * Feedback request: the token goes through RequestToken's constructor, then comment, contact and
 * the file path array are stored, the array by reference.
 */
package com.android.lib.network.request;

public class RequestFeedBack extends RequestToken {

    public String comment;
    public String contact;
    public String[] filePaths;

    public RequestFeedBack(String token, String comment, String contact, String[] filePaths) {
        super(token);
        this.comment = comment;
        this.contact = contact;
        this.filePaths = filePaths;
    }
}
