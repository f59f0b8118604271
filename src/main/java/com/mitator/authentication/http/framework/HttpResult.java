package com.mitator.authentication.http.framework;

/**
 * 认证接口的返回结构，与签署 SDK 的 {"code","msg","data":{"bean","list"}} 相同
 */
public class HttpResult<T, A> extends com.mitator.signstandardsdk.base.http.retrofit.HttpResult<T, A> {
}
