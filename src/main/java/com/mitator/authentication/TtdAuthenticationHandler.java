package com.mitator.authentication;

import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;

import java.io.File;

/**
 * 回调消息处理
 */
public abstract class TtdAuthenticationHandler{
    /**
     * 人脸库成功回调
     *
     * @param result
     * @param targetFile
     */
    public void onBiometrics(LFReturnResult result,File targetFile){};

    /**
     * 人脸识别回调
     *
     * @param imageBestResult
     * @param targetFile
     */
    public void onFaceAuth(LFReturnResult imageBestResult, FaceCompareResult faceCompareResult,File targetFile){};

    /**
     * ocr bank识别结果API
     *
     * @param result
     * @param ocrFile
     * @param targetFile
     */
    public void onOcrBank(OcrBankResult result,File ocrFile,File targetFile){};

    /**
     * ocr idcard识别结果API
     * @param result
     * @param ocrFile
     * @param targetFile
     */
    public void onOcrIdcard(OcrIdcardResult result,File ocrFile,File targetFile){};

    /**
     * 鉴权结果回调>>>
     * @param identityAuthResult
     */
    public void onIdentityAuth(IdentityAuthResult identityAuthResult){}

    /**
     * 拍照结果回调
     * @param type
     * @param path
     */
    public void onTakePhoto(int type, String path){}

    /**
     * 错误回调
     * @param code
     * @param message
     */
    public void onError(int code, String message){}

    /**
     * 取消回调
     * @param bizNo
     */
    public void onCancel(String bizNo){}
}
