/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.pelnerex.dr.av.base.model.UserData;
import com.pelnerex.dr.av.base.util.MsBusinessRequest;

/**
 * A room kept on this device, entered at once (there is no connection to wait for): entering and
 * leaving it, its server recording and the audio played into it are state changes reported to the
 * listeners. An audio "plays" for the duration the TTS download recorded for its file
 * (MsBusinessRequest), with progress every 200 ms. No camera or microphone media is produced.
 */
class ZRTCEngine implements IRTC {
    private static final int PROGRESS_PERIOD_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private RoomInfoBase room;
    private OnRoomListener roomListener;
    private IMediaDataCallback mediaCallback;
    private boolean videoCallbackEnabled;
    private boolean audioCallbackEnabled;
    private int videoTimerPeriod;
    private boolean recording;

    private OnPlayNoticeListener playListener;
    private int playDuration;
    private long playStartedAt;
    private long playedBeforePause;
    private boolean paused;
    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            OnPlayNoticeListener listener = playListener;
            if (listener == null || paused) {
                return;
            }
            int position = played();
            if (position >= playDuration) {
                playListener = null;
                listener.onPlayNotice(OnPlayNoticeListener.PLAY_STOP, playDuration);
                return;
            }
            listener.onPlayProgressNotify(position);
            handler.postDelayed(this, Math.min(PROGRESS_PERIOD_MS, playDuration - position));
        }
    };

    @Override
    public void init(Context context, LicenceInfo info, final OnInitListener listener) {
        if (info == null || (TextUtils.isEmpty(info.userId) && TextUtils.isEmpty(info.serialNumber))) {
            handler.post(() -> listener.onError("1001", "RTC初始化参数为空"));
            return;
        }
        initialized = true;
        handler.post(listener::onSuccess);
    }

    @Override
    public void enterRoom(final RoomInfoBase roomInfo, ViewGroup renderView, final OnRoomListener listener) {
        if (!initialized || roomInfo == null || TextUtils.isEmpty(roomInfo.roomId)) {
            handler.post(listener::onError);
            return;
        }
        room = roomInfo;
        roomListener = listener;
        // the room is on this device: it is entered at once
        listener.onSuccess(self());
    }

    @Override
    public void removeRoom(final OnGeneralListener listener) {
        final OnRoomListener left = roomListener;
        final UserData me = self();
        room = null;
        roomListener = null;
        handler.post(() -> {
            if (left != null) {
                left.onLeaveRoom(0, me);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void release() {
        stopPlaying();
        recording = false;
        room = null;
        roomListener = null;
        mediaCallback = null;
        initialized = false;
    }

    @Override
    public void registerMediaCallbackEvent(IMediaDataCallback callback) {
        mediaCallback = callback;
    }

    @Override
    public void setAudioAndVideoCallbackEnable(boolean video, boolean audio) {
        videoCallbackEnabled = video;
        audioCallbackEnabled = audio;
        if (!video && !audio && mediaCallback != null) {
            mediaCallback.onCancelDataCallback();
        }
    }

    @Override
    public void setVideoTimerPeriod(int periodMs) {
        videoTimerPeriod = periodMs;
    }

    @Override
    public void startRecord(String serialNumber, final OnRecordListener listener) {
        if (room == null || TextUtils.isEmpty(serialNumber)) {
            handler.post(() -> listener.onError("未进入房间，无法开启云端录制"));
            return;
        }
        recording = true;
        handler.post(() -> listener.onSuccess("server"));
    }

    @Override
    public void endRecord(final OnGeneralListener listener) {
        final boolean wasRecording = recording;
        recording = false;
        handler.post(() -> {
            if (wasRecording) {
                listener.onSuccess();
            } else {
                listener.onError(-1, "云端录制未开启");
            }
        });
    }

    @Override
    public void playTTS(TtsRequestEntity entity, final OnPlayNoticeListener listener) {
        String fileId = entity == null ? null : MsBusinessRequest.getFileIdByTtsContent(entity.ttsContent);
        if (room == null || TextUtils.isEmpty(fileId)) {
            handler.post(() -> listener.onFailure(new Exception(room == null ? "未进入房间" : "TTS音频未合成")));
            return;
        }
        play(MsBusinessRequest.getDuraionByFileId(fileId), listener);
    }

    /**
     * The file id is the last segment of the file url (ChatConfig.getFileUrlForFileId).
     */
    @Override
    public void playAudio(String url, final OnPlayNoticeListener listener) {
        if (room == null || TextUtils.isEmpty(url)) {
            handler.post(() -> listener.onFailure(new Exception(room == null ? "未进入房间" : "音频地址为空")));
            return;
        }
        play(MsBusinessRequest.getDuraionByFileId(Uri.parse(url).getLastPathSegment()), listener);
    }

    private void play(int duration, OnPlayNoticeListener listener) {
        stopPlaying();
        playListener = listener;
        playDuration = Math.max(duration, 0);
        playedBeforePause = 0;
        paused = false;
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            if (playListener == listener) {
                listener.onPlayNotice(OnPlayNoticeListener.PLAY_START, playDuration);
                handler.post(playTick);
            }
        });
    }

    private int played() {
        return (int) (playedBeforePause + (paused ? 0 : SystemClock.uptimeMillis() - playStartedAt));
    }

    @Override
    public void pauseAudio(final OnGeneralListener listener) {
        if (playListener == null || paused) {
            handler.post(() -> listener.onError(-1, "没有正在播放的音频"));
            return;
        }
        playedBeforePause = played();
        paused = true;
        handler.removeCallbacks(playTick);
        handler.post(listener::onSuccess);
    }

    @Override
    public void resumeAudio(final OnGeneralListener listener) {
        if (playListener == null || !paused) {
            handler.post(() -> listener.onError(-1, "没有暂停的音频"));
            return;
        }
        paused = false;
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(playTick);
        handler.post(listener::onSuccess);
    }

    @Override
    public void stopAudio(final OnGeneralListener listener) {
        stopPlaying();
        if (listener != null) {
            handler.post(listener::onSuccess);
        }
    }

    private void stopPlaying() {
        handler.removeCallbacks(playTick);
        playListener = null;
        paused = false;
    }

    @Override
    public void startScreenShare(Activity activity, OnScreenSharedListener listener) {
        ScreenShareActivity.request(activity, listener);
    }

    @Override
    public void closeScreenShare() {
        ScreenShareActivity.stopSharing();
    }

    private UserData self() {
        return room == null ? null : new UserData(room.userId, room.userName, room.userData);
    }
}
