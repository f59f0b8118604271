/*
 * Static helpers that start the OCR and liveness SDK flows directly and hand the caller's SDK
 * callback straight through, without converting results. They keep no state, and each call builds
 * its own config or request model.
 */
package com.pelnerex.ai.selfai;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerex.ai.finance.livingbody.LivingBodyDetection;
import com.pelnerex.ai.finance.livingbody.model.FaceLivingRequestModel;
import com.pelnerex.ai.ocr.standard.MsOCR;
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse;
import com.pelnerex.ai.ocr.standard.model.IdCardResponse;
import com.pelnerex.ai.ocr.standard.model.OCRConfig;

import org.json.JSONObject;

public class OCRFaceManager {

    public static void startIdCard(Context context, MsOCR.CallBack<IdCardResponse> callBack) {

        // The front-side ID scan uses distance control at 0.5 and lean-angle control at 5, with no
        // custom picture path.
        OCRConfig config = new OCRConfig.Builder().isDistanceControl(true)
                .distanceThreshold(0.5f)
                .isLeanAngleControl(true)
                .leanAngleThreshold(5)
                .build();

        MsOCR.builder(config).startIdCardOCR(context, callBack);

    }

    public static void startIdCardBack(Context context, MsOCR.CallBack<IdCardBackResponse> callBack) {

        // The back side uses the same lean-angle threshold of 5, whereas MSOCRManager's emblem
        // scan uses 10.
        OCRConfig config = new OCRConfig.Builder().isDistanceControl(true)
                .distanceThreshold(0.5f)
                .isLeanAngleControl(true)
                .leanAngleThreshold(5)
                .build();

        MsOCR.builder(config).startIdCardBackOCR(context, callBack);
    }

    public static void startBank(Context context, MsOCR.CallBack callBack) {

        // No config is passed here, so the bank-card scan runs with the SDK builder's defaults.
        MsOCR.builder().startBankCardOCR(context, callBack);


    }

    public static void startFaceLive(Context context, String name, String idcard,
                                     String firstImagePath, String threshold, String customSerial, String imgPath, final LivingBodyDetection.CallBack mLivingBodyCallBack) {

        // Screen-remake detection is switched on. The image path is set only when non-empty;
        // otherwise the builder's default applies.
        final FaceLivingRequestModel.Builder builder = new FaceLivingRequestModel.Builder().isDetScreenRemark(true);
        if (!TextUtils.isEmpty(imgPath)) {
            builder.imgPath(imgPath);
        }
        LivingBodyDetection.builder().start(context, customSerial, builder.build(), mLivingBodyCallBack);
    }

    public static void startFace(Context context, String customSerial, FaceLivingRequestModel model, final LivingBodyDetection.CallBack mLivingBodyCallBack) {
        // The caller's model and serial are passed to the SDK unchanged.
        LivingBodyDetection.builder().start(context, customSerial, model, mLivingBodyCallBack);
    }

    public static void startFaceLiveNotIdcard(Context context, String name, String idcard,
                                              String firstImagePath, String threshold, String customSerial, String imgPath,
                                              final LivingBodyDetection.CallBack mLivingBodyCallBack) {
        // A default-built request model is used, with no screen-remake flag and no image path set.
        final FaceLivingRequestModel model = new FaceLivingRequestModel.Builder()
                .build();
        LivingBodyDetection.builder().start(context, customSerial, model, mLivingBodyCallBack);
    }


    public static void startFaceVoiceCheck(Context context, String msCSerial, String msSCid,
                                           String isFullAuth, String faceCompareThreshold, String actionSerial, JSONObject basicObject) {
    }

}
