/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

/**
 * Playback of an audio into the room: onPlayNotice(1, duration) when it starts, (3, duration) when
 * it has played; progress in milliseconds from the start.
 */
public interface OnPlayNoticeListener {
    int PLAY_START = 1;
    int PLAY_STOP = 3;

    void onPlayNotice(int playStateType, int duration);

    void onPlayProgressNotify(int currProgress);

    default void onPlayProgressNotify(float currProgress) {
    }

    void onFailure(Exception e);

    default void rePlayTTS() {
    }
}
