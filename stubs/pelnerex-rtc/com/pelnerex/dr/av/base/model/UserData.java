/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.model;

/**
 * A member of the room.
 */
public class UserData {
    public String userId;
    public String userName;
    public String userData;

    public UserData(String userId, String userName, String userData) {
        this.userId = userId;
        this.userName = userName;
        this.userData = userData;
    }
}
