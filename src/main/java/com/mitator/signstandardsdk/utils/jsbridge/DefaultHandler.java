/*
 * BridgeWebView starts with this as its fallback; the null check covers handlers invoked without a
 * callback.
 */
package com.mitator.signstandardsdk.utils.jsbridge;

/**
 * 页面调用了未注册的方法时的处理：回一个空结果
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
