/*
 * Builds a list of (file name, text) speech items from a process definition and turns each item
 * into audio through a remote text-to-speech service, in stages. A process comes either from a
 * server request (the code-based startProcess) or from a supplied ProcessJson. Both paths reset
 * shared state and fill ttsAll; after the server path the caller starts loading with
 * initTTSToTransformList, while the ProcessJson path starts it itself. Items go out at most five
 * at a time, and every finish, success or failure, ends in nextTTS, which sends the next item or,
 * once the batch is counted, retries or moves to the next stage. Results collect in ttsContentMap,
 * and the shared counters are touched from network callbacks under the instance lock.
 */
package com.pelnerex.localrec.lib.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.dr.av.base.util.MsBusinessRequest;
import com.pelnerex.localrec.lib.util.WavFileParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance holds all loading state, so each new start clears the lists and counters left
 * by the previous process.
 */
public class TTSBean2 {

    private final String TAG = "TTSBean2";
    /**
     * TTS output folder, refreshed from MsFileUtils in the constructor and on each start;
     * downloads are written here and pdf media paths are built from it.
     */
    private static String PATH = "";
    private Context mContext;
    /**
     * Created by the first getInstance call; the Context passed in that first call is the one used
     * from then on.
     */
    private static TTSBean2 mInstance;
    /**
     * Starts at 16000 and is replaced once by the sample rate of the first downloaded WAV file
     * that WavFileParser can read.
     */
    public static int sCurrentTTSSample = 16000;

    // TTS文件名格式
    private String mFileNameFormat = "tts-%s-%s.wav";

    /**
     * Nodes of the current process: taken from ProcessManager in the server path, or straight from
     * ProcessJson.node.
     */
    private List<Node> mNodes; //流程的节点
    private String mProcCode; //流程code
    private ArrayList<InterchangeBean> mInterchangeBeans;

    private OnProcessListener mOnProcessListener;

    /**
     * Index in ttsToLoad of the next item to send; syncDownFile sets it to the size of the first
     * window and nextTTS advances it.
     */
    private volatile int mCurrentLocation = 0;
    /**
     * Items of the current batch that have finished in any way: converted, downloaded, skipped as
     * empty, or failed. The batch is complete once this reaches ttsToLoad.size().
     */
    private volatile int mDownCount = 0;
    private ProcessNodeV3.VirtualPortrait mVirtualPortrait;

    private int mDownloadVPCount = 0;
    /**
     * A portrait counts as ready after this many image downloads succeed, even when three image
     * files are configured.
     */
    private final int DOWNLOAD_VP_NEED_COUNT = 2;// 下载虚拟人像需要的个数

    /**
     * Makes onDownTTSSuccess fire at most once. Only the start methods and reDownFile reset it.
     */
    private boolean isDownloadTTSSuccessCallBack = false;

    private final int RETRY_MAX_COUNT = 1;//最大重试次数
    /**
     * Automatic retries used in the current stage. dealTTSLoadFail allows one, then reports or
     * moves on.
     */
    private int retryCount = 0;//重试次数
    /**
     * Number of leading ttsAll items loaded in the first stage. getNodesTTS overwrites it only
     * when the node list is longer than the preload node count.
     */
    int preLoadTTSCount = 12;//默认预加载12条
    /**
     * Set after the first readable WAV, so the sample rate is taken from a single file only.
     */
    private boolean isConfirmTTSSample = false;//是否确定采样率

    /**
     * Kept for getSpeechRate. The constructor falls back to "100" if reading the setting throws.
     */
    private String speechRate = "100";
    /**
     * Keyed by the original, untrimmed text, so two items with the same text keep only the entry
     * written last.
     */
    private HashMap<String, TTSContent> ttsContentMap = new HashMap<>();
    /**
     * Kept so that reDownFile can replay startProcess(ProcessJson) while the stage is
     * STAGE_SEAT_LOAD_PROCESS.
     */
    private ProcessNodeV3.ProcessJson mProcessJson;

    /**
     * Stage flow: STAGE_LOAD_PROCESS or STAGE_SEAT_LOAD_PROCESS, then STAGE_PRE_LOAD in
     * initTTSToTransformList, then STAGE_AFTER_PRE_LOAD once the preload succeeds, then
     * STAGE_MIDDLE_RE_LOAD once the remaining items finish or their retry fails.
     */
    private final int STAGE_SEAT_LOAD_PROCESS = 5;
    private final int STAGE_LOAD_PROCESS = 0;//加载流程
    private final int STAGE_PRE_LOAD = 1;//先预加载
    private final int STAGE_AFTER_PRE_LOAD = 2;//加载剩余的
    private final int STAGE_MIDDLE_RE_LOAD = 3;//加载中间的

    /**
     * -1 until a start method runs. In that state reDownFile matches no branch and does nothing.
     */
    private int mLoadStage = -1;

    /**
     * Makes onVirtualPortraitSuccess fire at most once per parseVirtualPortrait run.
     */
    boolean isVirtualPortraitCallBack = false;

    /**
     * Read from ChatConfig once when the instance is built. A later reassignment of the ChatConfig
     * field does not change these copies.
     */
    private String audioCodec = ChatConfig.apiAudioCodec;
    private String audioSampleRate = ChatConfig.apiAudioSampleRate;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private TTSBean2(Context mContext) {
        this.mContext = mContext;
        PATH = MsFileUtils.getTtsFolder();
        try {
            // Setting lookup is guarded because it reads app settings; any exception leaves the
            // default rate "100".
            setSpeechRate(Tools.getSetSpeedString(mContext));
        } catch (Exception e) {
            setSpeechRate("100");
        }
    }

    /**
     * Returns the one shared instance, building it on the first call.
     */
    public static TTSBean2 getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TTSBean2(context);
        }
        return mInstance;
    }

    // 开始流程
    public void startProcess(final String productCode, final String paragraphCode, final String processVersion, final String sOrderNumber, final String customerSerialNumber, final ArrayList<InterchangeBean> list) {
        // The arguments are saved before any validation, so reDownFile can repeat this exact
        // request while the stage is still STAGE_LOAD_PROCESS.
        mLoadStage = STAGE_LOAD_PROCESS;
        mGetProcessParams = new GetProcessParams();
        mGetProcessParams.productCode = productCode;
        mGetProcessParams.paragraphCode = paragraphCode;
        mGetProcessParams.processVersion = processVersion;
        mGetProcessParams.sOrderNumber = sOrderNumber;
        mGetProcessParams.list = list;
        mGetProcessParams.customerSerialNumber = customerSerialNumber;
        setSpeechRate(Tools.getSetSpeedString(mContext));

        // Without a product code nothing is requested; the listener gets onProcessFail and the
        // earlier lists stay as they were.
        if (TextUtils.isEmpty(productCode)) {
            if (mOnProcessListener != null) {
                mOnProcessListener.onProcessFail("productCode 不能为空");
            }
            return;
        }
        PATH = MsFileUtils.getTtsFolder();
        mProcCode = productCode;
        mInterchangeBeans = list;
        // Runs after mProcCode is set, so the saved current-folder entry cleared here belongs to
        // the new product.
        cleanDate();
        MsLog.e(TAG, "start_time 开始时间" + System.currentTimeMillis());

        // channel is fixed at 1; the "replace" list is added only when it has entries.
        HashMap map = new HashMap<>();
        map.put("channel", 1);
        map.put("productCode", productCode);
        map.put("paragraphCode", paragraphCode);
        map.put("processVersion", processVersion);
        map.put("customerOrderSerialNumber", sOrderNumber);
        map.put("customerSerialNumber", customerSerialNumber);
        if (list != null && list.size() > 0) {
            map.put("replace", list);
        }

        // The response arrives later in the callback. Node parsing, item collection and the
        // portrait download all happen inside onSuccess.
        ApiManager.getV3Process(mContext, map, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                MsLog.d(TAG, "process:" + response);
                ProcessNodeV3 nodeBean = new Gson().fromJson(response, ProcessNodeV3.class);
                // A response counts as usable only when data and data.node are present. Otherwise
                // the server message is reported if there is one, or a generic empty-node message.
                if (nodeBean != null && nodeBean.data != null && nodeBean.data.node != null) {

                    try {
                        ChatConfig.productName = nodeBean.data.pname;
                        // Any Throwable while storing the node data stops here with onProcessFail,
                        // and no items are collected.
                        ProcessManager.getInstance().setProcessNode(nodeBean);
                    } catch (Throwable throwable) {
                        if (mOnProcessListener != null) {
                            mOnProcessListener.onProcessFail("获取节点数据错误");
                        }
                        return;
                    }

                    isDownloadTTSSuccessCallBack = false;
                    mNodes = ProcessManager.getInstance().getNodes();
                    if (mNodes != null) {
                        // Must run before initSettingTTS, which reads the face tip lists that this
                        // call gives to VoiceTextManager.
                        getSetting();

                        initSettingTTS();
                        // 获取节点上的提示词，pdf播报的tts
                        getNodesTip();
                        // 获取tts的内容，分成两份，一份是预加载，即流程要开始时就要下载到本地，剩余的在流程中加载。
                        try {
                            // A TTS component with empty text aborts with onProcessFail, but the
                            // items collected so far stay in ttsAll.
                            getNodesTTS(nodeBean.data.preLoadNum);
                        } catch (Exception e) {
                            if (mOnProcessListener != null) {
                                mOnProcessListener.onProcessFail(e.getMessage());
                            }
                            return;
                        }

                        try {
                            // A portrait error is reported through onProcessFail, while the TTS
                            // list built above is kept.
                            parseVirtualPortrait();
                        } catch (Exception e) {
                            if (mOnProcessListener != null) {
                                mOnProcessListener.onProcessFail(e.getMessage());
                            }
                            MsLog.d(TAG, e.getMessage());
                        }

                    } else {
                        if (mOnProcessListener != null) {
                            mOnProcessListener.onProcessFail("获取节点为空");
                        }
                    }

                } else {
                    // Server-supplied message takes precedence over the generic failure text.
                    if (nodeBean != null && !TextUtils.isEmpty(nodeBean.message)) {
                        if (mOnProcessListener != null) {
                            mOnProcessListener.onProcessFail(nodeBean.message);
                        }
                    } else {
                        if (mOnProcessListener != null) {
                            mOnProcessListener.onProcessFail("获取节点为空");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "process_Fail: " + e.getMessage());
                if (mOnProcessListener != null) {
                    mOnProcessListener.onProcessFail("获取节点数据失败");
                }
            }
        });

    }

    // 开始流程
    public void startProcess(ProcessNodeV3.ProcessJson processJson) {
        // Marks this start as replayable from the stored ProcessJson in reDownFile.
        mLoadStage = STAGE_SEAT_LOAD_PROCESS;
        mProcessJson = processJson;
        setSpeechRate(Tools.getSetSpeedString(mContext));
        if (TextUtils.isEmpty(processJson.pcode)) {
            if (mOnProcessListener != null) {
                mOnProcessListener.onProcessFail("productCode 不能为空");
            }
            return;
        }

        PATH = MsFileUtils.getTtsFolder();
        mProcCode = processJson.pcode;
        // Nodes come straight from the JSON, so getSetting, initSettingTTS and getNodesTip are not
        // run on this path.
        mNodes = processJson.node;

        if (mNodes != null) {
            isDownloadTTSSuccessCallBack = false;
            cleanDate();
            MsLog.e(TAG, "start_time 开始时间" + System.currentTimeMillis());

            // Voice setting is reset the same way parseVirtualPortrait resets it when no portrait
            // applies.
            DoubleRecordConfig.setAudioVoiceByServer("1");

            // Only pdf broadcast items are queued before the node TTS items on this path.
            getNodesPdfTip();

            // 获取tts的内容，分成两份，一份是预加载，即流程要开始时就要下载到本地，剩余的在流程中加载。
            try {
                // preLoadNum from the JSON decides how many leading nodes fall into the preload
                // batch.
                getNodesTTS(processJson.preLoadNum);
            } catch (Exception e) {
                if (mOnProcessListener != null) {
                    mOnProcessListener.onProcessFail(e.getMessage());
                }
                return;
            }

            //重新进入流程将CurrentFolder清空
            MsFileUtils.forceDeleteFile(MsFileUtils.getTtsFolder());
            // Clears the TTS folder and the saved current-folder entry right before loading, so
            // the new downloads start in an empty PATH.
            MsSpUtils.save(mContext, mProcCode+MsFileUtils.CURRENT_FOLDER,"");

            // Loading starts at once here, unlike the server path, which leaves this call to the
            // caller.
            initTTSToTransformList();

        } else {
            if (mOnProcessListener != null) {
                mOnProcessListener.onProcessFail("获取节点为空");
            }
        }
    }

    /**
     * Clears the three portrait images from an earlier run. It reports success at once when there
     * is no portrait, no file list, a status other than 0, or a type other than SELF. Otherwise it
     * applies the portrait's volume, voice and speech rate, then starts downloads for file types
     * 2, 3 and 4 under fixed names. If fewer than two such files exist it throws, but downloads
     * already started keep running.
     */
    private void parseVirtualPortrait() throws Exception {
        isVirtualPortraitCallBack = false;
        mVirtualPortrait = ProcessManager.getInstance().getProcess().merchantVirtualPortraitParam;
        MsFileUtils.forceDeleteFile(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_STOP_NAME);
        MsFileUtils.forceDeleteFile(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_START_NAME);
        MsFileUtils.forceDeleteFile(MsFileUtils.getImgFolder() + File.separator + MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_BACKGROUND_NAME);
        mDownloadVPCount = 0;
        DoubleRecordConfig.setAudioVoiceByServer("1");
        // When no portrait is used, onVirtualPortraitSuccess is called right away, so the caller
        // can wait on this one callback in both cases.
        if (mVirtualPortrait == null || mVirtualPortrait.fileList == null || mVirtualPortrait.status != 0 || DoubleRecordConfig.getDoubleType() != DoubleRecordConfig.DoubleType.SELF) {
            if (null != mOnProcessListener) {
                mOnProcessListener.onVirtualPortraitSuccess();
            }
        } else {
            int count = 0;
            ChatConfig.apiAudioVolume = "" + mVirtualPortrait.volume;
            DoubleRecordConfig.setAudioVoiceByServer("" + mVirtualPortrait.voice);
            DoubleRecordConfig.setSoundRate(mContext, mVirtualPortrait.speechRate);
            for (ProcessNodeV3.ImageFile imageFile : mVirtualPortrait.fileList) {
                if (imageFile != null) {
                    if (imageFile.fileType == 2) {
                        count++;
                        down_imgefile(imageFile.fileId, MsFileUtils.getImgFolder(), MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_STOP_NAME);
                    } else if (imageFile.fileType == 3) {
                        count++;
                        down_imgefile(imageFile.fileId, MsFileUtils.getImgFolder(), MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_START_NAME);
                    } else if (imageFile.fileType == 4) {
                        count++;
                        down_imgefile(imageFile.fileId, MsFileUtils.getImgFolder(), MsFileUtils.SEL_REC_VIRTUAL_PORTRAIT_BACKGROUND_NAME);
                    }
                }
            }

            // Checked after the loop, so a one-image configuration has already begun its single
            // download before the exception is thrown.
            if (count < DOWNLOAD_VP_NEED_COUNT) {
                throw new Exception("虚拟人像配置错误");
            }
        }
    }

    /**
     * Holds the arguments of the code-based startProcess so that reDownFile can repeat the
     * request.
     */
    public static class GetProcessParams {
        public String productCode;
        public String paragraphCode;
        public String processVersion;
        public String sOrderNumber;
        public String customerSerialNumber;
        public ArrayList<InterchangeBean> list;

    }

    private GetProcessParams mGetProcessParams;

    /**
     * Passes the face detect, face compare and anti-cheat global components to VoiceTextManager.
     * crepeatC must be a decimal integer string, because Integer.parseInt throws on anything else.
     */
    private void getSetting() {
        List<ProcessNodeV3.Componentg> globalNodes = ProcessManager.getInstance().getGlobalNodes();

        if (globalNodes != null) {
            for (int i = 0; i < globalNodes.size(); i++) {
                ProcessNodeV3.Componentg componentg = globalNodes.get(i);
                if (componentg != null) {
                    String ccode = componentg.ccode;
                    if (AIUtils.isFaceDetect(ccode)) {
                        VoiceTextManager.getInstance().setFaceInsideList(componentg.rules, Integer.parseInt(componentg.crepeatC), componentg.failurePrompt);
                    } else if (AIUtils.isFaceCompare(ccode)) {
                        VoiceTextManager.getInstance().setFaceCompareList(componentg.rules, Integer.parseInt(componentg.crepeatC), componentg.failurePrompt);
                    } else if (AIUtils.isAntiCheat(ccode)) {
                        VoiceTextManager.getInstance().setFaceRemarkList(componentg.rules, Integer.parseInt(componentg.crepeatC), componentg.failurePrompt);
                    }
                }
            }
        }
    }

    /**
     * Reads the preference flag ms_sdk_is_server_record, false when unset. When true, converted
     * audio is referenced by URL and not downloaded.
     */
    private boolean checkIsServerRecord() {
        if (MsSpUtils.getBoolean(mContext, "ms_sdk_is_server_record", false)) {
            return true;
        }
        return false;
    }


    /**
     * The flag is set on the first call and reset only by the start methods and reDownFile. After
     * the preload reports true, a later false result reaches the listener only after reDownFile
     * has cleared the flag.
     */
    private void downTTSSuccess(boolean isOnce) {
        MsLog.d(TAG, "downTTSSuccess  " + isOnce);
        if (!isDownloadTTSSuccessCallBack) {
            isDownloadTTSSuccessCallBack = true;
            if (mOnProcessListener != null) {
                mOnProcessListener.onDownTTSSuccess(isOnce);
            }
        }
    }

    /**
     * onProgress reports finished items against the current batch size. onDownTTSSuccess(true)
     * means the preload batch is ready, and false means a later batch finished.
     */
    public interface OnProcessListener {
        void onProgress(int downCount, int totalCount);

        void onDownTTSSuccess(boolean isOnce);

        void onDownTTSFail();

        void onProcessFail(String msg);

        default void onVirtualPortraitSuccess() {
        }
    }

    // 获取节点上面的，tts
    public ArrayList<Pair<String, String>> ttsAll = new ArrayList<>();

    /**
     * preTTSConfig is the number of leading nodes whose TTS goes into the preload, and 0 is
     * treated as 1. Example: five items already in ttsAll, node 0 adds two TTS items, preTTSConfig
     * 1. At index 1 preLoadTTSCount becomes 7. If the node list is no longer than preTTSConfig,
     * the count keeps its earlier value.
     */
    private void getNodesTTS(int preTTSConfig) throws Exception {
        if (preTTSConfig == 0) {
            preTTSConfig = 1;
        }
        for (int index = 0; index < mNodes.size(); index++) {
            if (index == preTTSConfig) {
                preLoadTTSCount = ttsAll.size();
            }
            Node node = mNodes.get(index);
            if (node.component != null && node.component.size() != 0) {
                for (Node.Component component : node.component) {
                    if (AIUtils.isTTS(component.ccode)) {
                        // Example name: with mProcCode P1, nid 7, ncode N2 and bid 55 the file is
                        // tts-P1_7_N2-55.wav.
                        String name = String.format(mFileNameFormat, mProcCode + "_" + node.nid + "_" + node.ncode, component.bsAbilityDiscourseBid);
                        String voice = component.periodData.ttsNodeDetail.content;
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(voice)) {
                            ttsAll.add(new Pair<>(name, voice));
                        } else {
                            throw new Exception("产品配置错误");
                        }
                    }

                }
            }
        }
    }

    /**
     * Queues speech for pdf media components with qualityType 3 whose broadcastMode and
     * isBroadCast are both 1. Each gets a new file name whose path is written back into the media
     * detail, and its subtitle is used as the spoken text.
     */
    private void getNodesPdfTip() {
        int index;
        PeriodData.MediaNodeDetail mediaData;
        for (Node node : mNodes) {
            if (node.component != null && node.component.size() != 0) {
                index = 0;
                for (Node.Component component : node.component) {

                    if (AIUtils.isDownloadAllFile(component.ccode)) {
                        PeriodData periodData = component.periodData;
                        if (periodData != null && periodData.qualityType == 3 && periodData.mediaNodeDetail != null) {
                            // Counts every qualifying media component in the node, including those
                            // without broadcast, so the index in a name can skip numbers.
                            index++;
                            mediaData = periodData.mediaNodeDetail;
                            if (mediaData.broadcastMode == 1 && mediaData.isBroadCast == 1) {
                                // Example: nanoTime 123456789, UUID prefix ab12c and index 1 give
                                // tts-123456789_ab12c1-pdf_tts.wav. nanoTime plus the random
                                // prefix keeps names distinct across components.
                                mediaData.videoFileName = String.format(mFileNameFormat, System.nanoTime() + "_" + UUID.randomUUID().toString().substring(0, 5) + index, "pdf_tts");
                                // videoUrl points to where down_file will write the audio, so the
                                // player finds it after the download.
                                mediaData.videoUrl = PATH + File.separator + mediaData.videoFileName;
                                ttsAll.add(new Pair<>(mediaData.videoFileName, mediaData.subtitle));
                            }
                        }
                    }
                }
            }
        }
    }

    // 节点上面提示词，pdf
    private void getNodesTip() {
        // Collects prompt texts by component type: ASR failure and guide texts, ID card front and
        // back rules, and signature prompts turned into HTML. Pdf broadcast items go straight into
        // ttsAll, as in getNodesPdfTip. Prompts go into PromptConfig.PromptMap, and initRemindTTS
        // at the end appends every entry in that map, so each key becomes a file name.
        int index;
        PeriodData.MediaNodeDetail mediaData;
        for (Node node : mNodes) {
            if (node.component != null && node.component.size() != 0) {
                index = 0;
                for (Node.Component component : node.component) {
                    if (AIUtils.isASR(component.ccode)) {
                        String failurePrompt = component.periodData.asrNodeDetail.failurePrompt;
                        if (!TextUtils.isEmpty(failurePrompt)) {
                            // The MD5 of the text is the key and file name, so the same prompt
                            // text used by several rules ends up in one entry and one audio file.
                            String json = Md5Utils.md5(failurePrompt);
                            PromptConfig.PromptMap.put(json, failurePrompt);
                        }
                        List<PeriodData.AsrNodeDetail.Rule> rules = component.periodData.asrNodeDetail.rules;
                        if (rules != null && rules.size() > 0) {
                            for (PeriodData.AsrNodeDetail.Rule rule : rules) {
                                if (!TextUtils.isEmpty(rule.guideLanguage)) {
                                    String json = Md5Utils.md5(rule.guideLanguage);
                                    PromptConfig.PromptMap.put(json, rule.guideLanguage);
                                }
                            }
                        }
                    } else if (AIUtils.isIdCardFront(component.ccode)) {
                        // Requires certNodeDetail to be present. Each rule's voice path becomes
                        // the map key and file name for its spoken content.
                        VoiceTextManager.getInstance().setIdcardFrontList(component.periodData.certNodeDetail.rules, component.periodData.certNodeDetail.failTimes, component.periodData.certNodeDetail.failMessage);
                        for (VoiceTextData voiceTextData : VoiceTextManager.getInstance().getIdcardFrontList()) {
                            if (!TextUtils.isEmpty(voiceTextData.getVoicePath())) {
                                PromptConfig.PromptMap.put(voiceTextData.getVoicePath(), voiceTextData.getVoiceContent());
                            }
                        }

                    } else if (AIUtils.isIdCardBack(component.ccode)) {
                        VoiceTextManager.getInstance().setIdcardBackList(component.periodData.certNodeDetail.rules, component.periodData.certNodeDetail.failTimes, component.periodData.certNodeDetail.failMessage);
                        for (VoiceTextData voiceTextData : VoiceTextManager.getInstance().getIdcardBackList()) {
                            if (!TextUtils.isEmpty(voiceTextData.getVoicePath())) {
                                PromptConfig.PromptMap.put(voiceTextData.getVoicePath(), voiceTextData.getVoiceContent());
                            }
                        }
                    } else if (AIUtils.isCAUserSignatureCode(component.ccode)) {
                        List<PeriodData.ContractSignNodeDetail.ContractSignRole> contractSignRoleList = component.periodData.contractSignNodeDetail.contractSignRoleList;
                        if (contractSignRoleList != null && contractSignRoleList.size() > 0) {
                            for (PeriodData.ContractSignNodeDetail.ContractSignRole contractSignRole : contractSignRoleList) {
                                // Rewrites each role's prompt into c_htmlPromptMessage for
                                // display; nothing is added to ttsAll here.
                                handleSignRole(contractSignRole);
                            }
                        }
                    } else if (AIUtils.isDownloadAllFile(component.ccode)) {
                        PeriodData periodData = component.periodData;
                        if (periodData != null && periodData.qualityType == 3 && periodData.mediaNodeDetail != null) {
                            index++;
                            mediaData = periodData.mediaNodeDetail;
                            if (mediaData.broadcastMode == 1 && mediaData.isBroadCast == 1) {
                                mediaData.videoFileName = String.format(mFileNameFormat, System.nanoTime() + "_" + UUID.randomUUID().toString().substring(0, 5) + index, "pdf_tts");
                                mediaData.videoUrl = PATH + File.separator + mediaData.videoFileName;
                                ttsAll.add(new Pair<>(mediaData.videoFileName, mediaData.subtitle));
                            }
                        }
                    }

                }
            }
        }

        initRemindTTS();
    }

    /**
     * Turns a prompt into HTML font runs. Text inside << >> is given the second color with the
     * markers removed, and the rest keeps the first color. Example: "Please <<sign>> here" gives a
     * first-color "Please ", a second-color "sign" and a first-color " here". An empty prompt
     * gives "". Text with an unpaired << or >> has no regex match, so the whole text becomes one
     * first-color run.
     */
    private void handleSignRole(PeriodData.ContractSignNodeDetail.ContractSignRole contractSignRole) {

        if (contractSignRole != null) {
            String promtText = contractSignRole.promptMessage;
            String c_htmlPromptMessage;
            if (TextUtils.isEmpty(promtText)) {
                contractSignRole.c_htmlPromptMessage = "";
            } else {
                boolean isContainBrackets = promtText.contains("<<") || promtText.contains(">>");
                if (!isContainBrackets) {
                    c_htmlPromptMessage = "<font color='#323233'>" + promtText + "</font>";
                    contractSignRole.c_htmlPromptMessage = c_htmlPromptMessage;
                } else {
                    // 创建正则表达式模式
                    Pattern pattern = Pattern.compile("<<.*?>>");
                    // The reluctant .*? makes each match stop at the nearest >>, so "<<a>> and
                    // <<b>>" yields two matches and not one.
                    Matcher matcher = pattern.matcher(promtText);
                    // 找到时替换
                    int lastEnd = 0;
                    StringBuilder stringBuilder = new StringBuilder();
                    // lastEnd tracks the end of the previous match, so the plain text between
                    // matches is added once and in order.
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        //找到后去掉<<>>得内容
                        String result = matcher.group().replaceAll("<<", "").replaceAll(">>", "");
                        // 如果当前匹配开始位置大于lastEnd，表示匹配内容前有未被匹配的文本
                        if (start > lastEnd) {
                            stringBuilder.append("<font color='#323233'>");
                            // 添加未被匹配的文本
                            String untaggedText = promtText.substring(lastEnd, start);
                            stringBuilder.append(untaggedText);
                            stringBuilder.append("</font>");
                        }
                        // 添加蓝色html内容
                        stringBuilder.append("<font color='#006EFF'>");
                        stringBuilder.append(result);
                        stringBuilder.append("</font>");
                        // The next unmatched gap starts right after this match.
                        lastEnd = end;
                    }

                    // 如果还有未处理的文本，则添加到StringBuilder中
                    if (lastEnd < promtText.length()) {
                        stringBuilder.append("<font color='#323233'>");
                        stringBuilder.append(promtText.substring(lastEnd));
                        stringBuilder.append("</font>");
                    }
                    contractSignRole.c_htmlPromptMessage = stringBuilder.toString();
                }
            }
        }
    }

    /**
     * Appends every entry of PromptConfig.PromptMap at this moment, including any entries that
     * were already in the map, as key = file name and value = text.
     */
    private void initRemindTTS() {
        for (Map.Entry<String, String> stringStringEntry : PromptConfig.PromptMap.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            ttsAll.add(new Pair<>(key, value));
        }
    }


    /**
     * Queues only remindType 2 tips from the three face lists filled by getSetting. Each tip's
     * voice path is used as its file name.
     */
    private void initSettingTTS() {
        int index = 0;
        ArrayList<VoiceTextData> faceInsideTips = VoiceTextManager.getInstance().getmFaceInsideList();
        if (faceInsideTips != null && faceInsideTips.size() > 0) {
            for (index = 0; index < faceInsideTips.size(); index++) {
                if (faceInsideTips.get(index).getRemindType() == 2) {
                    ttsAll.add(new Pair<>(faceInsideTips.get(index).getVoicePath(), faceInsideTips.get(index).getVoiceContent()));
                }
            }
        }

        ArrayList<VoiceTextData> faceCompareTips = VoiceTextManager.getInstance().getmFaceCompareList();
        if (faceCompareTips != null && faceCompareTips.size() > 0) {
            for (index = 0; index < faceCompareTips.size(); index++) {
                if (faceCompareTips.get(index).getRemindType() == 2) {
                    ttsAll.add(new Pair<>(faceCompareTips.get(index).getVoicePath(), faceCompareTips.get(index).getVoiceContent()));
                }
            }
        }

        ArrayList<VoiceTextData> faceRemarkTips = VoiceTextManager.getInstance().getmFaceRemarkList();
        if (faceRemarkTips != null && faceRemarkTips.size() > 0) {
            for (index = 0; index < faceRemarkTips.size(); index++) {
                if (faceRemarkTips.get(index).getRemindType() == 2) {
                    ttsAll.add(new Pair<>(faceRemarkTips.get(index).getVoicePath(), faceRemarkTips.get(index).getVoiceContent()));
                }
            }
        }
    }

    // 将tts相关数据的内容表，转换成相应的实体
    public ArrayList<Pair<String, String>> ttsToLoad = new ArrayList<>();

    /**
     * Starts the preload stage with the first preLoadTTSCount items; for example, 20 items and a
     * count of 7 load items 0 through 6. If the count is not below the list size, the whole list
     * is taken. The retry budget is reset first.
     */
    public void initTTSToTransformList() {
        mLoadStage = STAGE_PRE_LOAD;
        ttsToLoad.clear();
        if (ttsAll.size() > preLoadTTSCount) {
            ttsToLoad.addAll(ttsAll.subList(0, preLoadTTSCount));
        } else {
            ttsToLoad.addAll(ttsAll);
        }
        retryCount = 0;
        syncDownFile();
    }

    /**
     * @describe 最后加载的一部分（第一次加载之后的）
     */
    private void lastTTSTransformList() {
        // Loads ttsAll from preLoadTTSCount to the end. When nothing is left, no request is sent
        // and the stage stays STAGE_AFTER_PRE_LOAD.
        ttsToLoad.clear();
        if (ttsAll.size() > preLoadTTSCount) {//在预加载之上的加载
            ttsToLoad.addAll(ttsAll.subList(preLoadTTSCount, ttsAll.size()));
            retryCount = 0;
            syncDownFile();
        }
    }


    /**
     * Opens a window of up to five parallel requests; nextTTS then sends one more each time an
     * item finishes. Example: 12 items send items 0 to 4 and set mCurrentLocation to 5, while 3
     * items send all three. An empty batch reports success at once without going through
     * dealTTSLoadSuccess, so the stage is not changed.
     */
    private void syncDownFile() {

        if (ttsToLoad.size() < 1) {
            downTTSSuccess(mLoadStage == STAGE_PRE_LOAD);
            return;
        }

        // 同步下载
        int min = 5;//同时下载的条数
        int max = ttsToLoad.size();
        if (min >= max) {
            min = ttsToLoad.size();
        }
        mDownCount = 0;
        // Set before sending so that callbacks finishing during this loop already continue after
        // the initial window.
        mCurrentLocation = min;
        for (int index = 0; index < min; index++) {
            String merStr = ttsToLoad.get(index).second;//TTS转换文本内容
            String fileName = ttsToLoad.get(index).first;//文件名
            sendTTSForPost(merStr, PATH, fileName, index);
        }
    }

    /**
     * Empty text after line breaks are removed is skipped and counted as finished, so the batch
     * can still end.
     */
    public void sendTTSForPost(final String content, final String filePath, final String fileName, int index) {
        // Line breaks are removed and the text trimmed before the request, but callbacks still
        // carry the original content, which becomes the ttsContentMap key.
        String txtTTS = content.replaceAll("\r|\n", "").trim();
        if (TextUtils.isEmpty(txtTTS)) {
            MsLog.e(TAG, "TTS文本不能为空________fileName：" + fileName);
            // The skipped item must still count toward mDownCount, or nextTTS would never see the
            // batch as complete.
            synchronized (this) {
                mDownCount++;
            }
            nextTTS();
            return;
        }
        HashMap map = new HashMap<>();

        map.put("bid", "1");
        map.put("allowFailTimes", "3");
        map.put("applicationChannel", "1");
        map.put("atomServiceBid", "1000");
        map.put("corder", "-1");
        map.put("ctype", "1");
        // The position in the batch is sent as the serial number; the other fixed -1 values are
        // sent as they are.
        map.put("customerSerialNumber", "" + index);
        map.put("data[text]", txtTTS);
        map.put("data[codec]", audioCodec);
        map.put("data[sampleRate]", audioSampleRate);
        map.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());

        map.put("merchantCode", "-1");
        map.put("nodeBid", "-1");
        map.put("norder", "-1");
        map.put("processBid", "-1");
        map.put("productBid", "-1");
        map.put("data[speechRate]", ChatConfig.apiAudioSpeechRate);
        map.put("data[volume]", ChatConfig.apiAudioVolume);
        map.put("data[voice]", ChatConfig.apiAudioVoice);

        // Only a JSON body with code 200 counts as converted, and its data gives fileId and
        // duration. Any other code, an unparsable body or a network failure records the item in
        // ttsError.
        ApiManager.postTTS(mContext, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "onSuccess：fileName:" + fileName + ",resule:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String fileId = data.optString("fileId");
                        int duration = data.optInt("duration");
                        TTSBean2.this.dealTTSTransformSuccess(fileId, filePath, fileName, content, duration);
                    } else {
                        MsLog.e(TAG, "onSuccess TTS转换失败" + code + content);
                        record_file(fileName, content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    record_file(fileName, content);
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "onFailure TTS转换失败" + e.getMessage());
                record_file(fileName, content);
            }
        });
    }

    /**
     * In server-record mode it keeps the text to fileId and fileId to duration mappings plus the
     * file URL, counts the item done and moves on without downloading. Otherwise the audio is
     * downloaded first, and that download's callback does the counting.
     */
    private void dealTTSTransformSuccess(final String fileId,final String filePath,final  String fileName,final  String content,final  int duration) {
        if (checkIsServerRecord()) {
            //记录文本与fileId的对应关系
            MsBusinessRequest.putTextFileIdMap(content, fileId);
            //记录fileId对应的时长
            MsBusinessRequest.putFileIdDurationMap(fileId, duration);
            // In this mode the TTSContent path is a remote URL from ChatConfig, not a local file
            // as in down_file.
            ttsContentMap.put(content, new TTSContent(fileId, content, ChatConfig.getFileUrlForFileId(fileId)));
            mDownCount++;
            nextTTS();
        } else {
            down_file(fileId, filePath, fileName, content);
        }
    }

    /**
     * fileId版本录音
     */
    public void sendTTSForPost(final String content, final String filePath, final String fileName, final OkHttpUtils.BaseCallback<String> callBack) {
        HashMap map = new HashMap<>();
        map.put("bid", "1");
        map.put("applicationChannel", "1");
        map.put("atomServiceBid", "1000");
        map.put("data[text]", content.replaceAll("\r|\n", "").trim());
        map.put("data[codec]", audioCodec);
        map.put("data[sampleRate]", audioSampleRate);
        map.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        map.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        map.put("data[volume]", ChatConfig.apiAudioVolume);
        map.put("data[speechRate]", ChatConfig.apiAudioSpeechRate);
        map.put("data[voice]", ChatConfig.apiAudioVoice);
        // TTS
        ApiManager.postAI(mContext, map, callBack);
    }

    /**
     * Writes the audio for fileId to filePath plus mp3FileName. On success it records a local
     * TTSContent and counts the item; on failure it records the item in ttsError for the retry
     * logic.
     */
    public void down_file(final String fileId, final String filePath, final String mp3FileName, final String content) {
        HashMap<String, String> headers = new HashMap<>();
        MsLog.e("MsFileUtils", "down_file tts path：" + filePath + mp3FileName);
        ApiManager.downTTSFile(mContext, fileId, headers, filePath, mp3FileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.e(TAG, "onDownloadSuccess 下载成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                // Done once per instance, so sCurrentTTSSample reflects the first readable file
                // even if later files differ.
                if (!isConfirmTTSSample) {
                    WavFileParser wavFileParser = new WavFileParser(file);
                    if (wavFileParser.isParserSuccessed()) {
                        isConfirmTTSSample = true;
                        sCurrentTTSSample = wavFileParser.getAudioSample();
                        MsLog.d(TAG, "sCurrentTTSSample:" + sCurrentTTSSample);
                    }
                }
                // Downloads finish on several worker threads at once.
                synchronized (TTSBean2.this) {
                    // Map update and count share the lock with record_file and nextTTS, so each
                    // item is counted once.
                    ttsContentMap.put(content, new TTSContent(fileId, content, file.getAbsolutePath()));
                    mDownCount++;
                }
                nextTTS();
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.e(TAG, "onDownloadFailed:" + e.getMessage());
                // A failed download is counted like a finished item; the item is kept for a retry.
                record_file(mp3FileName, content);
            }
        });
    }

    /**
     * Runs under the instance lock for every finished item. It reports progress, sends the item at
     * mCurrentLocation if one remains, and otherwise checks whether the batch is complete.
     * Example: 7 items with a window of 5. The first two completions send items 5 and 6, and the
     * next completions only report progress until mDownCount reaches 7.
     */
    private synchronized void nextTTS() {
        MsLog.d(TAG, "nextTTS 下载进度：" + mDownCount + "，总进度：" + ttsToLoad.size() + ",mCurrentLocation:" + mCurrentLocation);
        if (ttsToLoad.size() > 0) {
            if (mOnProcessListener != null) {
                mOnProcessListener.onProgress(mDownCount, ttsToLoad.size());
            }
        }
        // Texts that are empty before trimming are skipped here by recursion. Whitespace-only
        // texts are sent on and skipped inside sendTTSForPost.
        if (mCurrentLocation < ttsToLoad.size()) {
            String merStr = ttsToLoad.get(mCurrentLocation).second;//TTS转换文本内容
            String fileName = ttsToLoad.get(mCurrentLocation).first;//文件名
            // An empty text sends nothing; it is counted as finished and the next item is taken.
            if (!TextUtils.isEmpty(merStr)) {
                mCurrentLocation++;
                sendTTSForPost(merStr, PATH, fileName, mCurrentLocation - 1);
            } else {
                mCurrentLocation++;
                mDownCount++;
                nextTTS();
            }
        } else {
            // Completion is judged only after every item has been sent and counted, so requests
            // still in flight never trigger the result twice.
            if (mDownCount >= ttsToLoad.size()) {
                //检测是否有下载失败，有则重新下载
                if (ttsError.size() > 0) {
                    dealTTSLoadFail();
                } else {
                    dealTTSLoadSuccess();
                }
            }
        }
    }

    /**
     * On the first failure only the failed items are retried. After that: in the preload stage the
     * listener gets onDownTTSFail; in STAGE_AFTER_PRE_LOAD the stage silently becomes
     * STAGE_MIDDLE_RE_LOAD, and the failed items stay in ttsError for reDownFile; in
     * STAGE_MIDDLE_RE_LOAD onDownTTSFail is sent.
     */
    private void dealTTSLoadFail() {
        MsLog.d(TAG, "dealTTSLoadFail");

        // Compared with the literal 1, so each stage allows one automatic retry before the budget
        // is reset for the next round.
        if (retryCount < 1) {
            retryCount++;
            doReDownFile();
        } else {
            retryCount = 0;
            if (mLoadStage == STAGE_PRE_LOAD) {
                if (mOnProcessListener != null) {
                    mOnProcessListener.onDownTTSFail();
                }
            } else if (mLoadStage == STAGE_AFTER_PRE_LOAD) {
                mLoadStage = STAGE_MIDDLE_RE_LOAD;
            } else if (mLoadStage == STAGE_MIDDLE_RE_LOAD) {
                if (mOnProcessListener != null) {
                    mOnProcessListener.onDownTTSFail();
                }
            }
        }
    }

    /**
     * A successful preload reports true and immediately loads the rest. A successful rest only
     * moves the stage forward. A successful STAGE_MIDDLE_RE_LOAD batch, normally a retry from
     * reDownFile, reports false.
     */
    private void dealTTSLoadSuccess() {
        MsLog.d(TAG, "dealTTSLoadSuccess");
        if (mLoadStage == STAGE_PRE_LOAD) {
            downTTSSuccess(true);
            mLoadStage = STAGE_AFTER_PRE_LOAD;
            lastTTSTransformList();
        } else if (mLoadStage == STAGE_AFTER_PRE_LOAD) {
            mLoadStage = STAGE_MIDDLE_RE_LOAD;
        } else {
            if (mLoadStage == STAGE_MIDDLE_RE_LOAD) {
                downTTSSuccess(false);
            }

        }
    }

    /**
     * Public retry entry that acts on the current stage. Before nodes are loaded it replays the
     * matching startProcess. In the preload or middle stage it resends the items in ttsError. In
     * STAGE_AFTER_PRE_LOAD it only moves the stage forward, so a second call is needed to resend.
     * The success flag and retry budget are reset first.
     */
    public void reDownFile() {
        isDownloadTTSSuccessCallBack = false;
        retryCount = 0;
        if (mLoadStage == STAGE_LOAD_PROCESS) {
            if (mGetProcessParams == null) {
                Tools.showToast(mContext, "加载流程参数为空");
                return;
            }
            startProcess(mGetProcessParams.productCode, mGetProcessParams.paragraphCode, mGetProcessParams.processVersion, mGetProcessParams.sOrderNumber, mGetProcessParams.customerSerialNumber, mGetProcessParams.list);
        } else if (mLoadStage == STAGE_SEAT_LOAD_PROCESS) {
            if (mProcessJson == null) {
                Tools.showToast(mContext, "加载流程参数为空");
                return;
            }
            startProcess(mProcessJson);
        } else if (mLoadStage == STAGE_PRE_LOAD) {
            doReDownFile();
        } else if (mLoadStage == STAGE_AFTER_PRE_LOAD) {
            mLoadStage = STAGE_MIDDLE_RE_LOAD;
        } else if (mLoadStage == STAGE_MIDDLE_RE_LOAD) {
            doReDownFile();
        }
    }


    /**
     * Replaces the batch with the failed items and clears ttsError, so the items that fail again
     * are the only ones recorded for the next round. syncDownFile resets mCurrentLocation.
     */
    private void doReDownFile() {
        mDownCount = 0;
        ttsToLoad.clear();
        ttsToLoad.addAll(ttsError);
        ttsError.clear();
        syncDownFile();
    }


    /**
     * Failed items of the current batch, stored as (file name, original text), ready to become the
     * next ttsToLoad.
     */
    public ArrayList<Pair<String, String>> ttsError = new ArrayList<>();

    // 下载失败，记录失败的文件
    private synchronized void record_file(String mp3Name, String merStr) {
        // Counted as finished so the batch still completes. nextTTS then decides between a retry
        // and a final result.
        MsLog.e(TAG, "record_file 下载失败：" + mp3Name + "," + merStr);
        ttsError.add(new Pair<>(mp3Name, merStr));
        mDownCount++;
        nextTTS();
    }

    /**
     * Downloads one portrait image under a fixed name. Successes are counted, and
     * onVirtualPortraitSuccess fires once the count reaches DOWNLOAD_VP_NEED_COUNT. Each failed
     * download sends its own onProcessFail.
     */
    private void down_imgefile(final String fileId, final String dir, final String fileName) {
        HashMap<String, String> headers = new HashMap<>();
        ApiManager.downTTSFile(mContext, fileId, headers, dir, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.e(TAG, "下载虚拟人像 onDownloadSuccess 成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                mDownloadVPCount++;
                if (mDownloadVPCount >= DOWNLOAD_VP_NEED_COUNT && mOnProcessListener != null && !isVirtualPortraitCallBack) {
                    isVirtualPortraitCallBack = true;
                    mOnProcessListener.onVirtualPortraitSuccess();
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.d(TAG, "下载虚拟人像 onDownloadFailed:" + e.getMessage());
                if (mOnProcessListener != null) {
                    mOnProcessListener.onProcessFail("下载虚拟人像失败");
                }
            }
        });
    }

    /**
     * Every callback site checks for null, so passing null just silences the callbacks.
     */
    public void setOnProcessListener(OnProcessListener listener) {
        mOnProcessListener = listener;
    }

    /**
     * Resets the batch counters, empties all item lists and the result map, deletes the TTS folder
     * and clears the saved folder entry for the current mProcCode. It does not touch the stage,
     * retryCount or PromptConfig.PromptMap.
     */
    public void cleanDate() {
        mCurrentLocation = 0;
        mDownCount = 0;
        if (ttsAll != null) {
            ttsAll.clear();
        }
        if (ttsError != null) {
            ttsError.clear();
        }
        if (ttsToLoad != null) {
            ttsToLoad.clear();
        }
        if (ttsContentMap != null) {
            ttsContentMap.clear();
        }
        MsFileUtils.forceDeleteFile(MsFileUtils.getTtsFolder());
        MsSpUtils.save(mContext, mProcCode+MsFileUtils.CURRENT_FOLDER,"");
    }

    public String getSpeechRate() {
        return speechRate;
    }

    public void setSpeechRate(String speechRate) {
        this.speechRate = speechRate;
    }

    /**
     * Returns the live map, not a copy; it fills in while downloads run and is emptied by
     * cleanDate.
     */
    public HashMap<String, TTSContent> getTtsContentMap() {
        return ttsContentMap;
    }
}
