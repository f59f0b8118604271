/*
 * Declares the multipart upload endpoints. Each call sends an image or file as a
 * MultipartBody.Part, some with name or ID number as text parts, and yields an RxJava Observable
 * of HttpResult carrying OCR, face comparison or untyped data. Retrofit builds the implementation
 * from these annotations, so an instance comes from a client's createService, and the relative
 * paths resolve against that client's base URL.
 */
package com.mitator.authentication.http.api;

import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;
import com.mitator.authentication.http.framework.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileAuthApi {
    /**
     * 上传文件做人脸检测
     *
     * @param fileData
     */
    @Multipart
    @POST("ttd-api-service/informationVerification/hack/detect")
    Observable<HttpResult<Object, Object>> faceHack(@Part("name") RequestBody name,
                                                    @Part MultipartBody.Part fileData);

    /**
     * 上传身份证image进行OCR检测
     */
    @Multipart
    @POST("ttd-api-service/informationVerification/ocrIdCard")
    Observable<HttpResult<OcrIdcardResult, Object>> ocrIdcard(@Part MultipartBody.Part fileData);

    /**
     * 上传bank card image进行OCR检测
     */
    @Multipart
    @POST("ttd-api-service/informationVerification/ocrBankCard")
    Observable<HttpResult<OcrBankResult, Object>> ocrBank(@Part MultipartBody.Part fileData);

    /**
     * 上传姓名+身份证号+人脸文件做人脸比对（国内）
     */
    @Multipart
    @POST("ttd-api-service/informationVerification/v2/livenessIdnumberVerification")
    Observable<HttpResult<FaceCompareResult, Object>> faceCompare(@Part("name") RequestBody name,
                                                                  @Part("idCard") RequestBody idCard,
                                                                  @Part MultipartBody.Part file);
}
