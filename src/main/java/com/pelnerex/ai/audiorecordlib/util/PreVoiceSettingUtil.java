/*
 * Binds a settings panel on the given Activity: a three-step speech-rate radio group, a
 * listen-test button that animates while a sample sentence is turned into speech and played, and
 * an automatic/manual broadcast-mode radio group. The speed and mode choices are read from and
 * written to stored preferences through DoubleRecordConfig and MsSpUtils. The test path runs
 * getTestVoice, then a TTS request, then either an OnPlayVoice hand-off or downloadTTS and
 * playTTs. failTTS and stopAnimation end the test. initVoiceSpeedSettingView must run before
 * setVoiceSettingVisible, and the click listener must be set before it, because the views are
 * looked up there.
 */
package com.pelnerex.ai.audiorecordlib.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnerex.ai.audiorecordlib.common.MediaPlayerUtil;
import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.localrec.lib.model.TTSBean2;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreVoiceSettingUtil {
    public static final int DO_TYPE_AUTO = 1;
    public static int DO_TYPE_HAND = 2;
    /**
     * Static, so every instance and any other reader share one current mode; it defaults to manual
     * until initDoTypeView restores the stored value.
     */
    public static int mDoType = DO_TYPE_HAND;
    private final String TAG = PreVoiceSettingUtil.class.getName();
    /**
     * Speech-rate values that each radio button maps to; any other stored rate leaves no button
     * checked.
     */
    private final int VOICE_SMALL = 80;
    private final int VOICE_DEFAULT = 100;
    private final int VOICE_BIG = 120;
    private final int FRAME_DURATION = 333;
    protected OnPlayVoice onPlayVoice;
    /**
     * Current speech rate; it is also appended to the test text to form the cache key.
     */
    int speedTag = VOICE_DEFAULT;
    String voiceTestContent = "正在按照设置的语速为您播报试听内容，请确认当前语速是否能听清楚？";
    ImageView ivVoiceTest;
    TextView tvVoiceTest;
    LinearLayout llVoiceSetting, llDoType;
    View viewVoiceSettingLeft;
    RadioGroup mRgDoType;
    RadioButton mRbDoTypeAuto, mRbDoTypeHand;
    private View.OnClickListener voiceSettingLeftClickListener;
    private AnimationDrawable animationDrawable;
    /**
     * Cache from text plus rate (for example the sentence followed by "100") to either a TTS
     * fileId, when a delegate plays it, or a local file path after download.
     */
    private HashMap<String, String> mHashMap = new HashMap<>();
    private Activity mActivity;

    public PreVoiceSettingUtil(Activity activity) {
        mActivity = activity;
    }


    public void initVoiceSpeedSettingView() {
        //选择语速
        viewVoiceSettingLeft = mActivity.findViewById(R.id.view_voice_setting_left);
        // Passes the listener held at this moment, so setVoiceSettingLeftClickListener has to be
        // called before this method to take effect.
        viewVoiceSettingLeft.setOnClickListener(voiceSettingLeftClickListener);
        llVoiceSetting = (LinearLayout) mActivity.findViewById(R.id.view_voice_setting);
        ivVoiceTest = (ImageView) mActivity.findViewById(R.id.iv_voice_test);
        tvVoiceTest = (TextView) mActivity.findViewById(R.id.tv_voice_test);
        tvVoiceTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button until stopAnimation re-enables it, so it is turned back on
                // on completion, on failure, or when stopAnimation is called from outside.
                tvVoiceTest.setClickable(false);
                // The animation is built lazily on the first click; stopAnimation and playTTs
                // depend on it existing.
                if (animationDrawable == null) {
                    initAnim();
                    showFrameAnimByCode();
                    getTestVoice();

                } else if (animationDrawable.isRunning()) {
                    stopAnimation();
                    MediaPlayerUtil.getMediaPlayer().stop();
                } else {
                    showFrameAnimByCode();
                    getTestVoice();
                }
            }
        });

        RadioGroup radioGroup = (RadioGroup) mActivity.findViewById(R.id.rg_voice_speed);
        RadioButton rbSpeed0 = (RadioButton) mActivity.findViewById(R.id.rb_speed0);
        RadioButton rbSpeed1 = (RadioButton) mActivity.findViewById(R.id.rb_speed1);
        RadioButton rbSpeed2 = (RadioButton) mActivity.findViewById(R.id.rb_speed2);

        // Restores the saved manual rate, defaulting to 100, and pushes it to the active sound
        // rate even if it matches none of the three buttons.
        int handSoundRate = DoubleRecordConfig.getHandSoundRate(mActivity, VOICE_DEFAULT);
        speedTag = handSoundRate;
        if (handSoundRate == VOICE_SMALL) {
            rbSpeed0.setChecked(true);
        } else if (handSoundRate == VOICE_DEFAULT) {
            rbSpeed1.setChecked(true);
        } else if (handSoundRate == VOICE_BIG) {
            rbSpeed2.setChecked(true);
        }
        DoubleRecordConfig.setSoundRate(mActivity, speedTag);
        // Each change is saved as the manual rate and applied as the active rate at once, so the
        // next test request uses the new speed.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_speed0) {
                speedTag = VOICE_SMALL;
            } else if (checkedId == R.id.rb_speed1) {
                speedTag = VOICE_DEFAULT;
            } else if (checkedId == R.id.rb_speed2) {
                speedTag = VOICE_BIG;
            }
            DoubleRecordConfig.saveHandSoundRate(mActivity, speedTag);
            DoubleRecordConfig.setSoundRate(mActivity, speedTag);
            Tools.showToast(mActivity, "设置成功", 0);
        });

        //选择是人工模式还是自动模式
        initDoTypeView();
    }

    /**
     * 是否是自动执行模式
     */
    private void initDoTypeView() {
        llDoType = (LinearLayout) mActivity.findViewById(R.id.ll_do_type);
        mRgDoType = (RadioGroup) mActivity.findViewById(R.id.rg_do_type);
        mRbDoTypeAuto = (RadioButton) mActivity.findViewById(R.id.rb_do_type_auto);
        mRbDoTypeHand = (RadioButton) mActivity.findViewById(R.id.rb_do_type_hand);
        // The listener is attached before the stored mode is restored, so the setChecked calls
        // below fire it and write the same value back.
        mRgDoType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_do_type_auto) {
                mDoType = DO_TYPE_AUTO;
            } else if (checkedId == R.id.rb_do_type_hand) {
                mDoType = DO_TYPE_HAND;
            }
            MsSpUtils.saveInt(mActivity, DoubleRecordConfig.MSXF_SDK_PLAY_MODE, mDoType);
        });
        // Missing preference falls back to manual (2); a value other than 1 or 2 is copied into
        // mDoType but checks no button.
        int type = MsSpUtils.getInt(mActivity, DoubleRecordConfig.MSXF_SDK_PLAY_MODE, DO_TYPE_HAND);
        mDoType = type;
        if (type == DO_TYPE_AUTO) {
            mRbDoTypeAuto.setChecked(true);
        } else if (type == DO_TYPE_HAND) {
            mRbDoTypeHand.setChecked(true);
        }
    }

    /**
     * 设置执行模式为人工模式,并且屏蔽了自动模式的选择
     */
    public void setDoTypeDefaultHand() {
        // When initDoTypeView has already run, checking the manual button fires its listener,
        // which also stores manual as the saved mode.
        mDoType = DO_TYPE_HAND;
        if (mRbDoTypeHand != null) {
            mRbDoTypeHand.setChecked(true);
        }
        if (mRbDoTypeAuto != null) {
            mRbDoTypeAuto.setEnabled(false);
        }
        TextView tvVoiceSettingTitle = (TextView) mActivity.findViewById(R.id.tv_voice_setting_title);
        tvVoiceSettingTitle.setText("播报方式：人工播报");
    }

    public void setVoiceSettingVisible(int visibility) {
        // Throws if initVoiceSpeedSettingView has not yet assigned llVoiceSetting.
        llVoiceSetting.setVisibility(visibility);
    }

    private void initAnim() {
        animationDrawable = new AnimationDrawable();
        // Three frames of 333 ms each, looped, give a cycle of about one second.
        animationDrawable.addFrame(mActivity.getResources().getDrawable(R.drawable.sdk_voice_test_bg3), FRAME_DURATION);
        animationDrawable.addFrame(mActivity.getResources().getDrawable(R.drawable.sdk_voice_test_bg1), FRAME_DURATION);
        animationDrawable.addFrame(mActivity.getResources().getDrawable(R.drawable.sdk_voice_test_bg2), FRAME_DURATION);
        animationDrawable.setOneShot(false);
    }

    private void showFrameAnimByCode() {
        ivVoiceTest.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * Also restores the test button's clickability, and resets to the first frame so the icon
     * looks idle; requires the animation to have been created by a first click.
     */
    public void stopAnimation() {
        tvVoiceTest.setClickable(true);
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    private void getTestVoice() {
        // A hit skips the network entirely; a change of speed produces a different key and a new
        // request.
        if (mHashMap.containsKey(voiceTestContent + speedTag)) {
            playTTs(mHashMap.get(voiceTestContent + speedTag));
            return;
        }
        // Flag set in shared config before each server TTS request.
        DoubleRecordConfig.setAudioVoiceByServer("1");
        TTSBean2 tts = TTSBean2.getInstance(mActivity);
        tts.sendTTSForPost(voiceTestContent, "", "", new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.optInt("code");
                    // Only code 200 counts as success; any other code, a parse error or a network
                    // failure ends in failTTS.
                    if (code == 200) {
                        String fileId = object.optJSONObject("data").optString("fileId");
                        MsLog.e(TAG, "TTS转换成功");
                        // If the Activity is finishing or destroyed, the result is dropped without
                        // caching.
                        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            // With a delegate the fileId itself is cached and handed over, and no
                            // download happens.
                            if (onPlayVoice != null) {
                                mHashMap.put(voiceTestContent + speedTag, fileId);
                                onPlayVoice.onPlay(voiceTestContent, fileId);
                                return;
                            }
                            downloadTTS(fileId);
                        }
                    } else {
                        MsLog.e("TTS_code", "TTS转换失败" + code);
                        failTTS("TTS转换失败" + code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MsLog.e("TTS_code", "TTS转换异常" + e.getMessage());
                    failTTS("TTS转换异常");
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e("TTS_code", "TTS转换失败" + e.getMessage());
                failTTS("TTS转换失败");
            }
        });
    }

    private void downloadTTS(String fileId) {
        HashMap paramsMap = new HashMap<>();
        // Saves to the TTS folder under a per-rate name, for example voice_test_100.wav for rate
        // 100.
        ApiManager.downTTSFile(mActivity, fileId, paramsMap, MsFileUtils.getTtsFolder(), "voice_test_" + speedTag + ".wav", new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.e("data", "下载成功:" + file.getAbsolutePath() + " size:" + file.length());
                // Caches the local path so the next test at this speed plays the file directly.
                mHashMap.put(voiceTestContent + speedTag, file.getPath());
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    // The download callback may arrive off the main thread, so playback is posted
                    // to the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playTTs(file.getPath());
                        }
                    });
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Download errors take the same path as request errors, including the toast and
                // the reset.
                failTTS("TTS下载失败：" + e.getMessage());

            }
        });
    }

    /**
     * 失败的时候处理
     */
    private void failTTS(String msg) {
        MsLog.d(TAG, msg);
        // Skipped entirely once the Activity is going away, so no toast is shown on a dead screen.
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showToast(mActivity, "试听播放失败，请重试", 0);
                    // Stops the animation and re-enables the button so the user can retry.
                    stopAnimation();
                }
            });
        }
    }

    private void playTTs(String voicePath) {
        // On the delegate path nothing here stops the animation; stopAnimation is public for
        // resetting it.
        if (onPlayVoice != null) {
            onPlayVoice.onPlay(voiceTestContent, voicePath);
            return;
        }
        // Plays only while the test animation is still running and the shared player is idle, so a
        // playback that is already going on is not interrupted.
        if (animationDrawable.isRunning() && !MediaPlayerUtil.getMediaPlayer().isPlaying()) {
            MediaPlayerUtil.getMediaPlayer().setOnTipsMediaListener(new MediaPlayerUtil.OnTipsMediaListener() {
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onStart(int code, String text) {

                }

                @Override
                public void onTipsCompletion(int code, String nextCode) {
                    // A normal end of playback stops the animation and re-enables the button.
                    stopAnimation();

                }

                @Override
                public void onError(String code) {
                    // The player's error code becomes the logged failure message.
                    failTTS(code);
                }
            });
            MediaPlayerUtil.getMediaPlayer().paly(voicePath);
        }
    }

    public void setVoiceSettingLeftClickListener(View.OnClickListener voiceSettingLeftClickListener) {
        this.voiceSettingLeftClickListener = voiceSettingLeftClickListener;
    }

    /**
     * 播报语音
     */
    public interface OnPlayVoice {
        /**
         * Receives the test sentence and either a TTS fileId or a local file path, depending on
         * which branch produced it.
         */
        void onPlay(String content, String voicePath);
    }

    public void setOnPlayVoice(OnPlayVoice onPlayVoice) {
        this.onPlayVoice = onPlayVoice;
    }
}
