/*
 * Presents a bottom sheet for choosing speech speed (0.8, 1.0 or 1.2 times) and plays a sample
 * clip. The stored speed string is read in the constructor and mapped to a float in show().
 * Selecting a radio button runs clickType, which writes the new speed through DoubleRecordConfig
 * and calls initTTS. initTTS shows a loading dialog and asks AuditionTTSManager for audio; its
 * listener measures the clip in mResourceFile and moves to the UI thread to play it or toast the
 * error. Playback uses the shared MediaPlayerUtil player, which onStop stops and closes.
 */
package com.pelnerex.ai.audiorecordlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.util.AuditionTTSManager;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.MediaPlayerUtil;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.utils.WavFileParser;
import com.pelnerex.ai.commonlib.view.LoadingDialog;

import java.io.File;
import java.io.IOException;

/**
 * 语音设置弹窗
 */
public class VoiceSettingWindow extends Dialog {

    private final float SIZE_SMALL = 0.8f;
    private final float SIZE_DEFAULT = 1.0f;
    private final float SIZE_BIG = 1.2f;

    /**
     * Percent strings stored as the speed setting; show() maps them back to the float multipliers
     * above, e.g. "80" to 0.8.
     */
    private final String STRING_SMALL = "80";
    private final String STRING_DEFAULT = "100";
    private final String STRING_BIG = "120";

    private Activity mContext;
    private float oldSpeed;
    private AuditionTTSManager mAuditionTTSManager;

    private String mFileName = "test.mp3";
    private TextView tvShow, tvLength;
    private ImageView ivShow;
    private AnimationDrawable mAnim;
    private RadioButton rbSmall, rbDefault, rbBig;


    private float mp3Length = 0f;
    private LoadingDialog mLoadingDialog;

    /**
     * Set once a sample has been fetched and measured; onStart then replays it without another
     * fetch.
     */
    private boolean isDownTTS = false;

    private String strText = "播放测试";

    private File mResourceFile;


    public VoiceSettingWindow(Context context) {
        super(context);
    }

    protected VoiceSettingWindow(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor inflates the layout, finds the views and wires the listeners; the
     * other two leave mContext and every view unset, so any call that touches them needs this one.
     * Button labels concatenate the floats, e.g. "慢速0.8倍". Any exception while reading the stored
     * speed falls back to "100".
     */
    public VoiceSettingWindow(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_voice_setting, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
        tvShow = findViewById(R.id.tv_dialog_voice_setting_show);
        tvLength = findViewById(R.id.tv_dialog_voice_setting_length);
        ivShow = findViewById(R.id.btn_dialog_voice_setting_);
        rbSmall = findViewById(R.id.rb_dialog_setting_voice_small);
        rbDefault = findViewById(R.id.rb_dialog_setting_voice_default);
        rbBig = findViewById(R.id.rb_dialog_setting_voice_big);
        rbSmall.setText("慢速" + SIZE_SMALL + "倍");
        rbDefault.setText("正常" + SIZE_DEFAULT + "倍");
        rbBig.setText("快速" + SIZE_BIG + "倍");
        try {
            oldSpeedNew = Tools.getSetSpeedString(context);
        } catch (Exception e) {
            oldSpeedNew = "100";
        }
        mAnim = (AnimationDrawable) ivShow.getBackground();
        findViewById(R.id.tv_dialog_setting_voice_done).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.ll_dialog_voice_play).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps while the shared player is playing are ignored, so a new fetch is not
                // started over a clip in progress.
                if (!MediaPlayerUtil.getMediaPlayer().isPlaying()) {
                    initTTS();
                }
            }
        });
        final RadioGroup rg = view.findViewById(R.id.rg_dialog_setting_voice_);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_dialog_setting_voice_small) {
                    clickType(SIZE_SMALL, STRING_SMALL);
                } else if (checkedId == R.id.rb_dialog_setting_voice_default) {
                    clickType(SIZE_DEFAULT, STRING_DEFAULT);
                } else if (checkedId == R.id.rb_dialog_setting_voice_big) {
                    clickType(SIZE_BIG, STRING_BIG);
                }
            }
        });

        // Both the duration probe and playback read this one fixed clip in the test TTS folder.
        mResourceFile = new File(MsFileUtils.getTestTtsFolder(), "local_tts_portrait_004.mp3");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reuses the clip loaded earlier when the dialog starts again, as long as nothing is
        // already playing.
        if (isDownTTS) {
            if (!MediaPlayerUtil.getMediaPlayer().isPlaying()) {
                playTTs(oldSpeed);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Anything other than "80" or "120", including the "100" fallback, maps to 1.0. Checking a
        // button that was not already checked fires the group listener, so showing can run
        // clickType and start a fetch. The exact float comparisons below hold because oldSpeed was
        // just assigned from the constants.
        if (STRING_SMALL.equals(oldSpeedNew)) {
            oldSpeed = SIZE_SMALL;
        } else if (STRING_BIG.equals(oldSpeedNew)) {
            oldSpeed = SIZE_BIG;
        } else {
            oldSpeed = SIZE_DEFAULT;
        }
        if (SIZE_SMALL == oldSpeed) {
            rbSmall.setChecked(true);
        } else if (SIZE_BIG == oldSpeed) {
            rbBig.setChecked(true);
        } else {
            rbDefault.setChecked(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.drawable.radius_voice_diaolog_bg);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p);
    }

    private String oldSpeedNew = "100";

    /**
     * Keeps the stored font size and persists the speed parsed from the percent string, so
     * choosing fast stores 120.0, not 1.2. It then fetches a fresh sample.
     */
    private void clickType(float type, String devSpeed) {
        tvShow.setText("当前语速是" + type + "倍速");
        oldSpeed = type;
        oldSpeedNew = devSpeed;
        float TTSFontSize = DoubleRecordConfig.getFontSize(mContext.getApplicationContext());
        DoubleRecordConfig.initTTSInfo(mContext.getApplicationContext(), TTSFontSize, Float.parseFloat(oldSpeedNew));
        initTTS();
    }


    /**
     * Shows a blocking loading dialog, then fetches through AuditionTTSManager. The manager and
     * its listener are created on the first call and reused afterwards, so later calls only repeat
     * getTTS(true).
     */
    private void initTTS() {
        showLoadingDialog("正在加载播放音频", false);
        if (mAuditionTTSManager == null) {
            mAuditionTTSManager = new AuditionTTSManager(mContext);
            mAuditionTTSManager.setDownTTSListener(new AuditionTTSManager.DownTTSListener() {
                @Override
                public void success() {
                    Log.e("语速","播放的文件路径-->"+mResourceFile.getAbsolutePath());
                    double duration = 0f;
                    // A missing file after a reported success is sent down the failure path with
                    // its own message.
                    if(mResourceFile.exists()){
                        MediaPlayer player  = new MediaPlayer();
                        try {
                            player.setDataSource(mResourceFile.getPath());
                            player.prepare();
                            // getDuration is in milliseconds, so 2500 becomes 2.5 seconds. The
                            // player is reset and released whether or not preparing threw.
                            duration =player.getDuration() / 1000.0;
                            player.stop();
                        } catch (IOException e) {
                            Log.e("语速", "读取音频时长失败", e);
                        }
                        player.reset();
                        player.release();
                        mp3Length = (float) duration;
                        WavFileParser wavFileParser = new WavFileParser(mResourceFile);
                        // The parser result replaces the probe value, so the length shown comes
                        // from the WavFileParser duration divided by 1000.
                        mp3Length = wavFileParser.getDuration() / 1000;
                        successTTS(mp3Length);
                        isDownTTS = true;
                    } else {
                        failTTS("音频文件不存在");
                    }
                }

                @Override
                public void fail(String erroInfo) {
                    failTTS(erroInfo);
                }
            });
        }
        mAuditionTTSManager.getTTS(true);
    }


    /**
     * Adds one second to mp3Length on every call before showing it, so a 3-second clip reads
     * "4.0″", and a replay from onStart shows one second more again. The clip plays at rate 1.0f,
     * and the animation stops on completion or error. Nothing plays if the file is gone.
     */
    private void playTTs(float oldSize) {
        mp3Length = mp3Length + 1f;
        tvLength.setText(String.valueOf(mp3Length) + "″");


        MediaPlayerUtil.getMediaPlayer().setOnMediaListener(new MediaPlayerUtil.OnMediaListener() {
            @Override
            public void onCompletion() {
                mAnim.stop();
            }

            @Override
            public void onError(String s) {
                mAnim.stop();
            }

            @Override
            public void onProgress(float v) {

            }
        });

        if (mResourceFile.exists()) {
            MediaPlayerUtil.getMediaPlayer().playTTS(mResourceFile.getAbsolutePath(), 1.0f);
            mAnim.start();

        }


    }

    /**
     * Both results are posted with runOnUiThread, so the loading dialog and views are touched on
     * the UI thread whichever thread the callback arrives on.
     */
    private void successTTS(final float mp3Length) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                playTTs(oldSpeed);
            }
        });
    }

    private void failTTS(final String erroInfo) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                Tools.showToast(mContext, erroInfo, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 显示加载对话框
     *
     * @param message
     * @param cancel
     */
    public void showLoadingDialog(String message, boolean cancel) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.getInstance();
        }
        mLoadingDialog.showDialog(mContext, message, cancel);
    }

    /**
     * Nulling the field makes the next showLoadingDialog fetch LoadingDialog.getInstance() again.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.destory();
            mLoadingDialog = null;
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation and the shared player before closing it, so a clip does not keep
        // sounding after the sheet is hidden.
        mAnim.stop();
        if (MediaPlayerUtil.getMediaPlayer().isPlaying()) {
            MediaPlayerUtil.getMediaPlayer().stop();
        }
        MediaPlayerUtil.getMediaPlayer().close();
    }
}
