package com.chat.selfmsxflib.activity.selfRecord;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessCallback;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.TTSContent;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.util.CollectInfoHelper;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifImageView;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener,SelfRecordContract.View {

    private MultiMaskViewGroup mMaskView;
    private ReadTextHelper mReadTextHelper;


    private RelativeLayout mRlyANS;

    /**
     * 文档阅读秒数
     */
    private int mDocReadSeconds;



    protected int mMVWidth2;
    protected int mMVHeight2;
    protected int mMVLeft2;
    protected int mMVTop2;
    /**
     * 日志打印
     */
    private final String TAG;

    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;




    /**
     * 执行意图
     */
    private int mExecuteType;

    private TextView mTtsAnswer;

    private ScrollView svTTS;

    private TextView mTextTitle;

    private TtsView mTtsContext;



    private Handler mWeakHandler;

    private Node.Component pdfMediaNodeComponent;

    private ImageView ivTTSPlay;
    private TextView tvTTSPlay;
    private ScrollView svTTSPdf;
    private TextView mPDfAudioTime;
    private ImageView mImgCount;

    private Handler mHandler;
    private boolean notPdfPlayVideoUrl;

    private long localRecordingStartTime;
    private ViewGroup mBottomTtsLayout;
    private LinearLayout mLlyBottom;
    private Bitmap mPreViewBitmap;
    private RelativeLayout mRlyVolume;
    private SelfRecordPresenter mSelfRecordPresenter;
    private String mTtsPlayStartTime;
    private TextView mTvAnsTitle;
    private UserInfo mUserInfo;
    private GifImageView mVoiceLineView;
    boolean mStartIdcard;
    private int mAIReNum;
    private boolean mIsFinish;
    private boolean mIsStop;
    private boolean mAsrProcess;
    private boolean mStopCurrentProcess;
    private boolean isOpenPDF;
    private boolean isIdcard;
    boolean isRealTTSHeight;
    private String mCallbackMsg;

    /**
     * Registers this activity as the single callback for ProcessManager and MediaPlayerUtil. Each
     * set call replaces any listener registered before it, so these listeners receive every node
     * and playback event until another listener is set.
     */
    private void setListener() {
        ProcessManager.getInstance().setProcessCallback(new ProcessCallback() {
            @Override
            public void broadcastTTS(String fileUrl, Node.Component component, Node node) {
                // Once the activity is marked stopped, TTS nodes are ignored entirely. No view is
                // changed and no playback starts.
                if (mIsStop){
                    return;
                }
                if (component == null || node == null || mSelfRecordPresenter == null) {
                    return;
                }
                // The screen node's content field is used as the key into the downloaded TTS
                // content map. A missing entry means the audio for this node is not available
                // locally, so the user is asked to download again instead of continuing with a
                // blank node.
                String componentTTSContentPath = component.periodData.ttsNodeDetail.content;
                TTSContent mTTSContent = (TTSContent) TTSBean2.getInstance(SelfRecordActivity.this).getTtsContentMap().get(componentTTSContentPath);
                if (mTTSContent == null) {
                    showReDownDialog("获取流程节点失败");
                    return;
                }
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mRlyANS.setVisibility(View.GONE);
                mVoiceLineView.setVisibility(View.GONE);
                mTvAnsTitle.setVisibility(View.GONE);
                mRlyVolume.setVisibility(View.GONE);
                mBottomTtsLayout.setVisibility(View.VISIBLE);
                svTTS.setVisibility(View.VISIBLE);
                mTtsContext.setVisibility(View.VISIBLE);
                resetTTSParams();
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                svTTS.smoothScrollTo(0, 0);
                MsLog.e("svTTS", "0==0");
                mTextTitle.setText(node.nname);
                mImgCount.clearAnimation();
                isRealTTSHeight =false;
                // The component's path is set to the local TTS file before playback and before the
                // presenter records the node, so the process info sees the path that is actually
                // played.
                component.path = mTTSContent.getFilePath();


                MediaPlayerUtil.getMediaPlayer().playTTS(mTTSContent.getFilePath());
                MsLog.d("MyTtsTag","broadcastTTS"+  mTTSContent.getFilePath());
                // The start time is recorded here and read again in onCompletion as the fix time
                // for the AI log. Playback that starts without passing through this method keeps
                // the previous value.
                mTtsPlayStartTime = Tools.getDateTime();
                mSelfRecordPresenter.setProcessInfo(component, node);
            }

            @Override
            public void broadcastTTSAndAnswer(String fileUrl, Node.Component component, Node node) {
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MediaPlayerUtil.getMediaPlayer().playTTS(fileUrl);
                MsLog.d("MyTtsTag","broadcastTTSAndAnswer");
            }

            @Override
            public void broadcastTTSAndWord(String fileUrl, Node.Component component, Node node) {

                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MsLog.d("MyTtsTag","broadcastTTSAndWord文档");
                MediaPlayerUtil.getMediaPlayer().playTTS(fileUrl);
            }

            @Override
            public void showASRService(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mAsrProcess = true;
                mTtsAnswer.setText(component.periodData.asrNodeDetail.defaultText);
                mSelfRecordPresenter.setProcessInfo(component, node);
                // Each new ASR node resets the retry counter before recording starts.
                mAIReNum = 0;
                startRecordASR();
            }

            @Override
            public void showOCRService(Node.Component component, Node node) {
                // These node types are not handled on this screen; each one advances immediately
                // and passes true.
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showOCRBusService(Node.Component component, Node node) {
                Tools.showToast(SelfRecordActivity.this,"营业执照OCR对比",Toast.LENGTH_LONG);
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showIDCardFront(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                //识别身份证正面
                mStartIdcard = true;
                isIdcard = true;


                mSelfRecordPresenter.idcardDetect(false);

            }

            @Override
            public void showIDCardBack(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                //识别身份证反面
                mStartIdcard = true;
                isIdcard = true;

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

                // Clears any contract file id left by an earlier contract node before this node is
                // recorded.
                if (mUserInfo != null) {
                    mUserInfo.setContractFileId("");
                }
                mSelfRecordPresenter.setProcessInfo(component, node);
                // Media type 11 shows an image pager. Any other type is handled as a document that
                // needs a fileUrl and also a fileId and fileName; if any of these is empty, the
                // flow ends with an alert.
                if (component.periodData.mediaNodeDetail.mediaType == 11) {
                    //显示图片
                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                    showViewPagerPic(component.periodData.mediaNodeDetail.fileList);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading dialog is shown only while the activity is still alive,
                            // because showing a dialog on a finishing activity cannot work.
                            if(!isFinishing()&&!isDestroyed()) {
                                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "文档加载中…");
                            }

                        }
                    });
                    if (TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileUrl)) {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
                    } else if (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileId) && (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileName))) {
                        pdfMediaNodeComponent = component;
                        //pdf预览
                        //下载阅读文档本地存储

                        mDocReadSeconds = component.periodData.mediaNodeDetail.docReadSeconds;
                        // Marks the document download as in progress before the download starts,
                        // so the presenter can tell when the download and the reading audio are
                        // both ready.
                        mSelfRecordPresenter.setPdfDownloadState(1);
                        downloadPriviewFile(component.periodData.mediaNodeDetail.fileName);
                        // 如果配置阅读说明音频，则下载阅读音频文件
                        String fileUrl = component.periodData.mediaNodeDetail.videoUrl;
                        MsLog.d(TAG, "pdf fileUrl:" + fileUrl);
                        MsLog.d(TAG, "mediaNodeDetail:" + component.periodData.mediaNodeDetail.toString());
                        MsLog.d(TAG, "pdf fileId:" + component.periodData.mediaNodeDetail.videoFileId);
                        // When isBroadCast is 0, only broadcastMode 2 fetches audio, and only from
                        // an http(s) URL. Mode 1 only logs. A non-http URL in mode 2 does nothing:
                        // no flag is set and no download state changes. Any other isBroadCast
                        // value also accepts a local file path, which is played directly.
                        if (component.periodData.mediaNodeDetail.isBroadCast == 0) {
                            if (component.periodData.mediaNodeDetail.broadcastMode==1){
                                //人工A播报tts
                                MsLog.d(TAG, "broadcastMode人工tts");
                            }else if (component.periodData.mediaNodeDetail.broadcastMode==2){
                                //人工音频
                                if (!TextUtils.isEmpty(fileUrl)){
                                    if (fileUrl.toLowerCase().startsWith("http")) {
                                        MsLog.d(TAG, "broadcastMode人工音频");
                                        mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                        // The file name passed to the download is everything after
                                        // the last "/". For example, ".../a/b.mp3" gives "b.mp3".
                                        // A URL that ends in "/" gives an empty name.
                                        mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));

                                    }
                                }else {
                                    MsLog.d(TAG, "broadcastMode人工没音");
                                    // Records that this document has no reading audio and sets the
                                    // audio download state to 0, so the audio is not waited for.
                                    notPdfPlayVideoUrl=true;
                                    mSelfRecordPresenter.setPdfAudioDownloadState(0);
                                }
                            }

                        } else {
                            if (!TextUtils.isEmpty(fileUrl)){
                                if (fileUrl.toLowerCase().startsWith("http")) {
                                    MsLog.d(TAG, "broadcastModeB人工http");
                                    mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                    mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
                                } else {
                                    //本地音频文件
                                    if (new File(fileUrl).exists()) {
                                        MsLog.d(TAG, "broadcastModeB人工tts");
                                        mSelfRecordPresenter.playAudio(new File(fileUrl));
                                    } else {
                                        MsLog.d(TAG, "broadcastModeB人工ttsNot");
                                        toastShow("文件不存在");
                                        notPdfPlayVideoUrl=true;
                                    }
                                }
                            }else {
                                MsLog.d(TAG, "broadcastModeB人工没音");
                                notPdfPlayVideoUrl=true;
                                mSelfRecordPresenter.setPdfAudioDownloadState(0);
                            }

                        }
                    } else {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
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
                // A second signing event is ignored while a signature is still in progress.
                if (mMsxfChatSignatureWrapper != null && mMsxfChatSignatureWrapper.isSigning()) {
                    return;
                }
                // signContent 1 opens the signature dialog for the first role whose c_signState is
                // 0 and then returns. If no role is unsigned, or there are no roles, message 10 is
                // sent instead. signContent 2 shows the risk facsimile dialog only when riskTips
                // is not empty.
                if (1 == component.periodData.contractSignNodeDetail.signContent) {
                    if (component.periodData.contractSignNodeDetail.documentSign==1 && TextUtils.isEmpty(component.periodData.contractSignNodeDetail.contractFileId)){
                        mCallbackMsg = "文件不存在";
                        showEndAlertDialog(mCallbackMsg);
                        return;
                    }
                    if (component.periodData.contractSignNodeDetail.contractSignRoleList != null && component.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        for (PeriodData.ContractSignNodeDetail.ContractSignRole signRole : component.periodData.contractSignNodeDetail.contractSignRoleList) {
                            if (signRole.c_signState == 0) {
                                if (mSelfRecordPresenter != null) {
                                    mSelfRecordPresenter.setProcessInfo(component, node);
                                    // Each signature dialog gets a fresh random UUID on the user
                                    // info. This assumes mUserInfo is not null here.
                                    mUserInfo.setUuid(UUID.randomUUID().toString());
                                    showSignatureDialog(component);
                                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                                }
                                return;
                            }
                        }
                        mWeakHandler.sendEmptyMessage(10);
                    } else {
                        mWeakHandler.sendEmptyMessage(10);
                    }
                } else if (2 == component.periodData.contractSignNodeDetail.signContent) {
                    if (TextUtils.isEmpty(component.periodData.contractSignNodeDetail.riskTips)) {
                        mWeakHandler.sendEmptyMessage(10);
                    } else {
                        mSelfRecordPresenter.setProcessInfo(component, node);
                        showRiskFacsimileDialog(component);
                        VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                    }
                } else {
                    mWeakHandler.sendEmptyMessage(10);
                }
            }

            @Override
            public void showQuestion(final Node.Component component, final Node node) {

                //展示题目
                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                // The paper is sent with the current serial number attached. The question request
                // is asynchronous, so setProcessInfo below runs before the questions arrive.
                node.paper.customerSerialNumber = mSerialNumber;
                ApiManager.randomSelectQuestion(SelfRecordActivity.this, new Gson().toJson(node.paper), new OkHttpUtils.BaseCallback<QAData>() {
                    @Override
                    public void onSuccess(final QAData paperResponseBean) {
                        LoadingDialog.getInstance().destory();
                        // The response counts as valid only with code "200" and non-null data and
                        // questions. Anything else, or a network failure, ends the flow with the
                        // same alert.
                        if (paperResponseBean != null && paperResponseBean.code.equals("200") && paperResponseBean.data != null && paperResponseBean.data.questions != null) {
                            for (QA qa : paperResponseBean.data.questions) {
                                // A leading "[" in question text means every "[" in that text is
                                // removed, not just the first one.
                                if (qa.questionContent.startsWith("[")) qa.questionContent = qa.questionContent.replace("[", "");
                            }
                            VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                            initQAView(paperResponseBean.data, node.paper);
                        } else {
                            showEndAlertDialog("获取题库信息失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().destory();
                        showEndAlertDialog("获取题库信息失败");
                    }
                });
                mSelfRecordPresenter.setProcessInfo(component, node);
            }

            @Override
            public void stateChange(Node.Component component, boolean setState) {
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.getNodeList();
                }
            }

            @Override
            public void readText(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                if (component!=null && component.periodData!=null && component.periodData.readNodeDetail!=null) {
                    mReadTextHelper.setReadNodeDetail(component, component.periodData.readNodeDetail);
                    mReadTextHelper.startCollectSound();
                }else {
                    showEndAlertDialog("朗读环节配置错误");
                }
            }

            @Override
            public void infoCollect(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                mLlyBottom.setVisibility(View.GONE);
                if (component!=null && component.periodData!=null && component.periodData.infoNodeDetail!=null) {
                    final CollectInfoHelper collectInfoHelper = new CollectInfoHelper(SelfRecordActivity.this, (FrameLayout) findViewById(R.id.fl_collect_info));

                    collectInfoHelper.setCallBack(new CollectInfoHelper.CollectInfoCallBack() {

                        @Override
                        public Bitmap getBitmap() {
                            if (mSelfRecordPresenter != null) {
                                // The preview frame is scaled to 1280x720 before it is handed to
                                // the collector. The result is null when there is no presenter.
                                return mSelfRecordPresenter.zoomImg(mPreViewBitmap,1280,720);
                            }
                            return null;
                        }

                        @Override
                        public void doneCollectInfo(boolean isAIAuthPass) {
                            //业务逻辑处理
                            if (mSelfRecordPresenter != null) {
                                ProcessInfo taskProcessInfo = mSelfRecordPresenter.getCurrProcessInfo();
                                // Only the end time is set here. The result is always 1 and the
                                // only attachment is the bitmap read from the collector's
                                // highest-value image path, whether or not isAIAuthPass is true.
                                taskProcessInfo.setFixEndTime(Tools.getDateTime());
                                List<AiLogRes> attachments = new ArrayList<>();
                                AiLogRes ossLogRes = new AiLogRes();
                                ossLogRes.bitmap = MsBitmapUtils.getDiskBitmap(collectInfoHelper.getMaxValueImgPath());
                                attachments.add(ossLogRes);
                                taskProcessInfo.attachments = attachments;
                                taskProcessInfo.setResult(1);
                                mSelfRecordPresenter.setProcessInfo(taskProcessInfo);
                                mSelfRecordPresenter.addAILog();
                                mLlyBottom.setVisibility(View.VISIBLE);
                                ProcessManager.getInstance().doNextNode(true);
                            }
                        }
                    });
                    collectInfoHelper.setInfoDetail(component, component.periodData.infoNodeDetail);
                    collectInfoHelper.startCollect();
                }else{
                    showEndAlertDialog("信息采集环节配置错误");
                }
            }

            @Override
            public void finishNode(Node.Component component, Node node) {
                HashMap map = new HashMap<>();
                // fixLocation is the number of milliseconds since local recording started, written
                // as a string. For example, a start of 1000 and a current time of 61000 gives
                // "60000". Status 2 is labelled as passed and every other status as failed.
                map.put("fixLocation", (System.currentTimeMillis() - localRecordingStartTime) + "");//相对位置
                map.put("localRecordingStartTime", localRecordingStartTime + "");//视频开始录制时间
                map.put("fixRemark", node.nname + ((node.status == 2) ? "通过" : "失败"));
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.startVideoMark(map);
                }
            }

            @Override
            public void finish() {
                if (mSelfRecordPresenter!=null){
                    //获取节点新状态
                    mSelfRecordPresenter.getNodeList();
                }
                //自动结束流程
                mIsFinish = true;
                startRecord();
                HashMap<String, String> jsonExtra = new HashMap<>();
                jsonExtra.put("自动结束","true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), jsonExtra);
            }

            @Override
            public void finishIndexOutOfBoundsException() {
                // This callback can arrive off the UI thread, so the alert is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallbackMsg = "流程异常";
                        showEndAlertDialog(mCallbackMsg);
                    }
                });
            }

            @Override
            public void pauseGlobal(int globalAI) {
                if (mSelfRecordPresenter != null) {
                    // globalAI 0 enables global AI, and any other value disables it.
                    mSelfRecordPresenter.setGlobalAIEnabled(globalAI == 0);
                }
            }
        });

        //语音监听
        MediaPlayerUtil.getMediaPlayer().setOnAudioListener(new MediaPlayerUtil.OnAudioListener() {
            @Override
            public void onStart() {
                // The virtual portrait animates only while audio is playing. It is stopped both
                // when playback completes and when it fails.
                VirtualPortraitUtil.getInstance().startVP();
            }

            @Override
            public void onCompletion() {
                VirtualPortraitUtil.getInstance().stopVP();
            }

            @Override
            public void onError(String msg) {
                VirtualPortraitUtil.getInstance().stopVP();
            }
        });
        //语音和问答监听
        MediaPlayerUtil.getMediaPlayer().setOnMediaListener(new MediaPlayerUtil.OnMediaListener() {
            @Override
            public void onCompletion() {
                //tts播放结束自动下一步
                MsLog.d("MyTtsTag","progress=setOnMediaListener");
                // The 1.0 progress message is posted before the AI log is written and before
                // nextNode is called.
                Message message = new Message();
                message.what = 21;
                message.obj = "1.0";
                mWeakHandler.sendMessage(message);

                //客服播放TTS语音完成
                MsLog.d(TAG, "播放TTS完成");
                if(mSelfRecordPresenter!=null) {
                    ProcessInfo processInfo = mSelfRecordPresenter.getCurrProcessInfo();
                    // The log uses the start time captured when playback began. The result and
                    // attachments are set only when the TTS content entry exists, but the log is
                    // added in both cases.
                    processInfo.setFixTime(mTtsPlayStartTime);
                    processInfo.setFixEndTime(Tools.getDateTime());
                    TTSContent ttsContent = (TTSContent) TTSBean2.getInstance(SelfRecordActivity.this).getTtsContentMap().get(processInfo.ttsContent);
                    if (ttsContent!=null){
                        processInfo.setStandardSource(ttsContent.getTextContent());
                        List<AiLogRes> attachments = new ArrayList<>();
                        AiLogRes aiLogRes = new AiLogRes();
                        aiLogRes.fixTime = mTtsPlayStartTime;
                        // The attachment is recorded as a wav file with sourceType 2, using the
                        // file id of the TTS content.
                        aiLogRes.suffix = "wav";
                        aiLogRes.sourceType = 2;
                        aiLogRes.fileId = ttsContent.getFileId();
                        attachments.add(aiLogRes);
                        processInfo.setResult(1);
                        processInfo.attachments = attachments;
                    }
                    mSelfRecordPresenter.setProcessInfo(processInfo);
                    mSelfRecordPresenter.addAILog();
                }
                resetTTSParams();
                nextNode();
            }

            @Override
            public void onProgress(float fixTime) {
                //tts播放过程
                Message message = new Message();
                message.what = 21;
                // Progress is sent as a string. In onCompletion the same "1.0" value marks the end
                // of playback.
                message.obj = fixTime+"";
                mWeakHandler.sendMessage(message);
            }

            @Override
            public void onError(String msg) {
                // A playback error only shows a toast and writes a log entry. It does not call
                // nextNode, so the flow does not advance by itself.
                Tools.showToast(SelfRecordActivity.this,"语音播放异常",Toast.LENGTH_SHORT);
                MsLog.e(TAG,"MediaPlayer 播放TTS异常:"+msg);
            }

        });
        MediaPlayerUtil.getMediaPlayer().setOnTipsMediaListener(new MediaPlayerUtil.OnTipsMediaListener() {  //tips播放结束
            @Override
            public void onTipsCompletion(int i, String msg) {
                // Tips type 17 resets the contract-audio controls to the paused state, shows the
                // total audio duration and scrolls the document text back to the top. It returns
                // early so that none of the resetTTSParams or handler messages further down run
                // for this type.
                if (i == 17) {
                    ivTTSPlay.setSelected(false);
                    tvTTSPlay.setText("合同音频 已暂停");
                    // Converts the audio duration from milliseconds to whole seconds and formats
                    // it as zero-padded "mm:ss". For example, 125000 ms gives 125 s, which is min
                    // 2 and sec 5, shown as "02:05". Minutes are not wrapped into hours, so 3725 s
                    // shows as "62:05".
                    int duration = (int) (mSelfRecordPresenter.getPdfAudioDuration() / 1000L);
                    int min = duration / 60;
                    String minStr = "";
                    if (min < 10) {
                        minStr = "0";
                    }
                    minStr += min;
                    int sec = duration % 60;
                    String secStr = "";
                    if (sec < 10) {
                        secStr = "0";
                    }
                    secStr += sec;
                    mPDfAudioTime.setText(minStr + ":" + secStr);
                    MsLog.d("MyTtsTag","onTipsCompletion="+msg);
                    svTTSPdf.scrollTo(0,0);
                    return;
                } else if (i == 18) {
                    if(!VoiceTextManager.getInstance().mIsOCRUpload) {
                        mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), Color.WHITE, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                    }
                    //重新身份证识别
                    mSelfRecordPresenter.againStartIdcard();
                } else {
                    resetTTSParams();
                    // Type 4 is the only type that does not post the 1.0 progress message. Every
                    // other type that reaches this branch, including 1 and 16, posts it.
                    if (i != 4) {//不是请回答音频播放完成
                        Message message = new Message();
                        message.what = 21;
                        message.obj = 1.0+"";
                        mWeakHandler.sendMessage(message);
                    }
                    if (i == 1) {//引导音播放完成
                        // After the guide audio ends, ASR starts again only if the current process
                        // has not been stopped. The type 4 branch below starts ASR without
                        // checking this flag.
                        if (!mStopCurrentProcess) {
                            startRecordASR();
                        }
                    } else if (i == 4) {//同意
                        mTtsAnswer.setText("请回答：同意");
                        startRecordASR();
                    } else if (i == 16) {//否定
                        // A negative answer is handed to doByExecuteType using the intent stored
                        // in mExecuteType, with true as the second argument.
                        doByExecuteType(mExecuteType, true);
                    }
                }
            }
            @Override
            public void onStart(int type,String msg) {
                // Tips can start after the activity has begun closing, so nothing is posted to the
                // handler in that case. The message is also skipped while the contract document
                // view is open.
                if (isFinishing()||isDestroyed()){
                    return;
                }
                if(!isOpenPDF) {
                    Message message = new Message();
                    message.what = 996;
                    message.obj = msg;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }
}
