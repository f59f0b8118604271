/*
 * Maps each verification outcome to the numeric code and message the interface returns, grouped by
 * stage. Codes 121–122 cover the serial number request, 126–129 the face compare and remake
 * checks, and 131–133 the police check.
 */
package com.pelnerex.ai.finance.livingbody.net

/**
 * 验证结果，接口返回为 code
 * code:100:成功
 * code:121:请求流水号，网络异常
 * code:122:请求流水号，服务异常
 * code:126:人脸比对防翻拍，网络异常
 * code:127:人脸比对防翻拍，服务异常
 * code:128:人脸比对非本人
 * code:129:检测为翻拍
 * code:131:公安网纹检测，网络异常
 * code:132:公安网纹检测，服务异常
 * code:133:未通过公安网纹检测
 */
enum class ResponseStatus(val code: Int, val message: String) {
    SUCCESS(100, "成功"),
    CUSTOMER_SERIAL_NET_ERROR(121, "请求流水号，网络异常"),
    CUSTOMER_SERIAL_SERVER_ERROR(122, "请求流水号，服务异常"),

    COMBINATION_PROCESS_NET_ERROR(126, "人脸比对防翻拍，网络异常"),
    COMBINATION_PROCESS_SERVER_ERROR(127, "人脸比对防翻拍，服务异常"),
    COMBINATION_PROCESS_FACECOMPARE_FAIL(128, "人脸比对非本人"),
    COMBINATION_PROCESS_ANTIREMAKE_FAIL(129, "检测为翻拍"),

    POLICE_CHECK_NET_ERROR(131, "公安网纹检测，网络异常"),
    POLICE_CHECK_SERVER_ERROR(132, "公安网纹检测，服务异常"),
    POLICE_CHECK_FAIL(133, "未通过公安网纹检测");
}
