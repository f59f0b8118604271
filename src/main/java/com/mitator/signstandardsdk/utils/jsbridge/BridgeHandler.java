/*
 * Handlers are registered by name on BridgeWebView and looked up for each incoming call.
 */
package com.mitator.signstandardsdk.utils.jsbridge;

/**
 * 处理页面调用的本地方法，结果通过 function 回传给页面
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
