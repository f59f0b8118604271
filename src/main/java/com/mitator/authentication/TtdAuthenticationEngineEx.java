/*
 * Bridges internal events to the app's handler: it implements IInternalEvent, passes itself to a
 * new InternalEventNotify, and each callback forwards its arguments unchanged to whichever handler
 * is stored at that moment. TtdAuthenticationEngine keeps a single instance and calls
 * reInitHandler rather than building a new one, so the notify object stays the same while the
 * receiver changes.
 */
package com.mitator.authentication;

import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;
import com.mitator.authentication.internal.IInternalEvent;
import com.mitator.authentication.internal.InternalEventNotify;

import java.io.File;

/**
 * 回调消息代理
 */
class TtdAuthenticationEngineEx implements IInternalEvent {
    /**
     * Not final: reInitHandler replaces it, and each callback reads it at call time, so events
     * after a swap reach the new handler.
     */
    TtdAuthenticationHandler ttdAuthenticationHandler;
    InternalEventNotify notify;

    TtdAuthenticationEngineEx(TtdAuthenticationHandler ttdAuthenticationHandler)
    {
        this.ttdAuthenticationHandler = ttdAuthenticationHandler;
        // Built once per instance; reInitHandler leaves it in place.
        notify = new InternalEventNotify(this);
    }

    void reInitHandler(TtdAuthenticationHandler ttdAuthenticationHandler) {
        this.ttdAuthenticationHandler = ttdAuthenticationHandler;
    }

    /**
     * 人脸库成功回调
     *
     * @param result
     */
    @Override
    public void onBiometrics(LFReturnResult result, File targetFile) {
        ttdAuthenticationHandler.onBiometrics(result,targetFile);
    }

    /**
     * 人脸识别回调
     *
     * @param imageBestResult
     */
    @Override
    public void onFaceAuth(LFReturnResult imageBestResult, FaceCompareResult faceCompareResult, File targetFile) {
        ttdAuthenticationHandler.onFaceAuth(imageBestResult, faceCompareResult,targetFile);
    }

    /**
     * ocr bank识别结果API
     *
     * @param result
     */
    @Override
    public void onOcrBank(OcrBankResult result,File ocrFile, File targetFile) {
        ttdAuthenticationHandler.onOcrBank(result,ocrFile,targetFile);
    }

    /**
     * ocr idcard识别结果API
     *
     * @param result
     */
    @Override
    public void onOcrIdcard(OcrIdcardResult result,File ocrFile, File targetFile) {
        ttdAuthenticationHandler.onOcrIdcard(result,ocrFile,targetFile);
    }

    /**
     * 鉴权结果回调
     *
     * @param identityAuthResult
     */
    @Override
    public void onIdentityAuth(IdentityAuthResult identityAuthResult) {
        ttdAuthenticationHandler.onIdentityAuth(identityAuthResult);
    }

    /**
     * 拍照结果回调
     *
     * @param retCode
     * @param message
     */
    @Override
    public void onTakePhoto(int retCode, String message) {
        // retCode and message arrive as the handler's type and path parameters.
        ttdAuthenticationHandler.onTakePhoto(retCode,message);
    }

    /**
     * 错误回调
     *
     * @param errorCode
     * @param message
     */
    @Override
    public void onError(int errorCode, String message) {
        ttdAuthenticationHandler.onError(errorCode,message);
    }

    /**
     * Passes the business number of the cancelled request through to the handler.
     */
    @Override
    public void onCancel(String bizNo) {
        ttdAuthenticationHandler.onCancel(bizNo);
    }
}
