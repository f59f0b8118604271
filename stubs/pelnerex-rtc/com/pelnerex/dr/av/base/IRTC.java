/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.pelnerex.dr.av.base.callback.IMediaDataCallback;
import com.pelnerex.dr.av.base.callback.OnGeneralListener;
import com.pelnerex.dr.av.base.callback.OnInitListener;
import com.pelnerex.dr.av.base.callback.OnPlayNoticeListener;
import com.pelnerex.dr.av.base.callback.OnRecordListener;
import com.pelnerex.dr.av.base.callback.OnRoomListener;
import com.pelnerex.dr.av.base.callback.OnScreenSharedListener;
import com.pelnerex.dr.av.base.model.LicenceInfo;
import com.pelnerex.dr.av.base.model.RoomInfoBase;
import com.pelnerex.dr.av.base.model.TtsRequestEntity;

/**
 * One RTC engine: a room with server-side recording, audio played into the room and screen sharing.
 * Listener callbacks arrive on the main thread.
 */
public interface IRTC {

    void init(Context context, LicenceInfo info, OnInitListener listener);

    void enterRoom(RoomInfoBase roomInfo, ViewGroup renderView, OnRoomListener listener);

    void removeRoom(OnGeneralListener listener);

    void release();

    void registerMediaCallbackEvent(IMediaDataCallback callback);

    void setAudioAndVideoCallbackEnable(boolean video, boolean audio);

    void setVideoTimerPeriod(int periodMs);

    void startRecord(String serialNumber, OnRecordListener listener);

    void endRecord(OnGeneralListener listener);

    void playTTS(TtsRequestEntity entity, OnPlayNoticeListener listener);

    void playAudio(String url, OnPlayNoticeListener listener);

    void pauseAudio(OnGeneralListener listener);

    void resumeAudio(OnGeneralListener listener);

    void stopAudio(OnGeneralListener listener);

    void startScreenShare(Activity activity, OnScreenSharedListener listener);

    void closeScreenShare();
}
