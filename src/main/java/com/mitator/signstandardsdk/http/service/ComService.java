/*
 * Declares the HTTP endpoints the SDK calls for order lookup, contract and batch signing,
 * sign-status polling, the sales service agreement, signing-password checks, follow-up visit
 * confirmation, seal and user configuration queries, PDF viewer and preview URLs, device blacklist
 * checks and access tokens. Retrofit turns each method into a request whose relative path is
 * resolved against the base URL of the client that created it, and the converter factory installed
 * by that client parses the response body. Most methods return an RxJava Observable, so nothing is
 * sent until a subscriber attaches, and each subscription issues its own request.
 */
package com.mitator.signstandardsdk.http.service;

import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.Token;
import com.mitator.signstandardsdk.http.bean.VisitDetail;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ComService {

    //region 合同签署

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("ttd-api-service/order/list")
    Observable<HttpResult<Object, OrderInfo>> getOrderInfo(@Field("externalSerialNumber") String externalSerialNumber,
                                                           @Field("orderNo") String orderNo,
                                                           @Field("userNo") String userNo);

    /**
     * 合同签名
     */
    @FormUrlEncoded
    @POST("ttd-api-service/order/contract/sign")
    Observable<HttpResult<OrderInfo, Object>> signRiskReveal(@Field("orderNo") String orderNo,
                                                             @Field("fileType") int type,
                                                             @Field("signPictureBase64") String signPictureBase64,
                                                             @Field("signRemark") String signRemark);


    /**
     * 填写理财师信息并签名
     */
    @FormUrlEncoded
    @POST("ttd-api-service/order/manage/sign/risk")
    Observable<HttpResult<OrderInfo, Object>> signRiskWithFinancial(@Field("orderNo") String orderNo,
                                                                    @Field("signPictureBase64") String signPictureBase64,
                                                                    @Field("custName") String custName,
                                                                    @Field("idNo") String idNo);


    /**
     * 单个文件签名
     *
     * @param fileId          待签文件ID
     * @param signPictureBase 签名：base64pic
     */
    @FormUrlEncoded
    @POST("ttd-api-service/sign/service/file/sign")
    Observable<HttpResult<FileInfo, Object>> signFile(@Field("fileId") String fileId,
                                                      @Field("signType") String signType,
                                                      @Field("signRemark") String signRemark,
                                                      @Field("signPictureBase64") String signPictureBase,
                                                      @Field("userNo") String userNo,
                                                      @Field("name") String name,
                                                      @Field("idCard") String idCard,
                                                      @Field("mobile") String mobile,
                                                      @Field("ip") String ip);


    /**
     * 批量签名
     */
    @FormUrlEncoded
    @POST("ttd-api-service/order/batch/sign")
    Observable<HttpResult<Object, Object>> signFiels(@Field("userNo") String userNo,
                                                     @Field("fileIds") String fileIds,
                                                     @Field("orderNo") String orderNo,
                                                     @Field("signPicJson") String signPicJson);

    /**
     * 查询文件签署状态
     */
    @FormUrlEncoded
    @POST("ttd-api-service/order/batch/state")
    Observable<HttpResult<HashMap<String, Integer>, FileInfoEx>>
        getFiles(@Field("fileIds") String fileIds, @Field("orderNo") String orderNo, @Field("getOriginal") Integer getOriginal);
    //endregion

    //region 销售服务协议

    /**
     * 销售.必阅须知 信息
     */
    @FormUrlEncoded
    @POST("ttd-api-service/order/get/agreement")
    Observable<HttpResult<SaleServiceAgreement, Object>> getSaleServiceAgreement(@Field("orderNo") String orderNo);

    //endregion

    /**
     * 签名密码验证
     * */
    @FormUrlEncoded
    @POST("ttd-api-service/user/security/sign-password/verifySignPassword")
    Observable<HttpResult<Object, Object>> verifyPwd(@Field("userNo") String userNo,
                                                     @Field("signPassword") String signPassword);

    //region 回访确认
    /**
     *回访确认
     * */
    @FormUrlEncoded
    @POST("ttd-api-service/order/visit/sure")
    Observable<HttpResult<OrderVisitEntity, Object>> signVisitFile(@Field("visitCode") String visitCode, @Field("orderNo") String orderNo,
                                  @Field("questionAnswersJson") String questionAnswersJson, @Field("signPicJson") String signPicJson, @Field("userNo") String userNo);

    /**
     * 获取回访状态
     * */
    @FormUrlEncoded
    @POST("ttd-api-service/order/visit/view")
    Observable<HttpResult<VisitDetail, Object>> getVisitDetail(@Field("visitCode") String visitCode,
                                                   @Field("orderNo") String orderNo, @Field("userNo") String userNo);

    //endregion

    //region  配置和文件信息

    /**
     * 查询印章
     *
     * @param userNo 用户编号
     * @return 印章信息
     */
    @FormUrlEncoded
    @POST("ttd-api-service/user/seal/query")
    Observable<HttpResult<Object, Seal>> getSealOrg(@Field("userNo") String userNo);

    /**
     * 查询用户配置
     */
    @FormUrlEncoded
    @POST("ttd-api-service/user/userInfo/query")
    Observable<HttpResult<HashMap<String, Object>, Object>> getUserConfig(@Field("userNo") String userNo);

    /**
     * 获取pdf浏览器Url
     */
    @FormUrlEncoded
    @POST("ttd-operational-support/apkCompatibleBrowse/loadBrowseVersion")
    Observable<HttpResult<HashMap<String, String>, Object>> getPdfViewerUrl(@Field("apkModel") String apkModel,
                                                                            @Field("brand") String brand,
                                                                            @Field("sysName") String sysName,
                                                                            @Field("sysVersionInt") Integer sysVersionInt);

    /**
     * 将合同文件转换为图像
     */
    @FormUrlEncoded
    @POST("ttd-api-service/file/book/transformToImg")
    Observable<String> transformToImg(@Field("bucketName") String bucketName,
                                      @Field("objectKey") String objectKey);

    /**
     * 获取pdf预览连接地址
     */
    @FormUrlEncoded
    @POST("ttd-api-service/file/get")
    Observable<HttpResult<PreviewEntity, Object>> getPreviewUrl(@Field("bucketName") String bucketName,
                                                                         @Field("objectKey") String objectKey);


    /**
     * 查询文件信息
     *
     * @param fileId 文件ID
     * @param typeCode 用户类型编码
     * @return 合同文件信息
     */
    @FormUrlEncoded
    @POST("ttd-api-service/sign/service/file/select")
    Observable<HttpResult<Object, FileInfo>> selectFile(@Field("fileId") String fileId, @Field("typeCode") String typeCode);
    //endregion

    //region  Token

    @GET("ttd-api-service/get/token")
    Call<HttpResult<HashMap<String,String>, Object>> getToken();

    /**
     * Hits the same path as getToken but returns an Observable with the payload typed as Token.
     * getToken instead yields a Retrofit Call carrying a string map, which a caller can run with
     * execute() or enqueue(); a blocking execute() has to run off the Android main thread.
     */
    @GET("ttd-api-service/get/token")
    Observable<HttpResult<Token, Object>> getAccessToken();

    /**
     * 验证机型是否在黑名单中
     */
    @FormUrlEncoded
    @POST("ttd-operational-support/config/valid/model")
    Observable<HttpResult<HashMap<String,Integer>,Object>> isDeviceModelinBlacklist(@Field("modelName") String modelName);
    //endregion


}
