/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

import com.pelnerex.dr.av.base.model.UserData;

public interface OnRoomListener {
    void onUserJoin(UserData userData);

    void onLeaveRoom(int reason, UserData userData);

    void onSuccess(UserData userData);

    void onError();

    /**
     * @param status a RoomState.ConnectionStatus name
     */
    void onRetryRoomCallback(String status);
}
