/*
 * Switches audio to communication mode with the speakerphone on, and later restores the mode and
 * speaker state it saved. mEnabled pairs the calls: a second enable keeps the first saved state,
 * and reset without enable does nothing.
 */
package com.pelnerex.localrec.lib.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 录制期间打开扬声器外放，结束后恢复原来的音频模式
 */
public class AudioSpeakerHelper {

    private final AudioManager mAudioManager;
    private int mOldMode;
    private boolean mOldSpeakerOn;
    private boolean mEnabled;

    public AudioSpeakerHelper(Context context) {
        // The application context avoids holding on to an Activity.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void enable() {
        if (mAudioManager == null || mEnabled) {
            return;
        }
        mOldMode = mAudioManager.getMode();
        mOldSpeakerOn = mAudioManager.isSpeakerphoneOn();
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setSpeakerphoneOn(true);
        mEnabled = true;
    }

    public void reset() {
        if (mAudioManager == null || !mEnabled) {
            return;
        }
        // Undoes the two settings in the reverse order enable applied them.
        mAudioManager.setSpeakerphoneOn(mOldSpeakerOn);
        mAudioManager.setMode(mOldMode);
        mEnabled = false;
    }
}
