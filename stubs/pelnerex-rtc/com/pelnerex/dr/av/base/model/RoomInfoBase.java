/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.model;

public class RoomInfoBase {
    public String roomId;
    public String userId;
    public String userAgent;
    public String userData;
    public String userName;
}
