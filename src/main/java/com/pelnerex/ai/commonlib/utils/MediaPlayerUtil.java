/*
 * Plays WAV clips through one shared WavPlayer held by a lazily created singleton, and relays
 * start, progress, completion and error events to three optional listeners. Every play method goes
 * through initPlayer, which interrupts the record helper, builds the player on first use and loads
 * the file; a nonzero status aborts the play. Completion and progress callbacks are posted to the
 * main looper, while start and error callbacks run on the calling thread. Two shared flags shape
 * the events: mIsPlayProcessTTS gates progress forwarding, and mIsInterrupt turns false only for a
 * VOICE_CUSTOMIZE tip.
 */
package com.pelnerex.ai.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class MediaPlayerUtil implements WavPlayer.OnProgressListener {
    private final String TAG = "MediaPlayerUtil";
    /**
     * Tip ids handed to playTips and echoed back to the tips listener; of these, only
     * VOICE_CUSTOMIZE changes behaviour here, by making isInterrupt report false while that tip
     * plays.
     */
    public static final int VOICE_RETRY_ANSWER = 1;
    public static final int VOICE_ID_ERROR = 2;
    public static final int VOICE_TTS_ERROR = 3;
    public static final int VOICE_TTS_TEST = 4;
    public static final int VOICE_FACE_FRAME_PROMPT = 5;
    public static final int VOICE_FACE_LESS_NUM = 6;
    public static final int VOICE_FACE_OUT_NUM = 7;
    public static final int VOICE_FACE_FRAME_PROMPT_FACE = 8;
    public static final int VOICE_CUSTOMIZE = 9;
    public static final int VOICE_ASR_GUIDE_LANGUAGE = 16;
    public static final int VOICE_PDF_AUDIO = 17;
    public static final int VOICE_IDCARD_GUIDE_LANGUAGE = 18;
    private static MediaPlayerUtil mediaPlayerUtil;
    /**
     * Static and shared by every play; it is released and nulled by destoryMediaPlayer, and the
     * next initPlayer builds a fresh one.
     */
    private static WavPlayer player;
    private boolean isPlay;
    /**
     * Default speed for the overloads that take no speed: playTTS(String), both
     * playTipsNotShowHint variants and the three-argument playTips.
     */
    public static float TTS_SPEED = 1.0F;
    /**
     * Base folder that playTips joins with its file name; it is rewritten on every getMediaPlayer
     * call, so a change made by setIsTest takes effect only at the next getMediaPlayer.
     */
    public static String FILE_PATH;
    private static boolean mIsTestDebug;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAudioListener mOnAudioListener;
    private TTSAudioRecordHelper mTTSAudioRecordHelper;

    /**
     * Stores the helper for players built later by initPlayer and also pushes it into the current
     * player, if one exists.
     */
    public void setTTSAudioRecordHelper(TTSAudioRecordHelper TTSAudioRecordHelper) {
        this.mTTSAudioRecordHelper = TTSAudioRecordHelper;
        if (null != player) {
            player.setTTSAudioRecordHelper(TTSAudioRecordHelper);
        }
    }

    /**
     * Last ratio computed in onProgress; it is never reset, so until the new clip reports progress
     * it still holds the previous clip's value.
     */
    public float getCurrPlayedProportion() {
        return currPlayedProportion;
    }

    public static void setIsTest(boolean isTest) {
        mIsTestDebug = isTest;
    }

    /**
     * Creates the singleton on first call, then picks the test or normal TTS folder from
     * mIsTestDebug on every call.
     */
    public static MediaPlayerUtil getMediaPlayer() {
        if (mediaPlayerUtil == null) {
            mediaPlayerUtil = new MediaPlayerUtil();
        }
        if (mIsTestDebug) {
            FILE_PATH = MsFileUtils.getTestTtsFolder();
        } else {
            FILE_PATH = MsFileUtils.getTtsFolder();
        }
        return mediaPlayerUtil;
    }

    /**
     * Static and true by default; while false, onProgress still records the ratio but stops
     * forwarding it to mMediaListener.
     */
    private static boolean mIsPlayProcessTTS = true;
    private boolean mIsInterrupt = true;

    public boolean isPlayProcessTTS() {
        return mIsPlayProcessTTS;
    }

    public boolean isInterrupt() {
        return mIsInterrupt;
    }

    /**
     * isPlay is changed only by setIsPlay, by initPlayer when it builds a new player, and by
     * close, so callers can report playing before the player itself has started.
     */
    public boolean isPlaying() {
        if (player != null) {
            return isPlay || player.isPlaying();
        }
        return isPlay;
    }

    public boolean isPaused() {
        if (player != null) {
            return player.isPaused();
        }
        return false;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void playTTS(String fileName) {
        playTTS(fileName, TTS_SPEED);
    }

    public void destoryMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

    }

    /**
     * A nonzero status from initPlayer means the file could not be loaded: both media and audio
     * listeners get onError and nothing plays. The completion listener maps onNormallyComplete to
     * the audio listener and onComplete to the media listener, each posted to the main thread.
     */
    public void playTTS(String fileName, float ttsSpeed) {
        mIsInterrupt = true;
        int status = initPlayer(fileName, ttsSpeed);
        if (status != 0) {
            MsLog.e(TAG, "播放tips异常：status:" + status + ", path:" + fileName);
            if (mMediaListener != null) {
                mMediaListener.onError("播放文件异常：" + status);
            }
            if (mOnAudioListener != null) {
                mOnAudioListener.onError("播放文件异常：" + status);
            }
            return;
        }
        mIsPlayProcessTTS = true;
        player.startPlay();
        if (mOnAudioListener != null) {
            mOnAudioListener.onStart();
        }
        player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
            @Override
            public void onNormallyComplete() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnAudioListener != null) {
                            mOnAudioListener.onCompletion();
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaListener != null) {
                            mMediaListener.onCompletion();
                        }
                    }
                });
            }
        });
    }

    public void playTipsNotShowHint(String fileName) {
        playTipsNotShowHint(fileName, -1);
    }

    /**
     * Plays the path as given, without FILE_PATH, and turns progress forwarding off for this clip;
     * a failed load restores the flag and returns without telling any listener.
     */
    public void playTipsNotShowHint(String fileName, final int type) {
        mIsPlayProcessTTS = false;
        mIsInterrupt = true;
        int status = initPlayer(fileName, TTS_SPEED);
        if (status != 0) {
            mIsPlayProcessTTS = true;
            return;
        }
        player.startPlay();
        // With type -1 the completion listener is cleared, so the listener from the previous play
        // does not fire for this clip. mIsPlayProcessTTS also stays false until some later play
        // sets it again.
        player.setOnCompleteListener(null);
        if (-1 != type) {
            player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
                @Override
                public void onComplete() {
                    // Set on the player's callback thread before posting, so progress forwarding
                    // resumes as soon as the clip ends rather than when the main thread runs the
                    // callback.
                    mIsPlayProcessTTS = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnTipsMediaListener != null) {
                                mOnTipsMediaListener.onTipsCompletion(type, null);
                            }
                        }
                    });
                }

                @Override
                public void onNormallyComplete() {
                }
            });
        }
    }

    /**
     * Lets the caller choose whether progress is forwarded. Unlike the two-argument version, the
     * listener is not cleared when type is -1, so the one installed by an earlier play stays
     * attached.
     */
    public void playTipsNotShowHint(String fileName, final int type, boolean isPlayProcessTTS) {
        mIsPlayProcessTTS = isPlayProcessTTS;
        mIsInterrupt = true;
        int status = initPlayer(fileName, TTS_SPEED);
        if (status != 0) {
            mIsPlayProcessTTS = true;
            return;
        }
        player.startPlay();
        if (-1 != type) {
            player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
                @Override
                public void onComplete() {
                    mIsPlayProcessTTS = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnTipsMediaListener != null) {
                                mOnTipsMediaListener.onTipsCompletion(type, null);
                            }
                        }
                    });
                }

                @Override
                public void onNormallyComplete() {
                }
            });
        }
    }

    public void playTips(String fileName, String tipsText, int tipsId) {
        playTips(fileName, tipsText, tipsId, TTS_SPEED);
    }

    /**
     * Runs before every play: it interrupts the record helper first, then creates the player on
     * first use and wires this object as its progress listener. The returned status is 0 on
     * success; callers treat any other value as failure.
     */
    private int initPlayer(String fileName, float ttsSpeed) {
        if (null != mTTSAudioRecordHelper) {
            mTTSAudioRecordHelper.maybeInterrupt();
        }
        if (player == null) {
            isPlay = false;
            player = new WavPlayer();
            player.setOnProgressListener(this);
            player.setTTSAudioRecordHelper(mTTSAudioRecordHelper);
        }

        return player.setDataSource(fileName, ttsSpeed);
    }

    /**
     * Same rule playTips applies: a VOICE_CUSTOMIZE id gives false, any other id gives true.
     */
    public void setIsInterrupt(int tipsId) {
        mIsInterrupt = (tipsId != VOICE_CUSTOMIZE);
    }

    public void playTips(String fileName, final String tipsText, final int tipsId, float ttsSpeed) {
        // For example, with FILE_PATH "/tts" and fileName "hint.wav" the player loads
        // "/tts/hint.wav".
        String path = new File(FILE_PATH, fileName).getAbsolutePath();
        int status = initPlayer(path, ttsSpeed);
        // On failure both flags go back to true so a later play starts from the defaults; errors
        // reach the media and audio listeners but not the tips listener.
        if (status != 0) {
            mIsPlayProcessTTS = true;
            mIsInterrupt = true;
            MsLog.e(TAG, "播放tips异常：status:" + status + ", path:" + path);
            if (mMediaListener != null) {
                mMediaListener.onError("播放tips异常：" + status);
            }
            if (mOnAudioListener != null) {
                mOnAudioListener.onError("播放tips异常：" + status);
            }
            return;
        }
        mIsPlayProcessTTS = true;
        // From here until completion isInterrupt reports false for a custom tip and true for every
        // other id.
        mIsInterrupt = (tipsId != VOICE_CUSTOMIZE);
        if (mOnTipsMediaListener != null) {
            mOnTipsMediaListener.onStart(tipsId, tipsText);
        }
        player.startPlay();
        if (mOnAudioListener != null) {
            mOnAudioListener.onStart();
        }
        player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
            @Override
            public void onNormallyComplete() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnAudioListener != null) {
                            // The flag is reset only when an audio listener is set; with none, it
                            // keeps the value chosen at start until another play sets it.
                            mIsInterrupt = true;
                            mOnAudioListener.onCompletion();
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnTipsMediaListener != null) {
                            // Both flags are restored only when a tips listener is set, inside the
                            // posted runnable on the main thread.
                            mIsPlayProcessTTS = true;
                            mIsInterrupt = true;
                            mOnTipsMediaListener.onTipsCompletion(tipsId, tipsText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns false without touching the player when there is none or it is not playing; otherwise
     * returns the player's own result.
     */
    public boolean pause() {
        if (player != null && player.isPlaying()) {
            return player.pause();
        }
        return false;
    }

    public boolean resume() {
        if (player != null && player.isPaused()) {
            return player.resume();
        }
        return false;
    }

    /**
     * Acts only while the player reports playing, so a paused clip is left as it is.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stopPlay();
        }
    }

    /**
     * Releases the shared player and drops it, so the next play builds a fresh WavPlayer.
     * destoryMediaPlayer releases and drops it first, so the later check finds no player.
     */
    public void close() {
        isPlay = false;
        destoryMediaPlayer();
        if (player != null) {
            player.release();
            player = null;
        }

    }

    public void setTtsSpeed(float speed) {


    }

    private float currPlayedProportion = 0.0F;

    @Override
    public void onProgress(long cur, long total) {
        // Multiplying by 1.0F forces float division: cur 30 and total 120 give 0.25 instead of
        // integer 0. A total of 0 yields NaN or Infinity rather than an exception.
        currPlayedProportion = 1.0F * cur / total;
        // The runnable reads the field when it runs, so it may forward a ratio newer than the one
        // computed in this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMediaListener != null && mIsPlayProcessTTS) {
                    mMediaListener.onProgress(currPlayedProportion);
                }
            }
        });
    }

    public OnMediaListener mMediaListener;
    public OnTipsMediaListener mOnTipsMediaListener;

    public void setOnMediaListener(OnMediaListener onMediaListener) {
        mMediaListener = onMediaListener;
    }

    public void setOnAudioListener(OnAudioListener onAudioListener) {
        mOnAudioListener = onAudioListener;
    }

    public void setOnTipsMediaListener(OnTipsMediaListener onTipsMediaListener) {
        mOnTipsMediaListener = onTipsMediaListener;
    }

    /**
     * Completion reports the tipsId given at start; playTipsNotShowHint reports its type and a
     * null text.
     */
    public interface OnTipsMediaListener {

        void onStart(int tipsId, String tipsText);

        void onTipsCompletion(int tipsId, String tipsText);

        void onError(String msg);
    }

    public interface OnMediaListener {

        void onProgress(float p);

        void onCompletion();

        void onError(String errorMsg);
    }

    public interface OnAudioListener {

        void onStart();

        void onCompletion();

        void onError(String errorMsg);
    }
}
