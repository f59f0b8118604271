package com.chat.selfmsxflib.activity.selfRecord;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.receiver.PhoneStateReceiver;
import com.pelnerex.ai.commonlib.utils.Base64Utils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.NetConnectDialog;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.IMediaDataCallback;
import com.pelnerex.dr.av.base.callback.OnRoomListener;
import com.pelnerex.dr.av.base.model.RoomInfoBase;
import com.pelnerex.dr.av.base.model.RoomState;
import com.pelnerex.dr.av.base.model.UserData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.PromptConfig;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;
import com.pelnerex.localrec.lib.view.NotNetDialog;
import com.pelnerex.localrec.lib.view.ReconnectDialogFragment;
import java.util.concurrent.ThreadPoolExecutor;

public class SelfServerRecordActivity extends SelfRecordBaseActivity
        implements View.OnClickListener,
        SelfRecordContract.View {
    private final String TAG;
    protected FrameLayout mTextureView;
    private TextView mTextTitle;
    private FlashBox flashBox;

    private IRTC mIRTC;
    private boolean mEnterRoomSuccess = false;
    private Runnable netTimeOutRunnable;
    private ReconnectDialogFragment mReconnectDialogFragment;
    private NetConnectDialog connectDialog;
    private PhoneStateReceiver phoneStateReceiver;
    private NotNetDialog notNetDialog;
    protected int mScreenWith;
    private boolean mIsStop;
    private boolean isAudio;
    private ThreadPoolExecutor detectPoolExecutor;
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private boolean mIsSelectPhoto;
    private boolean mIsFaceDete;
    private boolean mIsTest;
    private Handler mHandler;
    private boolean mIsStartScreenRecordDialog;
    private boolean mIsNormalExit;
    private ImageRunale imageRunale;
    private boolean isStartRecord;
    private boolean isSharedScreen;
    private boolean isPause;
    private String mCallbackMsg;
    private int mHandleNum;
    private Animation mAnimation;

    private boolean isOpenPDF;
    private long mGetBitmapIntervalTime;
    private long mIntervalTime;
    private Bitmap mPreViewBitmap;
    private String mIdCardUserName;
    private UserInfo mUserInfo;
    private boolean isRemoveDelayRunnable;
    private Handler mWeakHandler;
    private long mTTSDuration;
    private long mTTSFileLength;
    private float mPlayProgress;
    private int mPlayStatusValue;
    private ViewGroup mBottomTtsLayout;
    private TtsView mTtsContext;
    private Runnable mDelayedEndPlayRunnable;
    private boolean isMediaPlayProgressNotify;
    private int mSampleRate;
    private int mChannelCount;
    private boolean isPlayFailTTS;
    boolean isDestory;
    int ttsHeight;
    private Runnable finishRecordByBackground;

    private class ImageRunale implements Runnable {

        IMediaDataCallback.VideoData videoData;

        private void setVideoInfo(IMediaDataCallback.VideoData videoData) {
            this.videoData = videoData;
        }

        @Override
        public void run() {
            try {
                if (mSelfRecordPresenter != null) {
                    // Compares mPreViewBitmap at the moment the task runs, passing a fixed 1280 by
                    // 720 size regardless of the frame's own dimensions.
                    mSelfRecordPresenter.faceCompare(mPreViewBitmap,
                            1280,
                            720);
                }
            } catch (Exception e) {
                // Any failure during comparison ends the activity with result code 1005 and the
                // cause kept in mCallbackMsg.
                mCallbackMsg = "用户办理异常:" + e.getCause();
                finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
            }
        }
    }

    private void initRTC() {
        MsLog.e(TAG, "initRTC");
        mIdCardUserName = mUserInfo.getName();
        enterRoom();
    }

    private void enterRoom() {
        LoadingDialog.getInstance().showDialog(this, "准备中...");
        imageRunale = new ImageRunale();
        mIRTC.registerMediaCallbackEvent(new IMediaDataCallback() {
            @Override
            public void onLocalVideoDataCallback(VideoData videoData) {
                // Frames are sampled at most once per mIntervalTime since the last accepted frame;
                // every other frame is dropped before any bitmap conversion, so raising the
                // interval cuts both conversion and comparison work.
                if (!mIsStop && System.currentTimeMillis() >= mIntervalTime + mGetBitmapIntervalTime) {
                    mGetBitmapIntervalTime = System.currentTimeMillis();
                    Bitmap bitmap = null;
                    // The frame format depends on the active RTC backend: one delivers raw NV21
                    // bytes that must be converted with the frame's rotation, the other hands over
                    // a ready bitmap. Under any other backend the bitmap stays null and the frame
                    // is ignored.
                    if (RTCManager.getInstance().isSanti()) {
                        bitmap = Base64Utils.nv21ToBitmap(videoData.getData(),
                                videoData.getWidth(), videoData.getHeight(), videoData.getRotation());
                    } else if (RTCManager.getInstance().isZRTC()) {
                        bitmap = videoData.getBitmap();
                    }

                    if (bitmap != null) {
                        // The latest preview is kept even when no comparison is requested, so
                        // other code reading mPreViewBitmap always sees the newest accepted frame.
                        mPreViewBitmap = bitmap;
                        if (mSelfRecordPresenter != null && mSelfRecordPresenter.isGetBitmap()) {
                            // A single ImageRunale instance is reused for every submission, so its
                            // videoData is overwritten by each new frame; a task still queued will
                            // compare whatever mPreViewBitmap holds when it runs, not the frame
                            // that queued it.
                            if (detectPoolExecutor != null && imageRunale != null) {
                                imageRunale.setVideoInfo(videoData);
                                detectPoolExecutor.execute(imageRunale);
                            }
                        }
                    }
                }
            }

            @Override
            public void onLocalAudioDataCallback(AudioData audioData) {
                if (isAudio) {
                    // Channel count and sample rate are refreshed from every audio frame, so they
                    // always describe the most recent chunk written to the ASR file.
                    mChannelCount = audioData.getChannels();
                    mSampleRate = audioData.getSamples();
                    // 获取到音频流数据
                    writeASRFile(audioData.getData());
                    // 静音处理
                    silentDetection(com.pelnerex.ai.commonlib.utils.Tools
                            .calculateVolume(audioData.getData()));
                }
            }


            @Override
            public void onRemoteVideoDataCallback(
                    IMediaDataCallback.VideoData videoData) {

            }

            @Override
            public void onRemoteAudioDataCallback(IMediaDataCallback.AudioData audioData) {

            }

            @Override
            public void onCancelDataCallback() {
                if (flashBox != null && flashBox.isFlashing()) {
                    flashBox.setVisibility(View.GONE);
                }
            }
        });

        MsLog.e(TAG, "开始进入房间");
        RoomInfoBase roomInfo = new RoomInfoBase();
        roomInfo.roomId = mRoomID;
        roomInfo.userId = mUserId;
        roomInfo.userAgent = "Android";
        roomInfo.userData = "";
        roomInfo.userName = "";
        mIRTC.enterRoom(roomInfo, mTextureView, new OnRoomListener() {
            @Override
            public void onUserJoin(UserData userData) {

            }

            @Override
            public void onLeaveRoom(int i, UserData userData) {

            }

            @Override
            public void onSuccess(UserData userData) {
                MsLog.e(TAG, "进入房间成功");
                LoadingDialog.getInstance().destory();
                mEnterRoomSuccess = true;
                // Media callbacks are switched on only after the room is joined, so the frame and
                // audio handlers above never run before entry succeeds.
                mIRTC.setAudioAndVideoCallbackEnable(true, true);
                mHandler.sendEmptyMessage(993);
            }

            @Override
            public void onError() {
                MsLog.e(TAG, "onError");

                if (!isFinishing() && !isDestroyed()) {
                    mCallbackMsg = "加入房间失败";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(SelfServerRecordActivity.this, mCallbackMsg, Toast.LENGTH_LONG);
                        }
                    });
                    finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1001));
                }
            }

            @Override
            public void onRetryRoomCallback(String status) {
                mSelfRecordPresenter.status = status;
                // The status is stored on the presenter before the lifecycle check, so it stays
                // current even when the activity is already going away and no UI is touched.
                if (isDestory || isFinishing() || isDestroyed()) return;

                if (RoomState.ConnectionStatus.connecting.name().equals(status)) {
                    // Each connecting status queues another timeout; a later connected status
                    // removes every pending copy of netTimeOutRunnable at once.
                    mHandler.postDelayed(netTimeOutRunnable, 20000);
                    //20秒后执行网络超时处理
                    if (mReconnectDialogFragment == null) {
                        mReconnectDialogFragment = new ReconnectDialogFragment();
                        // The reconnect dialog takes nine tenths of the screen width, for example
                        // 972 pixels on a 1080 pixel wide screen.
                        mReconnectDialogFragment.setDialogWidth(mScreenWith * 9 / 10);
                        mReconnectDialogFragment.setCancelable(false);
                    }

                    // The dialog is added again only when it is not already showing, so repeated
                    // connecting statuses do not stack dialogs.
                    if (mReconnectDialogFragment.getDialog() == null ||
                            !mReconnectDialogFragment.getDialog().isShowing()) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // A fragment still attached but not showing is removed first, since adding
                        // the same fragment instance twice is rejected by the fragment manager.
                        if (mReconnectDialogFragment.isAdded()) {
                            fragmentTransaction.remove(mReconnectDialogFragment).commit();
                        }
                        fragmentTransaction.add(mReconnectDialogFragment, "");
                        // Allowing state loss lets the dialog be shown even when the status
                        // arrives after the activity state has been saved.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else if (RoomState.ConnectionStatus.connected.name().equals(status)) {
                    MsLog.d(TAG, "reconnected success:" + status);
                    mHandler.removeCallbacks(netTimeOutRunnable);
                    if (notNetDialog != null) {
                        notNetDialog.dismiss();
                    }
                    if (mReconnectDialogFragment != null) {
                        mReconnectDialogFragment.dismissAllowingStateLoss();
                    }
                } else if (RoomState.ConnectionStatus.connectFailed.name().equals(status)) {
                    if (notNetDialog == null) {
                        notNetDialog = new NotNetDialog(SelfServerRecordActivity.this);
                        notNetDialog.setClickCallback(new NotNetDialog.OnClickCallback() {
                            @Override
                            public void onCommit() {
                                // Media callbacks are turned off before finishing so no further
                                // frames are processed while the activity closes.
                                mIRTC.setAudioAndVideoCallbackEnable(false, false);
                                mCallbackMsg = "网络连接异常";
                                finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                            }
                        });
                    }
                    if (!notNetDialog.isShowing()) {
                        notNetDialog.show();
                    }
                }
            }

        });
    }

    private void showNetConnectDialog() {
        if (connectDialog == null) {
            connectDialog = new NetConnectDialog(this);
            connectDialog.setClickCallback(() -> {
                if (isSharedScreen) {
                    stopLocalScreenSharing();
                }
                connectDialog.dismiss();
            });
        }
        if (!connectDialog.isShowing()) {
            // The dialog shows a single button unless screen sharing is active, in which case its
            // callback also stops sharing.
            connectDialog.setSingle(!isSharedScreen);
            connectDialog.show();
        }
    }

    /**
     * 注册来电广播
     */
    private void addReceiver() {
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // Priority 1000 asks for this receiver to be called ahead of lower priority receivers
            // of the same call broadcasts.
            intentFilter.setPriority(1000);
            registerReceiver(phoneStateReceiver, intentFilter);
            phoneStateReceiver.setPhoneStatus(new PhoneStateReceiver.PhoneStatusEvent() {
                @Override
                public void onPhoneStatusChange(int state) {
                    Log.i(TAG, "RINGINGsChange :" + state);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING: //来电
                        // State 88 is treated the same as an incoming ringing call and ends
                        // recording through finishRecordByBackground.
                        case 88:
                            mWeakHandler.post(finishRecordByBackground);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * @category: 获取布局ID
     */
    protected int getLayoutId() {
        // More than one handler selects the multi-person layout; zero or one uses the single
        // layout.
        if (mHandleNum > 1) {
            return R.layout.sel_rec_activity_self_record_many_people;
        } else {
            return R.layout.sel_rec_activity_self_record;
        }
    }

    private void initAnimation() {
        mAnimation = AnimationUtils.loadAnimation(this, com.pelnerex.ai.audiorecordlib.R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        //设置插值器
        mAnimation.setInterpolator(lin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording stops sharing and starts a ten second countdown to
        // end the session; the screen recording permission dialog and photo picking also pause the
        // activity, so they are excluded.
        if (isStartRecord && !mIsStartScreenRecordDialog && !mIsSelectPhoto) {
            isPause = true;
            stopLocalScreenSharing();
            if (mSelfRecordPresenter != null && !mIsNormalExit) {
                mWeakHandler.postDelayed(finishRecordByBackground, 10 * 1000);
                mWeakHandler.sendEmptyMessage(56);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initIdMaskViewParams();
        // Coming back within the ten seconds cancels the pending background finish.
        if (finishRecordByBackground != null) {
            mWeakHandler.removeCallbacks(finishRecordByBackground);
        }
        if (isPause) {
            if (!isSharedScreen) {
                startLocalScreenSharing();
            }
            isPause = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RecordingDialog.getInstance().destory();
    }


    public void setAudioMode(Context context, int mode) {
        // Only the normal and in-communication modes are applied; normal routes audio to the
        // speaker, in-communication turns the speaker off. Any other mode is ignored.
        if (mode == AudioManager.MODE_NORMAL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mode == AudioManager.MODE_NORMAL) {
                audioService.setSpeakerphoneOn(true);
            } else if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                audioService.setSpeakerphoneOn(false);
            }
            audioService.setMode(mode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initDebug() {
        mTextTitle.setText("调试");
        mIsFaceDete = true;
        mIsTest = true;
        mSelfRecordPresenter.getProcessInfo().setAtomServiceCode("YZ000002");
        playTips("local_tts_004.wav", PromptConfig.PromptMap.get("local_tts_004.wav"), 1);
        mBottomTtsLayout.setVisibility(View.VISIBLE);
        ttsHeight = mTtsContext.getHeight();
        setTTSHeight();
    }

    @Override
    public void startPlayTTS(int size, String ttsFile) {
        removeDelayRunnable();
        mPlayProgress = 0.0f;
        isMediaPlayProgressNotify = false;
        isRemoveDelayRunnable = false;
        mTTSDuration = size;
        // Durations of 1000 or less are treated as unreliable and the length is estimated at 200
        // ms per character of the displayed text; a 30 character text gives 6000.
        mTTSFileLength = size <= 1000 ? mTtsContext.getText().length() * 200 : size;
        if (mSelfRecordPresenter == null) return;
        setIsPlay(true);
        // The file is only handed to the handler outside QA mode and when a file name is present;
        // progress checking starts either way.
        if (!TextUtils.isEmpty(ttsFile) && !isQA() && mHandler != null) {
            Message message = new Message();
            message.what = 996;
            message.obj = ttsFile;
            mHandler.sendMessage(message);
        }
        checkTTSPlayProgress();
    }


    @Override
    public void stopPlayTTS() {
        mPlayProgress = 100f;
        endPlayTTS();
        isPlayFailTTS = false;
    }

    @Override
    public void onTTSPlayError() {
        if (isDestory) return;
        RecordingDialog.getInstance().showDialog(SelfServerRecordActivity.this,
                false, "错误提示", "由于智能语音失败建议重新加载或退出", "重新执行",
                "退出", false,
                new RecordingDialog.onRecordClickListener() {
                    @Override
                    public void OnConfirmListener() {
                        if (isDestory) return;
                        if (ProcessManager.getInstance().isCurrentComponentTTS()) {
                            ProcessManager.getInstance().reStartProcess();
                        }
                    }

                    @Override
                    public void OnCancelListener() {
                        if (isDestory) return;
                        mCallbackMsg = "播放TTS失败";
                        finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                    }
                });
    }

    @Override
    public void onMediaPlayProgress(int progress) {
        if(mTTSDuration!= 0 && mSelfRecordPresenter != null&& !mSelfRecordPresenter.isPause()){
            MsLog.e("1111","当前进度："+progress);
            // The portrait animation starts only on an early progress report, between 1 and 299,
            // so later reports do not restart it.
            if(progress < mTTSDuration && progress > 0 && progress < 300){
                VirtualPortraitUtil.getInstance().startVP();
                MsLog.e("1111","开始");
            }
            // The portrait is stopped once progress is within 50 of the duration, for example at
            // 4950 of 5000.
            if(progress+50 >= mTTSDuration){
                VirtualPortraitUtil.getInstance().stopVP();
                MsLog.e("1111","结束");
            }
            isMediaPlayProgressNotify = true;
            setTTSProgress(progress);
        }
    }

    private void checkTTSPlayProgress() {
        // 2秒后仍无播放进度时改用定时推进进度
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A progress of exactly zero means no real progress report has arrived since
                // startPlayTTS reset it.
                if (mPlayProgress == 0.0f) {
                    runTTSTimer(1500);
                }

            }
        }, 2000);
    }

    private void runTTSTimer(int i) {
        // The timer advances 200 per tick from 1500 and stops at the duration or as soon as real
        // progress reports arrive.
        if (i >= mTTSDuration || isMediaPlayProgressNotify) return;
        setTTSProgress(i);
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTTSTimer(i + 200);
            }
        }, 200);
    }

    private void setTTSProgress(int i) {
        // A zero or negative length would make the percentage below divide by zero, so progress is
        // ignored.
        if (mTTSFileLength <= 0) {
            MsLog.e(TAG, "mTTSFileLength:" + mTTSFileLength);
            return;
        }
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.setPdfCurrPlayedProportion(i);
        }

        // Progress as a whole percentage of the expected length, for example 3000 of 6000 gives
        // 50.
        int current = (int) (i * 100 / mTTSFileLength);
        if (current > 5 && current < mPlayStatusValue
                && mSelfRecordPresenter != null
                && !mSelfRecordPresenter.isPause() && !isOpenPDF) {
            // Playback is marked as playing again only past 5 percent and below mPlayStatusValue,
            // and only while not paused and no PDF is open.
            setIsPlay(true);
        }
        mPlayProgress = current;
        if (!isQA()) {
            Message message = new Message();
            message.what = 21;
            // The value sent is the fraction played plus 0.016, for example 50 percent becomes
            // 0.516.
            message.obj = "" + ((mPlayProgress / 100) + 0.016f);
            mWeakHandler.sendMessage(message);
        }
    }

    private void delayedEndPlayTTS(int delay) {
        mWeakHandler.postDelayed(mDelayedEndPlayRunnable, delay);
    }

    private void removeDelayRunnable() {
        // The flag records that the pending delayed end was cancelled by a new playback.
        isRemoveDelayRunnable = true;
        mWeakHandler.removeCallbacks(mDelayedEndPlayRunnable);
    }


    @Override
    public void blockingUpProgress(int progress, VoiceTextData voiceTextData) {
        // Progress code 32 is dropped while the OCR component is current; every other progress is
        // forwarded with the progress as the message code.
        if (progress == 32 && ProcessManager.getInstance().isCurrentComponentOCR()) {
            return;
        }
        Message message = new Message();
        message.what = progress;
        message.obj = voiceTextData;
        mWeakHandler.sendMessage(message);
    }

    @Override
    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }


}
