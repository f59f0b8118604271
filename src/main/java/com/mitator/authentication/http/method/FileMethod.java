/*
 * Sends face images and card photos for comparison and OCR, and reports back through the caller's
 * RequestCallBack with onSuccess or onFailed. Calls that upload a File wrap it as a multipart part
 * and go through FileRetrofitClient and FileAuthApi. The face image from a LivenessFrame is
 * instead Base64-encoded and sent as a string through AuthenticationRetrofitClient and
 * AuthenticationApi. The nine-argument faceAuthForEign runs one request of each kind and zips
 * them, and it yields a result only when both replies carry code 0. Each method subscribes before
 * returning, so the request starts at once, and all five turn errors into a code and message the
 * same way.
 */
package com.mitator.authentication.http.method;

import android.util.Base64;

import com.welvarex.sdk.bean.LivenessFrame;
import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;
import com.mitator.authentication.http.api.AuthenticationApi;
import com.mitator.authentication.http.api.FileAuthApi;
import com.mitator.signstandardsdk.base.http.exception.ApiException;
import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.authentication.http.framework.HttpEntityFun;
import com.mitator.authentication.http.framework.HttpResult;
import com.mitator.authentication.http.framework.RxUtil;
import com.mitator.authentication.http.retrofitclient.AuthenticationRetrofitClient;
import com.mitator.authentication.http.retrofitclient.FileRetrofitClient;
import com.mitator.authentication.internal.RequestCallBack;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileMethod {

    /**
     * 公民人脸比对
     *
     * @param bizNo       业务流水号
     * @param file        人脸数据文件
     * @param name        姓名
     * @param idCard      身份证号码
     * @param callBack    结果回调
     */
    public static void faceAuth(String bizNo, File file, String name, String idCard, RequestCallBack callBack) {
        // The file, name and ID card number are each sent as separate multipart parts. They
        // are passed to faceCompare as (name, idCard, file), so keep that order if the
        // API signature changes.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file becomes the request body, sent under the form field "protobufFile" with the
        // file's own name as the upload file name.
        MultipartBody.Part nBody = MultipartBody.Part.createFormData("protobufFile", file.getName(), requestFile);
        // Name and idCard go as separate text parts typed multipart/form-data, not as query
        // parameters.
        RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody idCardBody = RequestBody.create(MediaType.parse("multipart/form-data"), idCard);
        // The client is keyed by bizNo, and the request is sent when the observer below
        // subscribes.
        FileRetrofitClient.getInstance(bizNo)
                .createService(FileAuthApi.class)
                .faceCompare(nameBody, idCardBody, nBody)
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<FaceCompareResult>())
                .subscribe(new Observer<FaceCompareResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors map to onFailed by type: a ResultException passes its result code
                        // and message, an ApiException its code and display message, and anything
                        // else the fixed code 999 with a generic message. The callback therefore
                        // gets a code even for unexpected failures.
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            callBack.onFailed(resultException.getmResultCode(), resultException.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callBack.onFailed(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            callBack.onFailed(999, "请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(FaceCompareResult faceCompareResult) {
                        // 人脸比较成功
                        callBack.onSuccess(faceCompareResult);
                    }
                });
    }


    /**
     * This variant uploads no file: only the Base64 face image from the liveness frame is sent,
     * along with name, idCard, certificateType and country.
     */
    public static void faceAuthForEign(String bizNo, LivenessFrame frame, String name, String idCard, String certificateType,
                                       String country, RequestCallBack callBack) {
        // NO_WRAP keeps the Base64 output free of line breaks, so the image travels as one
        // unbroken string field; the bytes are taken from the frame as they are.
        String base64Str = Base64.encodeToString(frame.getFaceImage(), Base64.NO_WRAP);
        AuthenticationRetrofitClient.getInstance(bizNo)
                .createService(AuthenticationApi.class)
                .faceCompareForEign(name, idCard, certificateType, country, base64Str)
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<Object>())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            callBack.onFailed(resultException.getmResultCode(), resultException.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callBack.onFailed(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            callBack.onFailed(999, "请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The reply body is ignored, and success is reported as a newly built
                    // FaceCompareResult with nothing filled in from the server.
                    @Override
                    public void onNext(Object o) {
                        // 人脸比较成功
                        callBack.onSuccess(new FaceCompareResult());
                    }
                });
    }

    /**
     * Combines a file-based check with the Base64 face comparison. checkFace sends only the name
     * and file, while idCard, certificateType and country go only to the comparison request.
     */
    public static void faceAuthForEign(String bizNo, LFReturnResult lfResult, LivenessFrame frame, File file, String name, String idCard, String certificateType,
                                       String country, RequestCallBack callBack) {
        RequestBody nFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody nName = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        // Uses the same "protobufFile" field name as faceAuth, with the name sent as its own text
        // part.
        MultipartBody.Part nBody = MultipartBody.Part.createFormData("protobufFile", file.getName(), nFile);
        // Both requests use the same bizNo, even though they go through different Retrofit
        // clients and APIs.
        Observable<HttpResult<Object, Object>> checkFace = FileRetrofitClient.getInstance(bizNo)
                .createService(FileAuthApi.class)
                .faceHack(nName, nBody);

        // Encoded the same way as in the other faceAuthForEign, on one unbroken line.
        String base64Str = Base64.encodeToString(frame.getFaceImage(), Base64.NO_WRAP);
        Observable<HttpResult<Object, Object>> compareForEign = AuthenticationRetrofitClient.getInstance(bizNo)
                .createService(AuthenticationApi.class)
                .faceCompareForEign(name, idCard, certificateType, country, base64Str);

        // 防伪检测与人脸比对都成功才算通过
        Observable.zip(checkFace, compareForEign, new BiFunction<HttpResult<Object, Object>, HttpResult<Object, Object>, FaceCompareResult>() {
            @Override
            public FaceCompareResult apply(HttpResult<Object, Object> fileResult, HttpResult<Object, Object> eignResult) throws Exception {
                FaceCompareResult result = new FaceCompareResult();
                // The file-check code is tested first, so when both replies fail its error wins:
                // codes (5, 0) fail with 5, (0, 7) with 7, and (5, 7) with 5. Throwing here ends
                // the stream with an error instead of a result. If either request fails outright,
                // zip ends with that error without calling apply.
                if (fileResult.getCode() != 0) {
                    throw new ResultException(fileResult.getCode(), fileResult.getMsg());
                }

                if (eignResult.getCode() != 0) {
                    throw new ResultException(eignResult.getCode(), eignResult.getMsg());
                }

                // Reached only when both codes are 0; the result carries no data from either
                // reply.
                return result;
            }
        }).compose(RxUtil.applyHttpEntityForRetrofit())
                .subscribe(new Observer<FaceCompareResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            callBack.onFailed(resultException.getmResultCode(), resultException.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callBack.onFailed(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            callBack.onFailed(999, "请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(FaceCompareResult compareResult) {
                        // 人脸比较成功
                        callBack.onSuccess(compareResult);
                    }
                });
    }

    /**
     * 银行卡ocr
     */
    public static void ocrBank(String bizNo, File file, RequestCallBack callBack) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The bank card image goes under the field "bankCardFile" with the file's own name, and no
        // other parts are sent.
        MultipartBody.Part nBody = MultipartBody.Part.createFormData("bankCardFile", file.getName(), requestFile);
        FileRetrofitClient.getInstance(bizNo)
                .createService(FileAuthApi.class)
                .ocrBank(nBody)
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<OcrBankResult>())
                .subscribe(new Observer<OcrBankResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            callBack.onFailed(resultException.getmResultCode(), resultException.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callBack.onFailed(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            callBack.onFailed(999, "请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(OcrBankResult ocrBankResult) {
                        // The OCR result is handed to the callback as mapped, without any check of
                        // its fields.
                        callBack.onSuccess(ocrBankResult);
                    }
                });
    }

    /**
     * 公民身份证ocr
     */
    public static void ocrIdcard(String bizNo, File file, RequestCallBack callBack) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Same flow as ocrBank, except the image goes under "idCardFile" and the reply maps to
        // OcrIdcardResult.
        MultipartBody.Part nBody = MultipartBody.Part.createFormData("idCardFile", file.getName(), requestFile);
        FileRetrofitClient.getInstance(bizNo)
                .createService(FileAuthApi.class)
                .ocrIdcard(nBody)
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<OcrIdcardResult>())
                .subscribe(new Observer<OcrIdcardResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            callBack.onFailed(resultException.getmResultCode(), resultException.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callBack.onFailed(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            callBack.onFailed(999, "请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(OcrIdcardResult ocrIdcardResult) {
                        callBack.onSuccess(ocrIdcardResult);
                    }
                });
    }
}
