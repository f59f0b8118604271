/*
 * Process-wide static configuration for the HTTP layer: the base address, merchant signing
 * credentials, the current token, order context and TTS settings, plus one builder method for each
 * server endpoint. initBaseUrl caches the application context and the stored address lazily, and
 * every method that takes a context calls it first, so later calls without a context still work.
 * The credentials and headers persist through MsSpUtils. Endpoint builders read the base address
 * each time they run, so a setBaseUrl call changes every address returned after it.
 */
package com.pelnerex.ai.commonlib.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;

import java.util.HashMap;

/**
 * 接口地址与请求配置：基本地址、商户签名参数、token、TTS 参数。
 * 基本地址由宿主通过 DoubleRecordConfig.initBaseInfo 传入，并保存在 MsSpUtils.BASE_API_URL 下。
 */
public class ChatConfig {

    /**
     * Preference keys under which setSignConfig stores the merchant code and key, and from which
     * the getters read them back.
     */
    private static final String MERCHANT_CODE = "msxf_sdk_merchant_code";
    private static final String MERCHANT_KEY = "msxf_sdk_merchant_key";

    /**
     * Set from the first non-null context that reaches initBaseUrl and never replaced after that.
     */
    private static Context mContext;
    /**
     * In-memory base address; null or empty means it has not yet been loaded or set.
     */
    private static String mBaseUrl;

    /**
     * setSignConfig sets this back to null whenever signing credentials are saved.
     */
    public static String TOKEN;//当前token
    /**
     * Becomes true only when setSignConfig receives both a non-empty merchant code and a non-empty
     * key.
     */
    public static boolean SIGN = false;//签名模式：请求前检查并刷新token
    public static String SENSITIVE = "0";//请求内容不加密
    public static String ID_NUM;//刷新token时的身份标识
    public static String orderNo;//业务订单号
    public static String productName;//业务名称
    public static boolean consIs = false;//是否补充订单号和业务名称

    /**
     * TTS request parameters kept as strings; of these, only the sample rate is interpreted here,
     * by getAudioSampleRate.
     */
    public static String apiAudioVoice = "1";//发音人
    public static String apiAudioVolume = "50";//音量
    public static String apiAudioSampleRate = "1";//采样率 1:16k 2:8k
    public static String apiAudioSpeechRate = "100";//语速
    public static String apiAudioCodec = "wav";//音频格式

    /**
     * 取得上下文并在需要时从本地读出基本地址；context 可为 null
     */
    public static void initBaseUrl(Context context) {
        // Keeps the application context instead of the given one, so an Activity passed in is not
        // held by this static field.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
        // Loads the stored address only while none is in memory, so a value set through setBaseUrl
        // is not overwritten by a later call; if no context was ever given, mBaseUrl stays null.
        if (TextUtils.isEmpty(mBaseUrl) && mContext != null) {
            mBaseUrl = MsSpUtils.get(mContext, MsSpUtils.BASE_API_URL);
        }
    }

    /**
     * Null until some context has passed through initBaseUrl.
     */
    public static Context getContext() {
        return mContext;
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        // Runs first so that mContext is available for saving; it may load the previously stored
        // address, which the next line then replaces.
        initBaseUrl(context);
        mBaseUrl = baseUrl;
        // Persisting the address lets initBaseUrl restore it after the static fields are reset,
        // before any new setBaseUrl call.
        MsSpUtils.save(mContext, MsSpUtils.BASE_API_URL, baseUrl);
    }

    public static String getBaseUrl() {
        // Never returns null, so with no address the endpoint builders give a path without a host
        // rather than text starting with null.
        return mBaseUrl == null ? "" : mBaseUrl;
    }

    public static String getBaseUrl(Context context) {
        // Lets a caller that holds a context trigger loading of the stored address before it is
        // read.
        initBaseUrl(context);
        return getBaseUrl();
    }

    /**
     * 保存签名参数；有商户号和密钥时进入签名模式
     */
    public static void setSignConfig(Context context, String akId, String key, boolean logEnable) {
        // Makes sure mContext is set before the credentials are saved.
        initBaseUrl(context);
        MsSpUtils.save(mContext, MERCHANT_CODE, akId);
        MsSpUtils.save(mContext, MERCHANT_KEY, key);
        // Example: a merchant code with an empty key gives false, so signing stays off even though
        // the code is still stored.
        SIGN = !TextUtils.isEmpty(akId) && !TextUtils.isEmpty(key);
        // Cleared on every call, including when signing is switched off, so no token from earlier
        // credentials is kept.
        TOKEN = null;
        // The logging switch is applied as part of this same setup call.
        MsLog.setLoggable(logEnable);
    }

    public static String getMerchantCode() {
        // Uses the cached context, so before any context has reached initBaseUrl this returns an
        // empty string.
        return getMerchantCode(mContext);
    }

    public static String getMerchantCode(Context context) {
        initBaseUrl(context);
        // Returns an empty string, not null, when no context has been captured; otherwise it
        // returns the stored value, with empty as the default.
        return mContext == null ? "" : MsSpUtils.get(mContext, MERCHANT_CODE, "");
    }

    public static String getMerchantKey() {
        return getMerchantKey(mContext);
    }

    public static String getMerchantKey(Context context) {
        initBaseUrl(context);
        return mContext == null ? "" : MsSpUtils.get(mContext, MERCHANT_KEY, "");
    }

    /**
     * 保存 doubleType、businessCode 请求头，OkHttpUtils 从 MsSpUtils.HEADER_PARAMETER 读出
     */
    public static void setHeaderParameter(Context context, HashMap<String, String> headerParameter) {
        initBaseUrl(context);
        // Stores the whole map as one JSON string, so a later call replaces the earlier headers
        // instead of merging with them.
        MsSpUtils.save(mContext, MsSpUtils.HEADER_PARAMETER, new Gson().toJson(headerParameter));
    }

    /**
     * 是否带 doubleType、businessCode 请求头（二期接口）
     */
    public static boolean getVersionTwo() {
        // Returns true in every case, so the two-header mode is on wherever this is checked.
        return true;
    }

    /**
     * 录音采样率
     */
    public static int getAudioSampleRate() {
        // Example: "2" gives 8000, while "1", null or any other value gives 16000.
        return "2".equals(apiAudioSampleRate) ? 8000 : 16000;
    }

    /**
     * 定位地址（水印、日志用），未定位时为空
     */
    public static String getAddress() {
        // Returns an empty string in every case.
        return "";
    }

    /**
     * 按文件ID下载文件的地址
     */
    public static String getFileUrlForFileId(String fileId) {
        // Plain concatenation with no separator check: a base ending in a slash gives base +
        // dataEx/sdk/file/ + fileId, and a null fileId becomes the text null.
        return getBaseUrl() + "dataEx/sdk/file/" + fileId;
    }

    public static String addBaseInfo() {
        // Like every builder below, this reads getBaseUrl on each call, so nothing is cached; with
        // no base address it returns a bare relative path.
        return getBaseUrl() + "dataEx/sdk/addBaseInfo";
    }

    public static String addQualityExt() {
        return getBaseUrl() + "dataEx/sdk/addQualityExt";
    }

    public static String addQualityExtV3() {
        return getBaseUrl() + "dataEx/sdk/addQualityExtV3";
    }

    public static String addReservation() {
        return getBaseUrl() + "dataEx/sdk/addReservation";
    }

    public static String additionalTime() {
        return getBaseUrl() + "dataEx/sdk/additionalTime";
    }

    public static String calculateVideoFileSizeScope() {
        return getBaseUrl() + "dataEx/sdk/calculateVideoFileSizeScope";
    }

    public static String cancel() {
        return getBaseUrl() + "dataEx/sdk/cancel";
    }

    public static String combinationProcess() {
        // Builds the same address as getCombinationProcessUrl.
        return getBaseUrl() + "dataEx/sdk/combinationProcess";
    }

    public static String deleteSnapshotId() {
        return getBaseUrl() + "dataEx/sdk/deleteSnapshotId";
    }

    public static String deleteSnapshotZone() {
        return getBaseUrl() + "dataEx/sdk/deleteSnapshotZone";
    }

    public static String detail() {
        // The trailing slash lets a path segment, such as an ID, be appended directly.
        return getBaseUrl() + "dataEx/sdk/detail/";
    }

    public static String enterRoomGetVariable() {
        return getBaseUrl() + "dataEx/sdk/enterRoomGetVariable";
    }

    public static String enterRoomVerify() {
        return getBaseUrl() + "dataEx/sdk/enterRoomVerify";
    }

    public static String enterRoomVerifyRoom() {
        return getBaseUrl() + "dataEx/sdk/enterRoomVerifyRoom";
    }

    public static String findDoubleTypeByParam() {
        // Ends in a slash, so its parameter is appended as a path segment.
        return getBaseUrl() + "dataEx/sdk/findDoubleTypeByParam/";
    }

    public static String findProductList() {
        return getBaseUrl() + "dataEx/sdk/findProductList";
    }

    public static String findSeatsByParam() {
        // Ends in a slash, so its parameter is appended as a path segment.
        return getBaseUrl() + "dataEx/sdk/findSeatsByParam/";
    }

    public static String finishNotStartHandleHangUp() {
        return getBaseUrl() + "dataEx/sdk/finishNotStartHandleHangUp";
    }

    public static String fixMark() {
        return getBaseUrl() + "dataEx/sdk/fixMark";
    }

    public static String getAddOrderUrlV3() {
        return getBaseUrl() + "dataEx/sdk/addOrderV3";
    }

    public static String getAiSimpleUrl() {
        return getBaseUrl() + "dataEx/sdk/aiSimple";
    }

    public static String getBanner() {
        // Ends in a slash, so a path segment can follow directly.
        return getBaseUrl() + "dataEx/sdk/banner/";
    }

    public static String getCancelCallUrl() {
        return getBaseUrl() + "dataEx/sdk/cancelCall";
    }

    public static String getCancelReserve() {
        // Ends in a slash, so the reservation parameter is appended as a path segment.
        return getBaseUrl() + "dataEx/sdk/cancelReserve/";
    }

    public static String getChannel() {
        // Ends in a slash, so a path segment can follow directly.
        return getBaseUrl() + "dataEx/sdk/channel/";
    }

    public static String getCheckDeviceUrl() {
        return getBaseUrl() + "dataEx/sdk/checkDevice";
    }

    public static String getCheckListUrl() {
        return getBaseUrl() + "dataEx/sdk/checkList";
    }

    public static String getCheckRoomInfoUrl() {
        return getBaseUrl() + "dataEx/sdk/checkRoomInfo";
    }

    public static String getCombinationProcessUrl() {
        return getBaseUrl() + "dataEx/sdk/combinationProcess";
    }

    public static String getCommitQaUrl() {
        return getBaseUrl() + "dataEx/sdk/commitQa";
    }

    public static String getContractFileId() {
        return getBaseUrl() + "dataEx/sdk/contractFileId";
    }

    public static String getCreateRoomNum() {
        return getBaseUrl() + "dataEx/sdk/createRoomNum";
    }

    public static String getCreateUrlV2() {
        return getBaseUrl() + "dataEx/sdk/createV2";
    }

    public static String getCurrentCountUrl() {
        return getBaseUrl() + "dataEx/sdk/currentCount";
    }

    public static String getCustomerSerial() {
        return getBaseUrl() + "dataEx/sdk/customerSerial";
    }

    public static String getDict() {
        return getBaseUrl() + "dataEx/sdk/dict";
    }

    public static String getDowanloadOcrUrl() {
        return getBaseUrl() + "dataEx/sdk/dowanloadOcr";
    }

    public static String getDowanloadPreviewFileUrl() {
        return getBaseUrl() + "dataEx/sdk/dowanloadPreviewFile";
    }

    public static String getEditOrderUrl() {
        return getBaseUrl() + "dataEx/sdk/editOrder";
    }

    public static String getHangUpInterface() {
        return getBaseUrl() + "dataEx/sdk/hangUpInterface";
    }

    public static String getImageUploadUrl() {
        return getBaseUrl() + "dataEx/sdk/imageUpload";
    }

    public static String getIncomingAccessUrl() {
        return getBaseUrl() + "dataEx/sdk/incomingAccess";
    }

    public static String getLinkedId() {
        return getBaseUrl() + "dataEx/sdk/linkedId";
    }

    public static String getLogBatch() {
        return getBaseUrl() + "dataEx/sdk/logBatch";
    }

    public static String getLogReport() {
        return getBaseUrl() + "dataEx/sdk/logReport";
    }

    public static String getManageToken() {
        return getBaseUrl() + "dataEx/sdk/manageToken";
    }

    public static String getMerchantOrderList() {
        return getBaseUrl() + "dataEx/sdk/merchantOrderList";
    }

    public static String getMerchentID() {
        return getBaseUrl() + "dataEx/sdk/merchentID";
    }

    public static String getNewProcess() {
        return getBaseUrl() + "dataEx/sdk/newProcess";
    }

    public static String getOcrUrl() {
        return getBaseUrl() + "dataEx/sdk/ocr";
    }

    public static String getOneRecordInfo() {
        return getBaseUrl() + "dataEx/sdk/oneRecordInfo";
    }

    public static String getOrderDetail() {
        // Ends in a slash, so the order parameter is appended as a path segment.
        return getBaseUrl() + "dataEx/sdk/orderDetail/";
    }

    public static String getOrderList() {
        return getBaseUrl() + "dataEx/sdk/orderList";
    }

    public static String getPekingTime() {
        return getBaseUrl() + "dataEx/sdk/pekingTime";
    }

    public static String getPointUrl() {
        return getBaseUrl() + "dataEx/sdk/point";
    }

    public static String getPorductByBusinCode() {
        // Ends in a slash; getPorductByBusinCodeandType below has none.
        return getBaseUrl() + "dataEx/sdk/porductByBusinCode/";
    }

    public static String getPorductByBusinCodeandType() {
        return getBaseUrl() + "dataEx/sdk/porductByBusinCodeandType";
    }

    public static String getPorductInfo() {
        // Ends in a slash, so the product parameter is appended as a path segment.
        return getBaseUrl() + "dataEx/sdk/porductInfo/";
    }

    public static String getProcess() {
        return getBaseUrl() + "dataEx/sdk/process";
    }

    public static String getProcessV2Simple() {
        return getBaseUrl() + "dataEx/sdk/processV2Simple";
    }

    public static String getProductBaseRule() {
        return getBaseUrl() + "dataEx/sdk/productBaseRule";
    }

    public static String getQualityCompositeStatus() {
        return getBaseUrl() + "dataEx/sdk/qualityCompositeStatus";
    }

    public static String getQueryVariableRoleUrl() {
        return getBaseUrl() + "dataEx/sdk/queryVariableRole";
    }

    public static String getRecordLongTime() {
        return getBaseUrl() + "dataEx/sdk/recordLongTime";
    }

    public static String getRemoteRecordUrl() {
        return getBaseUrl() + "dataEx/sdk/remoteRecord";
    }

    public static String getRemoteRefineRecordUrl() {
        return getBaseUrl() + "dataEx/sdk/remoteRefineRecord";
    }

    public static String getRemoteRefineRecordWithUrl() {
        return getBaseUrl() + "dataEx/sdk/remoteRefineRecordWith";
    }

    public static String getReserveDetail() {
        // Ends in a slash, so the reservation parameter is appended as a path segment.
        return getBaseUrl() + "dataEx/sdk/reserveDetail/";
    }

    public static String getReserveList() {
        return getBaseUrl() + "dataEx/sdk/reserveList";
    }

    public static String getRiskCommitUrl() {
        return getBaseUrl() + "dataEx/sdk/riskCommit";
    }

    public static String getRiskTranscriptionUrl() {
        return getBaseUrl() + "dataEx/sdk/riskTranscription";
    }

    public static String getSaveCheckResultUrl() {
        return getBaseUrl() + "dataEx/sdk/saveCheckResult";
    }

    public static String getSeatCopyUrl() {
        return getBaseUrl() + "dataEx/sdk/seatCopy";
    }

    public static String getSeatList() {
        return getBaseUrl() + "dataEx/sdk/seatList";
    }

    public static String getSelectDictByGroup() {
        return getBaseUrl() + "dataEx/sdk/selectDictByGroup";
    }

    public static String getServerTime() {
        return getBaseUrl() + "dataEx/sdk/serverTime";
    }

    public static String getSign() {
        return getBaseUrl() + "dataEx/sdk/sign";
    }

    public static String getSignImage() {
        // Ends in a slash, so a path segment can follow directly.
        return getBaseUrl() + "dataEx/sdk/signImage/";
    }

    public static String getSignature() {
        return getBaseUrl() + "dataEx/sdk/signature";
    }

    public static String getSpeechRate() {
        // Ends in a slash, so a path segment can follow directly.
        return getBaseUrl() + "dataEx/sdk/speechRate/";
    }

    public static String getSubmitInterface() {
        return getBaseUrl() + "dataEx/sdk/submitInterface";
    }

    /**
     * TTS音频按文件ID下载的地址前缀，与 getFileUrlForFileId 相同
     */
    public static String getTTSFile() {
        // Returns only the prefix, without the trailing slash and file ID that getFileUrlForFileId
        // adds.
        return getBaseUrl() + "dataEx/sdk/file";
    }

    public static String getTTSGETUrl() {
        // The GET and POST forms of TTS are separate paths; this class only builds the addresses.
        return getBaseUrl() + "dataEx/sdk/ttsGet";
    }

    public static String getTTSPOSTUrl() {
        return getBaseUrl() + "dataEx/sdk/ttsPost";
    }

    public static String getTemplateByRoomId() {
        return getBaseUrl() + "dataEx/sdk/templateByRoomId";
    }

    public static String getToken() {
        return getBaseUrl() + "dataEx/sdk/token";
    }

    public static String getUpdateUserListUrl() {
        return getBaseUrl() + "dataEx/sdk/updateUserList";
    }

    public static String getUpdateUserUrl() {
        return getBaseUrl() + "dataEx/sdk/updateUser";
    }

    public static String getUploadSignatureImg() {
        return getBaseUrl() + "dataEx/sdk/uploadSignatureImg";
    }

    public static String getUrlList() {
        return getBaseUrl() + "dataEx/sdk/urlList";
    }

    public static String getUserSign() {
        return getBaseUrl() + "dataEx/sdk/userSign";
    }

    public static String getV3ProcessJson() {
        return getBaseUrl() + "dataEx/sdk/v3ProcessJson";
    }

    public static String getVideoMark() {
        // getVideoMark and videoMark build the same address.
        return getBaseUrl() + "dataEx/sdk/videoMark";
    }

    public static String getWorkTimeAndIsYc() {
        return getBaseUrl() + "dataEx/sdk/workTimeAndIsYc";
    }

    public static String getYzServiceUrl() {
        return getBaseUrl() + "dataEx/sdk/yzService";
    }

    public static String handGetReplaceProduct() {
        return getBaseUrl() + "dataEx/sdk/handGetReplaceProduct";
    }

    public static String hangUp() {
        return getBaseUrl() + "dataEx/sdk/hangUp";
    }

    public static String imgBlurCheck() {
        return getBaseUrl() + "dataEx/sdk/imgBlurCheck";
    }

    public static String initMark() {
        return getBaseUrl() + "dataEx/sdk/initMark";
    }

    public static String isDzMain() {
        return getBaseUrl() + "dataEx/sdk/isDzMain";
    }

    public static String mixRecordStarted() {
        return getBaseUrl() + "dataEx/sdk/mixRecordStarted";
    }

    public static String modifyOrderAddCustomerSerialNumber() {
        return getBaseUrl() + "dataEx/sdk/modifyOrderAddCustomerSerialNumber";
    }

    public static String putLinkedLog() {
        // RequestErrorInterceptor skips reporting any request whose URL starts with this address,
        // so changing the path also changes which failures are left unreported.
        return getBaseUrl() + "dataEx/sdk/putLinkedLog";
    }

    public static String putMessage() {
        return getBaseUrl() + "dataEx/sdk/putMessage";
    }

    public static String randomSelectQuestion() {
        return getBaseUrl() + "dataEx/sdk/randomSelectQuestion";
    }

    public static String remoteV3Touch() {
        return getBaseUrl() + "dataEx/sdk/remoteV3Touch";
    }

    public static String reserveVerify() {
        return getBaseUrl() + "dataEx/sdk/reserveVerify";
    }

    public static String reserveVerifyEnterRoom() {
        return getBaseUrl() + "dataEx/sdk/reserveVerifyEnterRoom";
    }

    public static String selectFlowParagraphList() {
        return getBaseUrl() + "dataEx/sdk/selectFlowParagraphList";
    }

    public static String selectVideoConfig() {
        return getBaseUrl() + "dataEx/sdk/selectVideoConfig";
    }

    public static String setRecordDot() {
        return getBaseUrl() + "dataEx/sdk/setRecordDot";
    }

    public static String subMission() {
        return getBaseUrl() + "dataEx/sdk/subMission";
    }

    public static String updateQuality() {
        return getBaseUrl() + "dataEx/sdk/updateQuality";
    }

    public static String updateQualityV3() {
        return getBaseUrl() + "dataEx/sdk/updateQualityV3";
    }

    public static String upload() {
        return getBaseUrl() + "dataEx/sdk/upload";
    }

    public static String uploadSnapshot() {
        return getBaseUrl() + "dataEx/sdk/uploadSnapshot";
    }

    public static String uploadSnapshotZone() {
        return getBaseUrl() + "dataEx/sdk/uploadSnapshotZone";
    }

    public static String videoMark() {
        return getBaseUrl() + "dataEx/sdk/videoMark";
    }

    public static String zrtcWatermark() {
        return getBaseUrl() + "dataEx/sdk/zrtcWatermark";
    }

    public static String dzUpdAndStop() {
        return getBaseUrl() + "dataEx/sdk/dzUpdAndStop";
    }
}
