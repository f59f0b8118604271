/*
 * One chat message in which the @Expose fields form the payload and the other fields hold local
 * state.
 */
package com.pelnerex.ai.commonlib.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * IM 消息；只有 @Expose 的字段发给对端
 */
public class ImEntity {

    @Expose
    public String msgType;//text image file
    @Expose
    public String msg;
    @Expose
    public String from;
    @Expose
    public String date;
    @Expose
    public String fileName;
    @Expose
    public String filePath;
    public String msgId;
    public boolean isMine;
    public int sendState;//1成功 2发送中 3失败
    public int receiveState;//1成功 2接收中 3失败
    public List<CheckTextUrlResponse.UrlEntity> urlEntityList;
}
