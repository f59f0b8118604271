/*
 * Uploads a cropped card image for bank-card or ID-card recognition and passes the parsed result,
 * with both image files, to the registered listener. Only the cropped file is sent. The original
 * is carried through untouched so the listener receives both. A failure of either request goes to
 * onError.
 */
package com.mitator.authentication.internal;

import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;
import com.mitator.authentication.http.method.FileMethod;

import java.io.File;

public class OcrAuthentication {


    public void ocrBank(final File cutFile, final File oriFile, String returnUrl) {
        // returnUrl is passed as FileMethod's first argument, and cutFile is the only file
        // uploaded.
        FileMethod.ocrBank(returnUrl, cutFile, new RequestCallBack<OcrBankResult>() {
            @Override
            public void onSuccess(OcrBankResult result) {
                //银行卡OCR识别返回结果
                InternalEventNotify.getEvent().onOcrBank(result, cutFile, oriFile);
            }

            @Override
            public void onFailed(int errCode, String message) {
                InternalEventNotify.getEvent().onError(errCode, message);
            }
        });
    }

    public void ocrIdcard(final File cutFile, final File original, String returnUrl) {
        // Same flow as ocrBank. original is never uploaded and only reaches onOcrIdcard.
        FileMethod.ocrIdcard(returnUrl, cutFile, new RequestCallBack<OcrIdcardResult>() {
            @Override
            public void onSuccess(OcrIdcardResult result) {
                //身份证识别返回结果
                InternalEventNotify.getEvent().onOcrIdcard(result, cutFile, original);
            }

            @Override
            public void onFailed(int errCode, String message) {
                InternalEventNotify.getEvent().onError(errCode, message);
            }
        });

    }
}
