package com.mitator.authentication.http.api;

import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.http.framework.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit declarations for the identity checks; each call returns an RxJava Observable that does
 * nothing until subscribed, and paths are relative to the client's base URL.
 */
public interface AuthenticationApi {
    /***
     * 获取token
     */
    @POST("ttd-api-service/informationVerification/token")
    Observable<HttpResult<Map<String, String>, Object>> getAuthToken();

    /**
     * Sends name, ID number and its type, bank card number and mobile as form fields in one
     * request; a null ID type is left out of the form.
     */
    @FormUrlEncoded
    @POST("ttd-api-service/informationVerification/nameIDCardBankMobileVerification")
    Observable<HttpResult<IdentityAuthResult, String>> identityVerify(@Field("name") String name,
                                                                      @Field("idCard") String idCard,
                                                                      @Field("idNumberType") String idNumberType,
                                                                      @Field("bankNo") String bankNo,
                                                                      @Field("mobile") String mobile);


    /**
     * 活体检测校验
     *
     */
    @FormUrlEncoded
    @POST("ttd-api-service/informationVerification/liveCheckCar")
    Observable<HttpResult<Object, Object>> biometrics(@Field("name") String cardName,
                                                      @Field("idCard") String idCard);

    /**
     * 上传人脸图+证件信息做人脸比对（海外）
     * @param userName 与证件名称一致的姓名
     * @param userDocumentNo 证件号
     * @param userIdType 证件类型
     * @param userCountry 国家编码
     * @param userImage 用户人脸图片
     *
     */
    @FormUrlEncoded
    @POST("ttd-api-service/identity/foreignFourFactorAuth")
    Observable<HttpResult<Object, Object>> faceCompareForEign(@Field("userName") String userName,
                                                              @Field("userDocumentNo") String userDocumentNo,
                                                              @Field("userIdType") String userIdType,
                                                              @Field("userCountry") String userCountry,
                                                              @Field("userImage") String userImage);
}
