/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.model;

public class RoomState {
    public enum ConnectionStatus {
        connecting,
        connected,
        connectFailed
    }
}
