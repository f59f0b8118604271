/*
 * Keeps one lazily created instance that holds at most one MediaPlayer for R.raw.sdk_call.
 * playMusic stops and releases any earlier player before creating a new one. The completion
 * listener restarts playback, so the sound repeats until stopMusic or releaseMusic runs.
 * releaseMusic also drops the instance, so the next getInstance builds a new one.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.pelnerex.ai.commonlib.R;

public class PlaySoundUtil {
    private static PlaySoundUtil mPlaySoundUtil;
    private MediaPlayer mMediaPlayer;

    private PlaySoundUtil() {

    }

    public static PlaySoundUtil getInstance() {
        if (mPlaySoundUtil == null) {
            mPlaySoundUtil = new PlaySoundUtil();
        }
        return mPlaySoundUtil;
    }


    /**
     * 播放提示音乐
     */
    public void playMusic(Context context) {
        // Releases the earlier player first so repeated calls do not stack players.
        stopMusic();
        // 创建一个MediaPlayer
        mMediaPlayer = MediaPlayer.create(context, R.raw.sdk_call);
        // 为mediaPlayer播放器设置一个监听器
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaPlayer != null) {
                    // Restarts whichever player the field holds at completion, which loops the
                    // sound.
                    mMediaPlayer.start();
                }
            }
        });
        mMediaPlayer.start();
    }

    /**
     * 停止播放
     */
    public void stopMusic() {
        if (mMediaPlayer == null)
            return;
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
            }
            // Release runs even when nothing is playing, and clearing the field makes later calls
            // see no player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void releaseMusic() {
        if (mMediaPlayer != null) {
            stopMusic();
            mMediaPlayer = null;
        }
        mPlaySoundUtil = null;
    }
}
