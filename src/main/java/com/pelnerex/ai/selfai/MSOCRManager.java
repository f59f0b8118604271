/*
 * Starts the OCR SDK's ID-card portrait-side, ID-card emblem-side and bank-card scans. Each SDK
 * response is converted into this package's model plus an MSCardOCRStatus. Each scan has a shorter
 * overload that passes a null path. An empty path falls back to a default folder from MsFileUtils.
 * A new OCRConfig is built for every call, and the manager keeps no state between scans.
 */
package com.pelnerex.ai.selfai;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.ocr.standard.MsOCR;
import com.pelnerex.ai.ocr.standard.model.BankCardResponse;
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse;
import com.pelnerex.ai.ocr.standard.model.IdCardResponse;
import com.pelnerex.ai.ocr.standard.model.OCRConfig;
import com.pelnerex.ai.selfai.entity.ocr.MSBankCardModel;
import com.pelnerex.ai.selfai.entity.ocr.MSCardOCRStatus;
import com.pelnerex.ai.selfai.entity.ocr.MSIDCardEmblemModel;
import com.pelnerex.ai.selfai.entity.ocr.MSIDCardPortraitModel;

/**
 * <pre>
 *     desc   : 多神公共OCR方法管理类
 * </pre>
 */

public class MSOCRManager {
    private MSOCRManager() {

    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance only
     * then.
     */
    private static class INSTANCE_HOLDER {
        private static MSOCRManager instance = new MSOCRManager();
    }

    public static MSOCRManager getInstance() {

        return INSTANCE_HOLDER.instance;
    }

    /**
     * 开启身份证人像面OCR
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void startAutoIDCardPortraitOCR(Context context, final Callback<MSIDCardPortraitModel> callback) {

        // A null path makes the full overload use the default front-image folder.
        startAutoIDCardPortraitOCR(context, null, callback);
    }

    /**
     * 开启身份证人像面OCR
     *
     * @param context  上下文
     * @param filePath 自定义存储路径，可为null，推荐使用MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_FRONT_NAME)。
     * @param callback 回调
     */
    public void startAutoIDCardPortraitOCR(Context context, String filePath, final Callback<MSIDCardPortraitModel> callback) {

        String ocrImgPath;
        // Both null and empty strings fall back to the default folder, so a caller cannot pass an
        // empty path to the SDK.
        if (TextUtils.isEmpty(filePath)) {
            ocrImgPath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_FRONT_NAME);
        } else {
            ocrImgPath = filePath;
        }

        MsOCR.CallBack<IdCardResponse> idCardCallBack = new MsOCR.CallBack<IdCardResponse>() {
            @Override
            public void onResponse(IdCardResponse idCardResponse) {
                // The status is derived from the response code whether or not data came back.
                MSCardOCRStatus cardOCRStatus = MSCardOCRStatus.findByCode(idCardResponse.getCode());
                MSIDCardPortraitModel mSIDCardPortraitModel = null;
                // The model stays null when the SDK returns no data, yet the callback still fires
                // with the status, so callers must handle null.
                if (idCardResponse.getData() != null) {
                    mSIDCardPortraitModel = new MSIDCardPortraitModel(idCardResponse.getData().getName(), idCardResponse.getData().getGender(),
                            idCardResponse.getData().getNationality(), idCardResponse.getData().getBirthday(), idCardResponse.getData().getAddress(),
                            idCardResponse.getData().getIdNumber(), idCardResponse.getData().getImgPath());
                }
                if (callback != null) {
                    callback.onResponse(cardOCRStatus, mSIDCardPortraitModel);
                }
            }
        };

        // Distance control is on with a 0.5 threshold, and lean-angle control is on with a
        // threshold of 5. The emblem scan uses 10 instead.
        OCRConfig config = new OCRConfig.Builder().isDistanceControl(true)
                .distanceThreshold(0.5f)
                .isLeanAngleControl(true)
                .leanAngleThreshold(5)
                .ocrPicPath(ocrImgPath)
                .build();

        // The config is rebuilt per call, so a custom path only applies to this one scan.
        MsOCR.builder(config).startIdCardOCR(context, idCardCallBack);
    }

    /**
     * 开启身份证国徽面OCR
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void startAutoIDCardEmblemOCR(Context context, final Callback<MSIDCardEmblemModel> callback) {
        startAutoIDCardEmblemOCR(context, null, callback);
    }

    /**
     * 开启身份证国徽面OCR
     *
     * @param context  上下文
     * @param filePath 自定义存储路径，可为null，推荐使用MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_BACK_NAME)。
     * @param callback 回调
     */
    public void startAutoIDCardEmblemOCR(Context context, String filePath, final Callback<MSIDCardEmblemModel> callback) {

        String ocrImgPath;
        if (TextUtils.isEmpty(filePath)) {
            ocrImgPath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_BACK_NAME);
        } else {
            ocrImgPath = filePath;
        }

        MsOCR.CallBack<IdCardBackResponse> idCardCallBack = new MsOCR.CallBack<IdCardBackResponse>() {
            @Override
            public void onResponse(IdCardBackResponse idCardBackResponse) {
                // As with the portrait side, the status comes from the code alone. Only issuer,
                // validity and image path are copied into the model.
                MSCardOCRStatus cardOCRStatus = MSCardOCRStatus.findByCode(idCardBackResponse.getCode());
                MSIDCardEmblemModel emblemModel = null;
                if (idCardBackResponse.getData() != null) {
                    emblemModel = new MSIDCardEmblemModel(idCardBackResponse.getData().getIssuedBy(), idCardBackResponse.getData().getValidity(),
                            idCardBackResponse.getData().getImgPath());
                }
                if (callback != null) {
                    callback.onResponse(cardOCRStatus, emblemModel);
                }
            }
        };

        // The lean-angle threshold here is 10, against 5 for the portrait side; the distance
        // settings are the same.
        OCRConfig config = new OCRConfig.Builder().isDistanceControl(true)
                .distanceThreshold(0.5f)
                .isLeanAngleControl(true)
                .leanAngleThreshold(10)
                .ocrPicPath(ocrImgPath)
                .build();
        // The emblem-side scan uses the back-side callback type, IdCardBackResponse.
        MsOCR.builder(config).startIdCardBackOCR(context, idCardCallBack);
    }


    /**
     * 开启银行卡OCR
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void startAutoBankCardOCR(Context context, final Callback<MSBankCardModel> callback) {

        startAutoBankCardOCR(context, null, callback);
    }

    /**
     * 开启银行卡OCR
     *
     * @param context  上下文
     * @param filePath 自定义存储路径，可为null，推荐使用MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_BANK_NAME)。
     * @param callback 回调
     */
    public void startAutoBankCardOCR(Context context, String filePath, final Callback<MSBankCardModel> callback) {

        String ocrImgPath;
        if (TextUtils.isEmpty(filePath)) {
            // Falls back to the default bank-card folder when the path is null or empty.
            ocrImgPath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_BANK_NAME);
        } else {
            ocrImgPath = filePath;
        }

        MsOCR.CallBack<BankCardResponse> bankCardCallBack = new MsOCR.CallBack<BankCardResponse>() {
            @Override
            public void onResponse(BankCardResponse bankCardResponse) {

                // The model stays null when the response has no data, but the status is still
                // delivered.
                MSCardOCRStatus cardOCRStatus = MSCardOCRStatus.findByCode(bankCardResponse.getCode());
                MSBankCardModel bankCardModel = null;
                if (bankCardResponse.getData() != null) {
                    bankCardModel = new MSBankCardModel(bankCardResponse.getData().getCardNumber(), bankCardResponse.getData().getCardType(),
                            bankCardResponse.getData().getCardName(), bankCardResponse.getData().getBankName(), bankCardResponse.getData().getImgPath());
                }
                if (callback != null) {
                    callback.onResponse(cardOCRStatus, bankCardModel);
                }
            }
        };
        // Only the picture path is set, so distance and lean-angle controls keep the
        // OCRConfig.Builder defaults.
        OCRConfig config = new OCRConfig.Builder()
                .ocrPicPath(ocrImgPath)
                .build();

        MsOCR.builder(config).startBankCardOCR(context, bankCardCallBack);
    }


    /**
     * The status is always present; the model may be null.
     */
    public interface Callback<T> {
        void onResponse(MSCardOCRStatus code, T data);
    }


}
