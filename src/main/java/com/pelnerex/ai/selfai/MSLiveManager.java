/*
 * Wraps the liveness-detection SDK, an on-device face comparison library and a police identity
 * check behind one shared instance. Each reports its outcome through a generic Callback that
 * carries an MSLiveStatus. A liveness run first turns the stored MSLiveConfigModel into a
 * FaceLivingRequestModel in checkConfig, and in startLive merges per-call comparison data in
 * checkModel. It then starts LivingBodyDetection and maps the SDK's string result code to a status
 * in the listener. Image comparison runs synchronously and returns a boolean. The police check is
 * asynchronous and releases PoliceManager after each result. The stored config is the only state
 * kept between calls.
 */
package com.pelnerex.ai.selfai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerex.ai.dr.faceoperate.FaceOperateHelper;
import com.pelnerex.ai.dr.faceoperate.result.FaceDetectResult;
import com.pelnerex.ai.finance.livingbody.LivingBodyDetection;
import com.pelnerex.ai.finance.livingbody.model.FaceLivingRequestModel;
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse;
import com.pelnerex.ai.selfai.entity.lby.MSFaceCompareImageType;
import com.pelnerex.ai.selfai.entity.lby.MSLiveCombModel;
import com.pelnerex.ai.selfai.entity.lby.MSLiveConfigModel;
import com.pelnerex.ai.selfai.entity.lby.MSLiveResponse;
import com.pelnerex.ai.selfai.entity.lby.MSLiveStatus;
import com.pelnerex.ai.selfai.police.PoliceChcekCallBack;
import com.pelnerex.ai.selfai.police.PoliceManager;

import java.io.File;

/**
 * <pre>
 *     desc   : 多神公共活体检测方法管理类
 * </pre>
 */

public class MSLiveManager {

    //公网活体配置
    private MSLiveConfigModel mMSLiveConfigModel;

    private static final String TAG = "MSLiveManager";

    /**
     * The constructor is private, so getInstance is the only way to reach the single shared
     * manager.
     */
    private MSLiveManager() {

    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance only
     * then.
     */
    private static class INSTANCE_HOLDER {
        private static MSLiveManager instance = new MSLiveManager();
    }

    public static MSLiveManager getInstance() {
        return INSTANCE_HOLDER.instance;
    }

    /**
     * checkConfig reads this field when each liveness run starts, so a new config only affects
     * runs started afterwards. Passing null makes the next run rebuild and store a default config.
     */
    public void setLiveConfig(MSLiveConfigModel configModel) {
        mMSLiveConfigModel = configModel;
    }

    /**
     * 开启活体检测
     *
     * @param context
     * @param callback
     */
    @Deprecated
    public void startLiveDetection(Context context, final Callback<String> callback) {
        // checkConfig may create and store a default config here when none has been set, so this
        // call can change the shared field.
        FaceLivingRequestModel faceLivingRequestModel = checkConfig();
        LivingBodyDetection.builder().start(context, "", faceLivingRequestModel, new LivingBodyDetection.CallBack() {

            @Override
            public void onResponse(LivingBodyResponse livingBodyResponse) {
                // With a null callback the detection still runs, but its result is dropped.
                if (callback != null) {
                    LivingBodyResponse.Data data = livingBodyResponse.getData();
                    // The image path is only forwarded on success. If the response has no data,
                    // success is still reported, but with a null path.
                    String pictureLocalPath = data != null ? data.imgPath : null;
                    // Codes not listed here, including a null code, fall through to LIVE_FAIL.
                    // Every non-success status is sent with null data.
                    if ("1000".equals(livingBodyResponse.code)) {
                        callback.onResponse(MSLiveStatus.SUCCESS, pictureLocalPath);
                    } else if ("1001".equals(livingBodyResponse.code)) {
                        callback.onResponse(MSLiveStatus.INIT_FAIL, null);
                    } else if ("1004".equals(livingBodyResponse.code)) {
                        callback.onResponse(MSLiveStatus.FACE_REMAKE, null);
                    } else if ("1099".equals(livingBodyResponse.code)) {
                        callback.onResponse(MSLiveStatus.PERMISSION_ERROR, null);
                    } else if ("1100".equals(livingBodyResponse.code)) {
                        callback.onResponse(MSLiveStatus.USER_CANCEL, null);
                    } else {
                        callback.onResponse(MSLiveStatus.LIVE_FAIL, null);
                    }
                }
            }
        });
    }

    /**
     * 基于底图的活体检测、人证比对
     * <p>
     * 传入头像进行比对
     *
     * @param context
     * @param firstImgPath   请自行保证原始图片存在
     * @param firstImgType
     * @param threshold
     * @param callback       回调方法，注意类型
     */
    @Deprecated
    public void startLiveDetectionWithCompareImage(Context context, String firstImgPath, MSFaceCompareImageType firstImgType, double threshold, final Callback<String> callback) {
        // Bad input is reported as INIT_FAIL right away, on the calling thread, and nothing is
        // opened. A null callback means the failure is only logged.
        if (TextUtils.isEmpty(firstImgPath) || !new File(firstImgPath).exists()) {
            Log.e(TAG, "参数异常");
            if (callback != null) {
                callback.onResponse(MSLiveStatus.INIT_FAIL, null);
            }
            return;
        }
        // The image type and threshold are passed on unchanged; the path is only known to have
        // existed at the moment of the check.
        LiveTransitionActivity.open(context, firstImgPath, firstImgType, threshold, callback);
    }


    /**
     * 基于底图的活体检测、人证一致性、人证公安一致性比对
     * <p>
     * 传入姓名和身份证号进行比对及查询公安端
     *
     * @param context
     * @param firstImgPath   请自行保证文件存在
     * @param firstImgType
     * @param threshold
     * @param callback       回调方法，注意类型
     */
    @Deprecated
    public void startPoliceLiveDetectionWithName(Context context, String firstName, String firstIdNum, String firstImgPath,
                                                 MSFaceCompareImageType firstImgType, double threshold,
                                                 final Callback<String> callback) {

        // Name, ID number and image path must all be non-empty, and the image file must exist,
        // before anything is opened.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(firstIdNum) || TextUtils.isEmpty(firstImgPath) || !new File(firstImgPath).exists()) {
            Log.e(TAG, "参数异常");
            if (callback != null) {
                callback.onResponse(MSLiveStatus.INIT_FAIL, null);
            }
            return;
        }
        LiveTransitionActivity.open(context, firstName, firstIdNum, firstImgPath, firstImgType, threshold, callback);
    }


    /**
     * 基于两张图片的比对
     *
     * @param context   上下文
     * @param firstImg  第一张图片
     * @param secondImg 第二张图片
     * @param threshold 比对阈值
     */
    public boolean faceCompareWithFirstImage(Context context, String firstImg, MSFaceCompareImageType firstImgType, String secondImg, MSFaceCompareImageType secondImgType, double threshold) {
        // Both paths must be non-empty and point to existing files; otherwise it returns false
        // without decoding anything.
        if (!TextUtils.isEmpty(firstImg) && new File(firstImg).exists() && !TextUtils.isEmpty(secondImg) && new File(secondImg).exists()) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and the Bitmap
            // overload then rejects it and returns false.
            Bitmap bp1 = BitmapFactory.decodeFile(firstImg);
            Bitmap bp2 = BitmapFactory.decodeFile(secondImg);
            return faceCompareWithFirstImage(context, bp1, firstImgType, bp2, secondImgType, threshold);
        } else {
            Log.e(TAG, "firstImg or secondImage not exists!!!");
            return false;
        }
    }

    /**
     * Runs synchronously on the calling thread and returns true only when each image has a
     * detectable face and their similarity reaches the threshold. Any invalid bitmap, failed
     * library init or missing face gives false.
     */
    public boolean faceCompareWithFirstImage(Context context, Bitmap firstImg, MSFaceCompareImageType firstImgType, Bitmap secondImg, MSFaceCompareImageType secondImgType, double threshold) {
        boolean result = false;
        if (firstImg == null || firstImg.isRecycled() || secondImg == null || secondImg.isRecycled()) {
            Log.e(TAG, "firstImg or secondImage is invalid!!!");
            return false;
        }
        // A fresh helper is created and initialised on every call and released before returning,
        // so no detector state survives between comparisons.
        FaceOperateHelper faceOperateHelper = new FaceOperateHelper();

        // When init fails the method returns before unInit, because there is nothing to release.
        if (!faceOperateHelper.init(context)) {
            Log.e(TAG, "人脸检测库初始化失败，请检查证书有效性。");
            return false;
        }
        FaceDetectResult detectResult = faceOperateHelper.faceDetect(firstImg);
        if (detectResult.isSuccess()) {
            // If an image holds several faces, only the face that getMaxFaceInfo returns is
            // compared.
            String faceToken = detectResult.getMaxFaceInfo().faceToken;
            FaceDetectResult detectResult2 = faceOperateHelper.faceDetect(secondImg);
            if (detectResult2.isSuccess()) {
                String faceToken2 = detectResult2.getMaxFaceInfo().faceToken;
                //比对两张脸，返回相似度。
                //决定人证比对是否是给定阈值
                double similarity = faceOperateHelper.faceCompare(faceToken, faceToken2);
                Log.i(TAG, "DetectFaceHelper getSimilarity：" + similarity);
                // The comparison is inclusive. With a threshold of 0.8, a similarity of 0.8
                // returns true and 0.79 returns false.
                if (similarity >= threshold) {
                    result = true;
                }
            } else {
                Log.e(TAG, "secondImg has not face!");
            }
        } else {
            Log.e(TAG, "firstImg has not face!");
        }
        // unInit runs on every path after a successful init, including the no-face branches, so
        // the result is fixed before the helper is released.
        faceOperateHelper.unInit();
        return result;
    }

    /**
     * 公安一致性比对
     *
     * @param context        上下文
     * @param name           姓名
     * @param idCardNumber   身份证号
     * @param headerImg      底图
     * @param firstImgType   底图类型
     * @param policeCheckCb  回调方法
     */
    public void policeCheckWithName(Context context,
                                    String name, String idCardNumber, final String headerImg, MSFaceCompareImageType firstImgType,
                                    final Callback<Double> policeCheckCb) {
        // Name and ID number must be non-empty and the header image file must exist. Otherwise
        // INIT_FAIL is reported at once with a score of 0.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNumber) || headerImg == null || !new File(headerImg).exists()) {
            Log.e(TAG, "参数异常");
            if (policeCheckCb != null) {
                policeCheckCb.onResponse(MSLiveStatus.INIT_FAIL, 0D);
            }
            return;
        }
        // Normal maps to 0 and Profile to 1; any other value, including null, also maps to 0.
        int type = MSFaceCompareImageType.Normal == firstImgType ? 0 : MSFaceCompareImageType.Profile == firstImgType ? 1 : 0;
        PoliceManager.policCheck(context, headerImg, name, type, idCardNumber, false, new PoliceChcekCallBack() {
            @Override
            public void onResult(int result, String message, final double score) {
                // Result 1000 gives SUCCESS and 1001 gives POLICE_CHECK_ERROR, both with the
                // returned score. Any other result gives POLICE_CONNECT_ERROR with the score
                // forced to 0.
                if (result == 1000) {
                    if (policeCheckCb != null) {
                        policeCheckCb.onResponse(MSLiveStatus.SUCCESS, score);
                    }
                } else if (result == 1001) {
                    if (policeCheckCb != null) {
                        policeCheckCb.onResponse(MSLiveStatus.POLICE_CHECK_ERROR, score);
                    }
                } else {
                    if (policeCheckCb != null) {
                        policeCheckCb.onResponse(MSLiveStatus.POLICE_CONNECT_ERROR, 0D);
                    }
                }
                // PoliceManager is released after every result, even when there is no callback, so
                // each check starts fresh.
                PoliceManager.release();
            }
        });
    }

    /**
     * 开启活体检测
     *
     * @param context
     * @param mslCombModel
     * @param callback
     */
    public void startLive(Context context, MSLiveCombModel mslCombModel,
                          final Callback<MSLiveResponse> callback) {
        // The stored or default config is turned into a request first, and checkModel then copies
        // it while adding the per-call fields.
        FaceLivingRequestModel config = checkConfig();
        // mslCombModel is read directly inside checkModel, so it must not be null.
        final FaceLivingRequestModel faceLivingRequestModel
                = checkModel(mslCombModel, config);
        LivingBodyDetection.builder().start(context, "",
                faceLivingRequestModel, new LivingBodyDetection.CallBack() {

                    @Override
                    public void onResponse(final LivingBodyResponse livingBodyResponse) {
                        if (callback != null) {
                            // Result mapping and field copying happen only when a callback exists.
                            doCallback(livingBodyResponse, callback);
                        }
                    }
                });
    }

    /**
     * 处理回调
     *
     * @param livingBodyResponse
     * @param callback
     */
    private void doCallback(LivingBodyResponse livingBodyResponse, Callback<MSLiveResponse> callback) {

        // A response object is always created, so the callback never gets null data. When the SDK
        // returns no data, its fields keep their defaults.
        MSLiveResponse mslResponse = new MSLiveResponse();
        LivingBodyResponse.Data data = livingBodyResponse.getData();
        if (data != null) {
            mslResponse.liveImg = data.imgPath;
            mslResponse.customSerial = data.customSerial;
            mslResponse.serverCapabilityType = data.serverCapabilityType;
            mslResponse.isFaceCompareSuccess = data.isFaceCompareSuccess;
            mslResponse.faceCompareConfidence = data.faceCompareConfidence;
            mslResponse.isRemake = data.isRemake;
            mslResponse.remakeScore = data.remakeScore;
            mslResponse.isPoliceCheckSuccess = data.isPoliceCheckSuccess;
            mslResponse.policeCheckScore = data.policeCheckScore;
            mslResponse.extraLog = data.extraLog;
        }
        // Each known code maps to exactly one status, and every status carries the same filled
        // response.
        if ("1000".equals(livingBodyResponse.code)) {
            callback.onResponse(MSLiveStatus.SUCCESS, mslResponse);

        } else if ("1001".equals(livingBodyResponse.code)) {

            callback.onResponse(MSLiveStatus.INIT_FAIL, mslResponse);
        } else if ("1007".equals(livingBodyResponse.code)) {
            callback.onResponse(MSLiveStatus.FACE_COMPARE_FAIL, mslResponse);

        } else if ("1004".equals(livingBodyResponse.code)
                || "1008".equals(livingBodyResponse.code)) {

            callback.onResponse(MSLiveStatus.FACE_REMAKE, mslResponse);
        } else if ("1009".equals(livingBodyResponse.code)) {
            callback.onResponse(MSLiveStatus.SERVER_FACE_FAIL, mslResponse);

        } else if ("1011".equals(livingBodyResponse.code)) {

            callback.onResponse(MSLiveStatus.POLICE_CONNECT_ERROR, mslResponse);


        } else if ("1010".equals(livingBodyResponse.code)) {

            callback.onResponse(MSLiveStatus.POLICE_CHECK_ERROR, mslResponse);
        } else if ("1012".equals(livingBodyResponse.code)) {

            callback.onResponse(MSLiveStatus.NET_ERROR, mslResponse);

        } else if ("1099".equals(livingBodyResponse.code)) {
            callback.onResponse(MSLiveStatus.PERMISSION_ERROR, mslResponse);

        } else if ("1100".equals(livingBodyResponse.code)) {

            callback.onResponse(MSLiveStatus.USER_CANCEL, mslResponse);
        } else {
            // For codes not listed here, extraLog is overwritten with the SDK message followed by
            // the code in brackets. For example, message "timeout" with code "2000" gives
            // "timeout[2000]".
            mslResponse.extraLog = livingBodyResponse.getMessage() + "[" + livingBodyResponse.getCode() + "]";
            callback.onResponse(MSLiveStatus.LIVE_FAIL, mslResponse);

        }
    }


    /**
     * Builds a new request. Display, threshold, action-queue and image-path settings come from the
     * config; server capability, base face image, type, name and ID number come from the per-call
     * model.
     */
    private FaceLivingRequestModel checkModel(MSLiveCombModel mslCombModel, FaceLivingRequestModel config) {

        FaceLivingRequestModel.Builder builder = new FaceLivingRequestModel.Builder();
        builder.livenessThresholdLevel(config.getLivenessThresholdLevel());
        builder.screenRemarkThreshold(config.getScreenRemarkThreshold());
        builder.isDetScreenRemark(config.isDetScreenRemark());
        builder.isShowGuide(config.isShowGuide());
        builder.isVoiceOn(config.isVoiceOn());

        builder.serverCapabilityType(mslCombModel.getServerCapabilityType());
        builder.baseFaceImage(mslCombModel.getBaseFaceImage());
        // Normal maps to 0 and every other value, including null, maps to 1.
        builder.baseFaceImageType(mslCombModel.getBaseFaceImageType() == MSFaceCompareImageType.Normal ? 0 : 1);
        builder.name(mslCombModel.getName());
        builder.idcardNumber(mslCombModel.getIdcardNumber());
        builder.actionQueue(config.getActionQueue());
        builder.imgPath(config.getImgPath());

        return builder.build();
    }

    /**
     * Converts the stored liveness config into the SDK request model used by both
     * startLiveDetection and startLive.
     */
    private FaceLivingRequestModel checkConfig() {
        if (mMSLiveConfigModel == null) {
            // The default config is stored in the field, so later runs reuse it until
            // setLiveConfig replaces it.
            mMSLiveConfigModel = new MSLiveConfigModel.Builder().build();
        }
        FaceLivingRequestModel.Builder builder = new FaceLivingRequestModel.Builder();
        builder.livenessThresholdLevel(mMSLiveConfigModel.getLivenessThresholdLevel());
        builder.screenRemarkThreshold(mMSLiveConfigModel.getScreenRemarkThreshold());
        // The config's isScreenDet flag feeds the request's isDetScreenRemark, and getLivePath
        // feeds imgPath.
        builder.isDetScreenRemark(mMSLiveConfigModel.isScreenDet());
        builder.isShowGuide(mMSLiveConfigModel.isShowGuide());
        builder.isVoiceOn(mMSLiveConfigModel.isVoiceOn());
        builder.actionQueue(mMSLiveConfigModel.getActionQueue());
        builder.imgPath(mMSLiveConfigModel.getLivePath());
        return builder.build();
    }

    /**
     * The status always arrives; the data type depends on the call and can be null in some
     * results.
     */
    public interface Callback<T> {
        void onResponse(MSLiveStatus code, T data);
    }
}
