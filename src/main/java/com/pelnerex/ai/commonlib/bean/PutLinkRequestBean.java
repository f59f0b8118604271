/*
 * Request body for one log entry that ties a business id and a video serial to a room, stage,
 * level, role, and a message or failure reason.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 闭环日志
 */
public class PutLinkRequestBean {

    public String busUuid;
    public String videoSerialNumber;
    public int busStage;
    public String roomId;
    public String msgType;
    public String failReason;
    public int msgLevel;
    public String businessRoleNum;
    public String msgContent;
}
