/*
 * Declares the callbacks through which the authentication steps report results to the host.
 * FaceAuthentication and OcrAuthentication reach them through InternalEventNotify, with one call
 * per finished step.
 */
package com.mitator.authentication.internal;

import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;

import java.io.File;

public interface IInternalEvent {

    /**
     * 拍照结果
     *
     * @param type 照片类型
     * @param path 图片路径
     */
    void onTakePhoto(int type, String path);

    /**
     * 活体检测结果
     *
     * @param returnResult 活体检测识别结果
     * @param file         生物识别数据
     */
    void onBiometrics(LFReturnResult returnResult, File file);

    /**
     * 身份证识别
     *
     * @param cutFile         裁剪之后的图片
     * @param oriFile         原图
     */
    void onOcrIdcard(OcrIdcardResult ocrIdcardResult, File cutFile, File oriFile);

    /**
     * 银行卡识别
     *
     * @param cutFile         裁剪之后的图片
     * @param oriFile         原图
     */
    void onOcrBank(OcrBankResult ocrBankResult, File cutFile, File oriFile);

    /**
     * Receives both the liveness and comparison results plus the data file. A comparison the
     * server rejects still arrives here, with status ERROR.
     */
    void onFaceAuth(LFReturnResult returnResult, FaceCompareResult faceCompareResult, File result);

    void onIdentityAuth(IdentityAuthResult result);

    /**
     * Called for liveness error codes that FaceAuthentication does not handle, with the SDK's
     * message.
     */
    void onCancel(String result);

    /**
     * Carries request failures and liveness interruptions. errMsg can be null for an interruption.
     */
    void onError(int errCode, String errMsg);
}
