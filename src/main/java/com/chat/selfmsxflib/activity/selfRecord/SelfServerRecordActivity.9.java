package com.chat.selfmsxflib.activity.selfRecord;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.chat.selfmsxflib.util.ReadTextHelper;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.QA;
import com.pelnerex.ai.commonlib.bean.QAData;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessCallback;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.TTSContent;
import com.pelnerex.localrec.lib.util.CollectInfoHelper;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifImageView;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements
        View.OnClickListener, SelfRecordContract.View {

    private final String TAG;

    private SelfServerRecordPresenter mSelfRecordPresenter;

    private ViewGroup mBottomTtsLayout;

    private TextView mTextTitle;

    private ReadTextHelper mReadTextHelper;
    private ScrollView svTTS;
    private TextView mTtsAnswer;
    private TtsView mTtsContext;
    private TtsView mTtsContextPdf;


    private String mTtsPlayStartTime;

    private TextView mTvAnsTitle;

    private UserInfo mUserInfo;

    private ImageView mImgCount;
    private GifImageView mVoiceLineView;
    private RelativeLayout mRlyANS;

    private RelativeLayout mRlyVolume;

    private LinearLayout mLlyBottom;

    private Handler mWeakHandler;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;

    private int mVoiceType;

    private  int mDocReadSeconds;  //文档显示的总秒数

    private long mTTSFileLength = 0;


    private long mTTSDuration = 0;
    /**
     * PDF节点没有可下载的音频
     */
    private boolean notPdfPlayVideoUrl;

    private boolean mediaTTSPlaySubtitle;

    private Bitmap mPreViewBitmap;

    private boolean mAsrProcess;


    private boolean isIdcard;

    private long localRecordingStartTime;
    private Node.Component pdfMediaNodeComponent;
    boolean mStartIdcard;
    private int mAIReNum;
    private boolean mIsFinish;
    private boolean mIsStop;
    private IRTC mIRTC;
    boolean isRealTTSHeight;
    private String mCallbackMsg;
    private boolean isPlayFailTTS;

    /**
     * Registers the single process callback with ProcessManager, so a later call to
     * setProcessCallback elsewhere would replace it. It also hooks remote question TTS start and
     * stop into this screen's playback state.
     */
    private void setListener() {
        ProcessManager.getInstance().setProcessCallback(new ProcessCallback() {


            @Override
            public void broadcastTTS(String path, Node.Component component, Node node) {
                // Once the screen is stopped, TTS nodes are ignored entirely, so no UI is touched
                // and the node is not advanced from here.
                if (mIsStop) {
                    return;
                }

                // A TTS node with a null component or node is dropped silently; no error dialog is
                // shown and the flow does not move on.
                if ((null != component) && (null != node)) {
                    if (mSelfRecordPresenter == null) return;

                    String content = component.periodData.ttsNodeDetail.content;
                    // The audio content is looked up by the node's raw content text, so the text
                    // must match the key under which TTSBean2 stored the content. A miss ends in
                    // the re-download dialog rather than playback.
                    TTSContent ttsContent = (TTSContent) TTSBean2.getInstance(SelfServerRecordActivity.this).getTtsContentMap().get(content);
                    if (ttsContent == null) {
                        showReDownDialog("获取流程节点失败");
                        return;
                    }
                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                    isPlayFailTTS = false;

                    // The per-node playback counters are cleared before the new clip starts, so
                    // duration and length from the previous node never leak into this one.
                    mVoiceType = 0;
                    mTTSFileLength = 0;
                    mTTSDuration = 0;
                    svTTS.scrollTo(0, 0);
                    mRlyANS.setVisibility(View.GONE);

                    mVoiceLineView.setVisibility(View.GONE);
                    mTvAnsTitle.setVisibility(View.GONE);
                    mRlyVolume.setVisibility(View.GONE);
                    mBottomTtsLayout.setVisibility(View.VISIBLE);
                    svTTS.setVisibility(View.VISIBLE);
                    resetTTSParams();
                    mTtsContext.setVisibility(View.VISIBLE);
                    // Message 21 with obj "0" is posted to the handler before the subtitle text is
                    // set, so whatever the handler does for 21 runs after this node's view state
                    // is reset.
                    Message message = new Message();
                    message.what = 21;
                    message.obj = "0";
                    mWeakHandler.sendMessage(message);
                    mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                    mTextTitle.setText(node.nname);
                    mImgCount.clearAnimation();
                    isRealTTSHeight = false;
                    // The downloaded audio path is stored on the component before setProcessInfo,
                    // so the stored process info carries the file for this node.
                    component.path = path;  //setPath
                    mSelfRecordPresenter.setProcessInfo(component, node);
                    mTtsContextPdf.setNewText(component.periodData.ttsNodeDetail.screenContent);
                    // The start time is taken just before playTTS, so it marks when this node's
                    // audio began.
                    mTtsPlayStartTime = Tools.getDateTime();
                    playTTS(component);
                }
            }

            @Override
            public void broadcastTTSAndAnswer(String path, Node.Component component, Node node) {
                // These two variants play the file directly through MediaPlayerUtil, skipping the
                // reset, the stop check and the playTTS path used by broadcastTTS. The play start
                // time and counters are therefore not updated here.
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MediaPlayerUtil.getMediaPlayer().playTTS(path);
            }

            @Override
            public void broadcastTTSAndWord(String path, Node.Component component, Node node) {
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MediaPlayerUtil.getMediaPlayer().playTTS(path);
            }

            @Override
            public void showASRService(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                // Sets the ASR state before the countdown and recording start, and resets the
                // retry counter mAIReNum to 0 for each new ASR node.
                mAsrProcess = true;
                String defaultText = component.periodData.asrNodeDetail.defaultText;
                mTtsAnswer.setText(defaultText);
                startCountDownAnimation();
                // Starts the scheduled task with 15 as its first argument; the other arguments are
                // empty or zero.
                runScheduledService(15, 0, "", 0, 0);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mAIReNum = 0;
                startRecordASR();
            }


            // These node types are passed straight through with doNextNode(true) and no UI, so
            // each counts as completed as soon as it is reached.
            @Override
            public void showOCRService(Node.Component component, Node node) {

                    ProcessManager.getInstance().doNextNode(true);

            }

            @Override
            public void showOCRBusService(Node.Component component, Node node) {
                // Only shows a toast for the business licence OCR step, then advances as passed.
                Tools.showToast(SelfServerRecordActivity.this, "营业执照OCR对比", Toast.LENGTH_LONG);
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showIDCardFront(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mStartIdcard = true;
                isIdcard = true;
                MsLog.d(TAG, "showIDCardFront");
                // The video timer period is set to 500 before detection starts, so card detection
                // works from frames at that rate. The flag passed to idcardDetect is true only for
                // the back side of the card.
                mIRTC.setVideoTimerPeriod(500);
                mSelfRecordPresenter.idcardDetect(false);
            }

            @Override
            public void showIDCardBack(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mStartIdcard = true;
                isIdcard = true;
                MsLog.d(TAG, "showIDCardBack");
                mIRTC.setVideoTimerPeriod(500);
                mSelfRecordPresenter.idcardDetect(true);
            }

            @Override
            public void checkTouchLight(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);

            }

            @Override
            public void checkSignAction(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void contrastFace(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void checkRemark(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void frameDetection(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);

            }

            @Override
            public void showContract(Node.Component component, Node node) {
                if (mUserInfo != null) {
                    // Clears any contract file id left from an earlier contract node before the
                    // new one is processed.
                    mUserInfo.setContractFileId("");
                }
                mSelfRecordPresenter.setProcessInfo(component, node);

                // Media type 11 is shown as a picture pager and skips the loading dialog and the
                // document download. Every other type goes through the document path below.
                if (component.periodData.mediaNodeDetail.mediaType == 11) {
                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                    showViewPagerPic(component.periodData.mediaNodeDetail.fileList);
                } else {
                    // The dialog is posted to the UI thread and only shown while the activity is
                    // alive, because this callback may arrive off the main thread or after the
                    // activity is finishing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "文档加载中…");
                            }
                        }
                    });

                    // A missing file URL, file id or file name ends the session with the same
                    // failure message. The loading dialog shown above is not dismissed on these
                    // branches.
                    if (TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileUrl)) {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
                    } else if (TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileId) || TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileName)) {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
                    } else {
                        pdfMediaNodeComponent = component;
                        // Marks the document download as started (state 1) before the download
                        // request is made.
                        mSelfRecordPresenter.setPdfDownloadState(1);
                        mDocReadSeconds = component.periodData.mediaNodeDetail.docReadSeconds;
                        downloadPriviewFile(component.periodData.mediaNodeDetail.fileName);
                        mediaTTSPlaySubtitle = false;

                        //服务报配置音频模式
                        if (component.periodData != null && component.periodData.qualityType == 3 && component.periodData.mediaNodeDetail != null) {
                            // isBroadCast 0 with broadcastMode 1 sets nothing; subtitles are
                            // enabled only when isBroadCast is not 0. With isBroadCast not 0, any
                            // mode other than 1 is treated as audio.
                            if (component.periodData.mediaNodeDetail.isBroadCast == 0) {
                                if (component.periodData.mediaNodeDetail.broadcastMode == 1) {
                                    //字幕
                                } else if (component.periodData.mediaNodeDetail.broadcastMode == 2) {
                                    //音频
                                    if (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.videoUrl)) {
                                        //有音频请求
                                        mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                        mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId);
                                    } else {
                                        //没有相应的音频下载资源
                                        notPdfPlayVideoUrl = true;
                                        mSelfRecordPresenter.setPdfAudioDownloadState(0);
                                    }
                                }
                            } else {
                                if (component.periodData.mediaNodeDetail.broadcastMode == 1) {
                                    //字幕
                                    mediaTTSPlaySubtitle = true;
                                    // State 3 means subtitle mode, with no audio to download.
                                    mSelfRecordPresenter.setPdfAudioDownloadState(3);
                                } else {
                                    //音频
                                    if (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.videoUrl)) {
                                        //有音频请求
                                        mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                        mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId);
                                    } else {
                                        //没有相应的音频下载资源
                                        notPdfPlayVideoUrl = true;
                                        mSelfRecordPresenter.setPdfAudioDownloadState(0);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void signName(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);

            }

            @Override
            public void downCAFile(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mSelfRecordPresenter.downCA(1);
            }

            @Override
            public void signCustomName(Node.Component component, Node node) {
                //本地查询当前节点的签名状态
                if (mMsxfChatSignatureWrapper != null && mMsxfChatSignatureWrapper.isSigning()) {
                    //正在签名中
                    return;
                }
                // signContent 2 with risk tips opens the risk facsimile dialog. Any value other
                // than 1 or 2, or 2 without tips, posts message 10 instead.
                if (1 != component.periodData.contractSignNodeDetail.signContent) {
                    if (2 == component.periodData.contractSignNodeDetail.signContent) { //风险摹本节点
                        if (TextUtils.isEmpty(component.periodData.contractSignNodeDetail.riskTips)) {
                            mWeakHandler.sendEmptyMessage(10);
                        } else { //有风险摹本
                            //存储信息
                            mSelfRecordPresenter.setProcessInfo(component, node);
                            showRiskFacsimileDialog(component);
                            VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                        }
                    } else {
                        mWeakHandler.sendEmptyMessage(10);
                    }
                } else if (component.periodData.contractSignNodeDetail.documentSign == 1
                        && TextUtils.isEmpty(component.periodData.contractSignNodeDetail.contractFileId)) {
                    mCallbackMsg = "文件不存在";
                    showEndAlertDialog(mCallbackMsg);
                } else {
                    // The signature dialog opens for the first role with c_signState 0, and the
                    // method then returns. If every role has already signed, or the list is empty
                    // or null, message 10 is posted.
                    if (component.periodData.contractSignNodeDetail.contractSignRoleList != null && component.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        for (PeriodData.ContractSignNodeDetail.ContractSignRole contractSignRole : component.periodData.contractSignNodeDetail.contractSignRoleList) {
                            //只要有一个角色的c_signState是0 就开启当前签名
                            if (contractSignRole.c_signState == 0) {
                                if (mSelfRecordPresenter != null) {
                                    //存储信息
                                    mSelfRecordPresenter.setProcessInfo(component, node);
                                    // A fresh UUID is set for each signing attempt. This assumes
                                    // mUserInfo is not null, unlike the check in showContract.
                                    mUserInfo.setUuid(UUID.randomUUID().toString());
                                    showSignatureDialog(component);
                                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                                }
                                return;
                            }
                        }
                        mWeakHandler.sendEmptyMessage(10);
                    } else {
                        mWeakHandler.sendEmptyMessage(10);
                    }
                }

            }


            @Override
            public void showQuestion(Node.Component component, Node node) {

                LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                // The customer serial number is written into the paper before it is serialised, so
                // the question request carries it.
                node.paper.customerSerialNumber = mSerialNumber;
                ApiManager.randomSelectQuestion(SelfServerRecordActivity.this, new Gson().toJson(node.paper), new OkHttpUtils.BaseCallback<QAData>() {
                    @Override
                    public void onSuccess(QAData paperResponseBean) {
                        LoadingDialog.getInstance().destory();
                        // The response counts as usable only when its code is the string "200" and
                        // data is present. Anything else, including a null question list, ends
                        // with the same failure dialog as a network error.
                        if (paperResponseBean != null && paperResponseBean.code.equals("200") && paperResponseBean.data != null) {
                            if (paperResponseBean.data.questions != null) {
                                //questionContent以"["开头时去掉其中的"["
                                for (QA questions : paperResponseBean.data.questions) {
                                    // Every "[" in the content is removed, not just the leading
                                    // one, but only for questions whose content starts with "[".
                                    if (questions.questionContent.startsWith("[")) {
                                        questions.questionContent = questions.questionContent.replace("[", "");
                                    }
                                }
                                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                                initQAView(paperResponseBean.data, node.paper);
                                return;
                            }
                        }
                        showEndAlertDialog("获取题库信息失败");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().destory();
                        showEndAlertDialog("获取题库信息失败");
                    }
                });
                // This runs right after the request is sent, without waiting for it, so the
                // process info is stored before the questions arrive.
                mSelfRecordPresenter.setProcessInfo(component, node);

            }


            @Override
            public void stateChange(Node.Component component, boolean isMainProcess) {
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.getNodeList();
                }
            }

            @Override
            public void readText(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                if (component != null && component.periodData != null && component.periodData.readNodeDetail != null) {
                    mReadTextHelper.setReadNodeDetail(component, component.periodData.readNodeDetail);
                    mReadTextHelper.startCollectSound();
                } else {
                    showEndAlertDialog("朗读环节配置错误");
                }
            }

            @Override
            public void infoCollect(Node.Component component, Node node) {  //用户信息采集
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                mLlyBottom.setVisibility(View.GONE);
                if (component != null && component.periodData != null && component.periodData.infoNodeDetail != null) {
                    CollectInfoHelper collectInfoHelper = new CollectInfoHelper(SelfServerRecordActivity.this, (FrameLayout) findViewById(R.id.fl_collect_info));
                    collectInfoHelper.setCallBack(new CollectInfoHelper.CollectInfoCallBack() {
                        @Override
                        public Bitmap getBitmap() {
                            // Returns the current preview frame scaled via zoomImg with 1280 and
                            // 720, or null if there is no frame yet.
                            if (mPreViewBitmap != null && mSelfRecordPresenter != null) {
                                return mSelfRecordPresenter.zoomImg(mPreViewBitmap, 1280, 720);
                            }
                            return null;
                        }

                        @Override
                        public void doneCollectInfo(boolean isFindPerson) {
                            if (mSelfRecordPresenter != null) {
                                //添加log
                                ProcessInfo info = mSelfRecordPresenter.getCurrProcessInfo();
                                // Completing collection records the end time, attaches the best
                                // image and sets result 1. The log is added before doNextNode, so
                                // it belongs to this node and not the next.
                                info.setFixEndTime(Tools.getDateTime());
                                List<AiLogRes> listRes = new ArrayList<>();
                                AiLogRes aiLogRes = new AiLogRes();
                                aiLogRes.bitmap = MsBitmapUtils.getDiskBitmap(collectInfoHelper.getMaxValueImgPath());
                                listRes.add(aiLogRes);
                                info.attachments = listRes;
                                info.setResult(1);
                                mSelfRecordPresenter.setProcessInfo(info);
                                mSelfRecordPresenter.addAILog();
                                mLlyBottom.setVisibility(View.VISIBLE);
                                ProcessManager.getInstance().doNextNode(true);
                            }
                        }
                    });
                    collectInfoHelper.setInfoDetail(component, component.periodData.infoNodeDetail);
                    collectInfoHelper.startCollect();
                } else {
                    showEndAlertDialog("信息采集环节配置错误");
                }

            }

            @Override
            public void finishNode(Node.Component component, Node node) {
                //node结束时手动打点
                HashMap<String, String> hashMap = new HashMap<>();
                // fixLocation is the time in milliseconds since localRecordingStartTime. For
                // example, a start at 1000 and an end at 61000 gives "60000".
                long d2 = System.currentTimeMillis();
                hashMap.put("fixLocation", "" + (d2 - localRecordingStartTime));
                hashMap.put("localRecordingStartTime", "" + localRecordingStartTime);
                // Only status 2 is recorded as passed; every other status is recorded as failed.
                hashMap.put("fixRemark", node.nname + (node.status == 2 ? "通过" : "失败"));
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.startVideoMark(hashMap);
                }
            }

            @Override
            public void finish() {
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.getNodeList();
                }

                // mIsFinish is set before startRecord is called, so startRecord can tell this call
                // comes from the automatic end of the flow.
                mIsFinish = true;
                startRecord();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("自动结束", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), hashMap);
            }

            @Override
            public void finishIndexOutOfBoundsException() {
                // Posted to the UI thread because the index error may be reported from a
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallbackMsg = "流程异常";
                        showEndAlertDialog(mCallbackMsg);
                    }
                });

            }

            @Override
            public void pauseGlobal(int workStatus) {
                if (mSelfRecordPresenter != null) {
                    // Global AI stays enabled only while workStatus is 0; any other value disables
                    // it.
                    mSelfRecordPresenter.setGlobalAIEnabled(workStatus == 0);
                }
            }
        });
        //设置远程TTS播放监听
        QuestionTTSUtils.getInstance(this).setOnRemotePlayTTSListener(new QuestionTTSUtils.OnRemotePlayTTSListener() {
            @Override
            public void onStartPlay(int length) {
                startPlayTTS(length, "");
            }

            @Override
            public void onStopPlay() {
                stopPlayTTS();
            }

            @Override
            public void onError() {
            }
        });
    }

}
