/*
 * Plays audio through one MediaPlayer held in a static field, either any file path at a chosen
 * speed (paly) or one of five local prompt files picked by a VOCIE_* type (playTips). Each play
 * call runs initPlayer to create or reset the player and attach its listeners, then calls
 * prepareAsync; onPrepared starts playback and a background thread that polls the position to
 * report progress. Results go to the single registered OnTipsMediaListener, and isPlayerError, set
 * by the error listener, blocks the completion callback that follows an error. getMediaPlayer
 * returns the lazily created instance and recomputes FILE_PATH from mIsTestDebug on every call, so
 * setIsTest takes effect at the next getMediaPlayer.
 */
package com.pelnerex.ai.audiorecordlib.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.pelnerex.ai.audiorecordlib.util.AuditionTTSManager;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;

public class MediaPlayerUtil {
    private final String TAG = "MediaPlayerUtil";

    /**
     * Created on the first getMediaPlayer call and never cleared; close releases only the player,
     * not this instance.
     */
    private static MediaPlayerUtil mediaPlayerUtil;
    /**
     * Static and shared by every caller; it is null before the first play and after close, so each
     * method that touches it either checks for null or goes through initPlayer.
     */
    private static MediaPlayer player;
    public final static int VOCIE_RETRY_ANSWER = 1;// 重复回答
    public final static int VOCIE_ID_ERROR = 2;// 身份不一致
    public final static int VOCIE_TTS_ERROR = 3;// TTS错误
    public final static int VOCIE_TTS_TEST = 4;// TTS测试
    public final static int VOCIE_RETRY_ANSWER_AGAIN = 5;// 请重新作答

    public static boolean mIsTestDebug;// 是否开启debug测试，使用测试TTS文件夹
    /**
     * Static, so setTtsSpeed through any reference changes the speed for later paly(String) and
     * playTips calls.
     */
    public static float TTS_SPEED = 1.0f;//播放调节的倍速

    /**
     * Stays null until getMediaPlayer runs; new File(null, name) then resolves to the bare file
     * name.
     */
    public static String FILE_PATH = null;//本地TTS 变速音频文件夹
    public OnTipsMediaListener mOnTipsMediaListener;
    /**
     * tips and type are written only by playTips and passed to onTipsCompletion, so after paly the
     * completion callback repeats the last prompt's values, or 0 and null if no prompt has played.
     */
    String tips;
    int type;
    /**
     * False only while a prompt from playTips is being prepared or played; paly, errors and
     * completion set it back to true.
     */
    public static boolean mIsPlayProcessTTS = true;
    /**
     * Set by onErrorListener and cleared in initPlayer, so one error blocks completion only for
     * the current playback.
     */
    boolean isPlayerError = false;
    boolean isDebugOrError = false;

    /**
     * Called once prepareAsync finishes; startProgress must follow start(), because its loop ends
     * at once if the player is not yet playing.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            startProgress();
        }
    };

    public static MediaPlayerUtil getMediaPlayer() {
        if (mediaPlayerUtil == null) {
            mediaPlayerUtil = new MediaPlayerUtil();
        }
        // Runs on every call, so a setIsTest change switches the folder at the next
        // getMediaPlayer, not immediately.
        if (mIsTestDebug) {
            FILE_PATH = MsFileUtils.getTestTtsFolder();
        } else {
            FILE_PATH = MsFileUtils.getTtsFolder();
        }

        return mediaPlayerUtil;
    }

    public static void setIsTest(boolean isTest) {
        MediaPlayerUtil.mIsTestDebug = isTest;
    }

    public boolean isPlayProcessTTS() {
        return mIsPlayProcessTTS;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void setTtsSpeed(float ttsSpeed) {
        this.TTS_SPEED = ttsSpeed;
    }

    public void paly(String audioPath) {
        paly(audioPath, TTS_SPEED);
    }

    /**
     * reset returns the player to the idle state so setDataSource can be called again; any
     * exception thrown here is swallowed.
     */
    public void destoryMediaPlayer() {
        try {
            if (player != null) {
                player.reset();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放变速的音频
     *
     * @param audioPath 音频文件路径
     * @param speed     播放的速度
     */
    public void paly(String audioPath, float speed) {
        // initPlayer runs first because setDataSource only works on a new or reset player.
        initPlayer();
        try {
            mIsPlayProcessTTS = true;
            isDebugOrError = false;
            player.setDataSource(audioPath);
            // Speed is applied before prepareAsync; below API 23 it is ignored and playback runs
            // at normal speed.
            setPlayerSpeed(player, speed);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures raised synchronously, such as an unreadable path, arrive here; errors
            // during preparation or playback come through onErrorListener.
            if (mOnTipsMediaListener != null) {
                mOnTipsMediaListener.onError(e.getMessage());
            }
        }
    }

    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlayerError = true;
            mIsPlayProcessTTS = true;
            MsLog.e(TAG, "Meida_Error 播放异常:" + what + " " + extra);
            if (mOnTipsMediaListener != null) {
                mOnTipsMediaListener.onError("播放异常:" + what + " " + extra);
            }
            // Returning false makes MediaPlayer also invoke the completion listener, which is why
            // playerCompletion checks isPlayerError.
            return false;
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playerCompletion(mp);
        }
    };

    private void playerCompletion(MediaPlayer player) {
        if (player != null) {
            int curPosition = player.getCurrentPosition();
            int pduration = player.getDuration();
            //存在播放异常后 会再次走播放完成回调，拦截一下
            if (isPlayerError) {
                MsLog.e(TAG, "_________________onCompletion 播放异常 isPlaying:" + player.isPlaying() + ", CurrentPosition:" + curPosition + ", Duration:" + pduration);
                return;
            }
            MsLog.e(TAG, "_________________onCompletion isPlaying:" + player.isPlaying() + ", CurrentPosition:" + curPosition + ", Duration:" + pduration);

            // The completion callback fires only if the player has stopped and a listener is set;
            // mIsPlayProcessTTS is reset only when a listener exists.
            if (player != null && !player.isPlaying()) {
                if (mOnTipsMediaListener != null) {
                    mIsPlayProcessTTS = true;
                    mOnTipsMediaListener.onTipsCompletion(type, tips);
                }
                isDebugOrError = false;
            }
        }
    }

    private void setPlayerSpeed(MediaPlayer player, float speed) {
        // PlaybackParams exists from API 23 (M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams playbackParams = player.getPlaybackParams();
            playbackParams.setSpeed(speed);
            player.setPlaybackParams(playbackParams);
        }
    }

    private void initPlayer() {
        // Cleared per playback so an earlier error does not hide this playback's completion.
        isPlayerError = false;
        if (player == null) {
            player = new MediaPlayer();
        } else {
            destoryMediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(onPreparedListener);
        player.setOnErrorListener(onErrorListener);
        player.setOnCompletionListener(onCompletionListener);
    }

    /**
     * 播放本地提示音频
     *
     * @param type 提示类型，VOCIE_* 常量之一
     */
    public void playTips(Context context, int type, int position) {
        MsLog.e("当前tips播报语速:" + TTS_SPEED);
        initPlayer();

        // Marks a prompt as playing; the catch block and playerCompletion set it back.
        mIsPlayProcessTTS = false;
        try {
            String cacheName = "";
            // For example type 2 (VOCIE_ID_ERROR) selects local_tts_portrait_002.mp3 inside
            // FILE_PATH; a type matching no case leaves cacheName as initialized.
            switch (type) {
                case VOCIE_RETRY_ANSWER:
                    cacheName = "local_tts_portrait_001.mp3";
                    break;
                case VOCIE_ID_ERROR:
                    cacheName = "local_tts_portrait_002.mp3";
                    break;
                case VOCIE_TTS_ERROR:
                    cacheName = "local_tts_portrait_003.mp3";
                    break;
                case VOCIE_TTS_TEST:
                    cacheName = "local_tts_portrait_004.mp3";
                    break;
                case VOCIE_RETRY_ANSWER_AGAIN:
                    cacheName = "local_tts_portrait_005.mp3";
                    break;
            }
            //播放路径
            String path = new File(FILE_PATH, cacheName).getAbsolutePath();
            String tts = AuditionTTSManager.RemindTTS_MAP.get(cacheName);//播报文本内容

            // onStart runs before setDataSource, so a listener can receive onStart followed by
            // onError when the file cannot be opened.
            if (mOnTipsMediaListener != null) {
                mOnTipsMediaListener.onStart(type, tts);
            }
            player.setDataSource(path);
            isDebugOrError = true;
            // Kept for onTipsCompletion, which then receives the same type and text as onStart.
            this.type = type;
            tips = tts;
            setPlayerSpeed(player, TTS_SPEED);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "播放异常:" + e.getMessage());
            mIsPlayProcessTTS = true;
            if (mOnTipsMediaListener != null) {
                mOnTipsMediaListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Only a playing player is stopped; a stopped player needs a reset before the next play,
        // which both play methods get through initPlayer.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 继续
     */
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    // 上报播放器播放进度
    private void startProgress() {
        // Reads the duration once, then every 150 ms reports position divided by duration until
        // playback stops or comes within 200 ms of the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int duration = 0;
                    if (player != null)
                        duration = player.getDuration();
                    int tag = 0;
                    // With duration 3000 the loop stops once the position reaches 2800; a duration
                    // under 200 ms skips the loop entirely.
                    while (player != null && player.isPlaying() && player.getCurrentPosition() < duration - 200) {
                        try {
                            Thread.sleep(150);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // tag counts the milliseconds slept and serves as a fallback clock.
                        tag += 150;

                        // Ends the thread if the listener was removed or close set the player to
                        // null.
                        if (mOnTipsMediaListener == null) return;
                        if (player == null) return;
                        float percent = 0;
                        try {
                            int mPosition = player.getCurrentPosition();
                            // 由于音频做变速时，有些单独暂停，播放会存在当前录音播放时间小于200ms的情况，这种情况把tag播放时间给当前录音播放时间
                            if (tag > mPosition && mPosition < 200) {
                                mPosition = tag;
                            }

                            // Positions at or past the duration are capped at 1.
                            percent = mPosition < duration
                                    ? (float) mPosition / (float) duration
                                    : (float) 1;
                            mOnTipsMediaListener.onProgress(percent);
                        } catch (Exception e) {
                            MsLog.e(TAG, "startProgress 异常：" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    MsLog.e(TAG, "startProgress 异常：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 关闭播放器
     */
    public void close() {
        // reset runs before release, and nulling the field makes the next play create a fresh
        // MediaPlayer.
        destoryMediaPlayer();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setOnTipsMediaListener(OnTipsMediaListener onTipsMediaListener) {
        this.mOnTipsMediaListener = onTipsMediaListener;
    }

    /**
     * Callbacks for both play methods; onStart is sent only by playTips, and onProgress comes from
     * the background thread, not the main thread.
     */
    public interface OnTipsMediaListener {
        void onStart(int type, String msg);

        void onTipsCompletion(int type, String msg);

        void onError(String msg);

        void onProgress(float progress);
    }
}
