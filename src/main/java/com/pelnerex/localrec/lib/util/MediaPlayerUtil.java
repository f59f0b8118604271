/*
 * Plays WAV clips through one static WavPlayer, which initPlayer creates on first use and then
 * reuses. getMediaPlayer returns a lazily created singleton and resets the static FILE_PATH on
 * every call, so playTips resolves names against the folder chosen by the last setIsTest value.
 * Each play method loads a file with initPlayer, starts playback and installs a completion
 * listener. That listener posts results through a main-looper handler to OnMediaListener,
 * OnAudioListener or OnTipsMediaListener. The flags mIsPlayProcessTTS and mIsInterrupt are shared
 * between the play methods and these callbacks, and onProgress forwards progress only while
 * mIsPlayProcessTTS is true.
 */
package com.pelnerex.localrec.lib.util;

import android.os.Handler;
import android.os.Looper;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;

public class MediaPlayerUtil implements WavPlayer.OnProgressListener {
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
    /**
     * Mutable default speed, read at call time by playTTS(String), playTipsNotShowHint and
     * playTips.
     */
    public static float TTS_SPEED = 1.0f;

    private final String TAG = "MediaPlayerUtil";

    /**
     * Null until getMediaPlayer runs; with a null parent, new File(FILE_PATH, name) in playTips
     * treats the name as the whole path.
     */
    public static String FILE_PATH;
    public OnMediaListener mMediaListener;
    public OnTipsMediaListener mOnTipsMediaListener;
    private OnAudioListener mOnAudioListener;
    private static boolean mIsTestDebug;
    /**
     * Starts true; onProgress forwards progress to mMediaListener only while this is true.
     */
    private static boolean mIsPlayProcessTTS = true;

    private static MediaPlayerUtil mediaPlayerUtil;
    /**
     * Static, so every instance shares one player; destoryMediaPlayer clears it and the next
     * initPlayer builds a new one.
     */
    private static WavPlayer player;
    /**
     * Main-looper handler, so listener callbacks run on the main thread whichever thread WavPlayer
     * reports from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private float currPlayedProportion;
    private boolean isPlay;
    private TTSAudioRecordHelper mTTSAudioRecordHelper;

    /**
     * Kept so that a player created later in initPlayer also receives the helper, and pushed at
     * once to a player that already exists.
     */
    public void setTTSAudioRecordHelper(TTSAudioRecordHelper mHelper) {
        mTTSAudioRecordHelper = mHelper;
        if (player != null) {
            player.setTTSAudioRecordHelper(mTTSAudioRecordHelper);
        }
    }


    public float getCurrPlayedProportion() {
        return currPlayedProportion;
    }

    public MediaPlayerUtil() {}

    public static void setIsTest(boolean isTest) {
        mIsTestDebug = isTest;
    }

    /**
     * The folder is picked again on each call, so a change made through setIsTest takes effect at
     * the next getMediaPlayer call.
     */
    public static MediaPlayerUtil getMediaPlayer() {
        if (null == mediaPlayerUtil) {
            mediaPlayerUtil = new MediaPlayerUtil();
        }
        if (mIsTestDebug) {
            FILE_PATH = MsFileUtils.getTestTtsFolder();
        } else {
            FILE_PATH = MsFileUtils.getTtsFolder();
        }
        return mediaPlayerUtil;
    }

    public boolean isPlayProcessTTS() {
        return mIsPlayProcessTTS;
    }

    /**
     * Set true by every play method; playTips clears it for VOICE_CUSTOMIZE, and completion
     * callbacks set it back.
     */
    private boolean mIsInterrupt = true;

    public boolean isInterrupt() {
        return mIsInterrupt;
    }

    /**
     * True if either the manual isPlay flag or the player reports playback; isPlay is reset when a
     * player is created or close runs.
     */
    public boolean isPlaying() {
        if (null != player) {
            return isPlay || player.isPlaying();
        }
        return isPlay;
    }

    public boolean isPaused() {
        if (null != player) {
            return  player.isPaused();
        }
        return false;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void playTTS(String wavFilePath) {
        playTTS(wavFilePath, TTS_SPEED);
    }
    public void destoryMediaPlayer(){
        if(player != null){
           player.release();
           player = null;
        }
    }
    /**
     * On a data source error, mMediaListener is called only when set.
     */
    public void playTTS(String wavFilePath, float speed) {
        // The data source must load before startPlay; a nonzero status reaches both error
        // listeners and playback never starts.
        mIsInterrupt = true;
        int errCode = initPlayer(wavFilePath, speed);
        if (errCode != 0) {
            MsLog.e(TAG, "播放tips异常：status:" + errCode + ", path:" + wavFilePath);
            if (mMediaListener != null) {
                mMediaListener.onError("播放文件异常：" + errCode);
            }
            if (mOnAudioListener != null) {
                mOnAudioListener.onError("播放文件异常：" + errCode);
            }
            return;
        }
        mIsPlayProcessTTS = true;
        player.startPlay();
        if (null != mOnAudioListener) {
            mOnAudioListener.onStart();
        }
        // The two callbacks go to different listeners: onNormallyComplete reaches OnAudioListener,
        // and onComplete reaches OnMediaListener.
        player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
            @Override
            public void onNormallyComplete() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mOnAudioListener) {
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
                        if (null != mMediaListener) {
                            mMediaListener.onCompletion();
                        }
                    }
                });
            }
        });
    }

    public void playTipsNotShowHint(String wavFilePath) {
        playTipsNotShowHint(wavFilePath, -1);
    }

    /**
     * A tipType of -1 plays with no completion listener, so the previous clip's listener does
     * not fire for it, and mIsPlayProcessTTS stays false until a later call resets it.
     */
    public void playTipsNotShowHint(String wavFilePath, final int tipType) {
        // Cleared before loading so onProgress stays silent during the tip; restored to true if
        // loading fails.
        mIsPlayProcessTTS = false;  //非TTS，例如脸部偏移
        mIsInterrupt = true;
        int errCode = initPlayer(wavFilePath, TTS_SPEED);
        if (errCode != 0) {
            mIsPlayProcessTTS = true;
            return;
        }
        player.startPlay();
        player.setOnCompleteListener(null);
        if (-1 != tipType) {
            player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
                @Override
                public void onNormallyComplete() {

                }

                @Override
                public void onComplete() {
                    mIsPlayProcessTTS = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mOnTipsMediaListener) {
                                mOnTipsMediaListener.onTipsCompletion(tipType, null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Variant whose caller picks the TTS flag and a start offset, timeMillis, which goes to
     * setDataSource; with tipType -1 it leaves any earlier completion listener in place.
     */
    public void playTipsNotShowHint(String wavFilePath, final int tipType, boolean isTTS, long timeMillis) {
        mIsPlayProcessTTS = isTTS;
        mIsInterrupt = true;
        int errCode = initPlayer(wavFilePath, TTS_SPEED, timeMillis);
        if (errCode != 0) {
            mIsPlayProcessTTS = true;
            return;
        }
        player.startPlay();
        if (-1 != tipType) {
            player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
                @Override
                public void onNormallyComplete() {

                }

                @Override
                public void onComplete() {
                    mIsPlayProcessTTS = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mOnTipsMediaListener) {
                                mOnTipsMediaListener.onTipsCompletion(tipType, null);
                            }
                        }
                    });
                }
            });
        }
    }

    public void playTips(String wavFileName, final String content, final int tipType) {
        playTips(wavFileName, content, tipType, TTS_SPEED);
    }

    private int initPlayer(String filePath, float speed) {
        return initPlayer(filePath, speed, 0l);
    }

    /**
     * Calls maybeInterrupt on the helper before the new clip is loaded, creates the player only
     * once and registers this object for progress; callers treat a returned 0 as success.
     */
    private int initPlayer(String filePath, float speed, long timeMillis) {
        if (mTTSAudioRecordHelper != null) {
            mTTSAudioRecordHelper.maybeInterrupt();
        }

        if (player == null) {
            isPlay = false;
            player = new WavPlayer();
            player.setOnProgressListener(this);
            player.setTTSAudioRecordHelper(mTTSAudioRecordHelper);
        }
        return player.setDataSource(filePath, speed, timeMillis);
    }

    public void setIsInterrupt(int tipType) {
        // Only VOICE_CUSTOMIZE disables interruption: tipType 9 gives false, and 5 gives true.
        mIsInterrupt = (VOICE_CUSTOMIZE != tipType);
    }

    private void playTips(String wavFileName, final String content, final int tipType, float speed) {
        // The name is joined to the current FILE_PATH, so getMediaPlayer must have run for the
        // right folder to be used.
        final String wavFilePath = new File(FILE_PATH, wavFileName).getAbsolutePath();
        int errCode = initPlayer(wavFilePath, speed);
        if (errCode != 0) {
            mIsPlayProcessTTS = true;
            mIsInterrupt = true;
            MsLog.e(TAG, "播放tips异常：status:" + errCode + ", path:" + wavFilePath);
            // Unlike playTipsNotShowHint, failure here is reported to whichever listeners are set.
            if (mMediaListener != null) {
                mMediaListener.onError("播放tips异常：" + errCode);
            }
            if (mOnAudioListener != null) {
                mOnAudioListener.onError("播放tips异常：" + errCode);
            }
            return;
        }
        // Reset on success as well as on failure, so a tip never leaves progress forwarding off.
        mIsPlayProcessTTS = true;
        mIsInterrupt = (VOICE_CUSTOMIZE != tipType);
        // OnTipsMediaListener.onStart fires before startPlay, and OnAudioListener.onStart fires
        // after it.
        if (mOnTipsMediaListener != null) {
            mOnTipsMediaListener.onStart(tipType, content);
        }

        player.startPlay();
        if (mOnAudioListener != null) {
            mOnAudioListener.onStart();
        }


        player.setOnCompleteListener(new WavPlayer.OnCompleteListener() {
            @Override
            public void onNormallyComplete() {
                // The flags are reset only if the matching listener is set when the posted
                // runnable runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mOnAudioListener) {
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
                        if (null != mOnTipsMediaListener) {
                            mIsPlayProcessTTS = true;
                            mIsInterrupt = true;
                            mOnTipsMediaListener.onTipsCompletion(tipType, content);
                        }
                    }
                });
            }
        });

    }

    public void setTtsSpeed(float speed) {
    }

    /**
     * Pause applies only to a playing player and resume only to a paused one; any other state
     * returns false.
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

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stopPlay();
        }
    }

    /**
     * release runs inside destoryMediaPlayer, which also clears the player, so the block below
     * finds it null.
     */
    public void close() {
        isPlay = false;
        destoryMediaPlayer();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Returns 0 when no player exists.
     */
    public long getCurrPosition() {
        if (null != player) {
            return player.getCurrPosition();
        }
        return 0;
    }

    @Override
    public void onProgress(long currPostion, long duration) {
        // Fraction of the clip played: position 1500 with duration 6000 gives 0.25; a duration of
        // 0 yields NaN or Infinity, which is stored as is.
        currPlayedProportion = (float) currPostion / (float) duration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The TTS flag is read when the runnable runs on the main thread, not when the
                // progress was reported.
                if (null != mMediaListener && mIsPlayProcessTTS) {
                    mMediaListener.onProgress(currPlayedProportion);
                }
            }
        });

    }

    public void setOnMediaListener(OnMediaListener mediaListener) {
        this.mMediaListener = mediaListener;
    }

    public void setOnAudioListener(OnAudioListener listener) {
        this.mOnAudioListener = listener;
    }

    public void setOnTipsMediaListener(OnTipsMediaListener listener) {
        this.mOnTipsMediaListener = listener;
    }


    /**
     * Gets onStart and onError from playTTS and playTips, and onCompletion on normal completion.
     */
    public interface OnAudioListener {
        void onStart();

        void onCompletion();

        void onError(String error);
    }

    public interface OnMediaListener {
        void onCompletion();

        void onError(String errMsg);

        void onProgress(float /** 取值范围[0,1] */ value);
    }

    /**
     * Receives tipType and content back on start and completion, so the caller can tell which tip
     * finished.
     */
    public interface OnTipsMediaListener {
        void onStart(int tipType, String content);

        void onTipsCompletion(int tipType, String content);

        void onError(String errMsg);
    }
}
