/*
 * Request body that stores one IM message as strings: the room, sender, recipient, type, text, the
 * imJson value and a timestamp.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * IM 消息存档请求
 */
public class ImPutServerBean {

    public String currentTimeStamp;
    public String customerSerialNumber;
    public String imJson;
    public String msg;
    public String msgType;
    public String recipient;
    public String roomId;
    public String sender;
}
