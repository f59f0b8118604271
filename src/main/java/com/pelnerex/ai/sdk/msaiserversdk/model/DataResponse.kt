/*
 * Wraps a status code, message and untyped payload, all printed together by toString.
 */
package com.pelnerex.ai.sdk.msaiserversdk.model

/**
 * 接口返回数据封装对象
 */
class DataResponse(
    var code: Int,
    var message: String,
    var data: Any? = null
) {
    override fun toString(): String {
        return "code:$code  message:$message   data:$data"
    }
}
