/*
 * WebView carrying a two-way JSON message bridge. callHandler sends native calls out and stores an
 * optional callback under a new id. Page messages arrive via NativeBridge.send and move to the
 * main thread. handleMessage then routes each one to a stored callback if it is a reply, or to a
 * registered handler if it is a request. All map access therefore happens on the main thread.
 */
package com.mitator.signstandardsdk.utils.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与本地互相调用的 WebView。
 * 页面 -> 本地：页面调用 window.JsBridgeNative.send(消息json)；
 * 本地 -> 页面：执行 WebViewJavascriptBridge._handleMessageFromNative(消息json)。
 * 消息为 {handlerName, data, callbackId}（调用）或 {responseId, responseData}（回复）。
 */
public class BridgeWebView extends WebView {

    public static final String NATIVE_NAME = "JsBridgeNative";

    /**
     * Request handlers keyed by name; registering the same name again replaces the earlier
     * handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Callbacks waiting for a page reply, keyed by the callbackId that was sent out; each is
     * removed when its reply arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Counter behind callback ids; the first call that passes a callback uses "JAVA_CB_1".
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
    }

    /**
     * Passing null removes the fallback, so requests for unknown handler names then get no reply
     * at all.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callBack != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        dispatchMessage(message);
    }

    private void dispatchMessage(JSONObject message) {
        // The message is serialized, then serialized again as a JSON string, so the script
        // receives a quoted and escaped string literal. For example, {"a":1} is passed as
        // "{\"a\":1}".
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSON.toJSONString(message.toJSONString()) + ");", null);
    }

    private void handleMessage(String json) {
        JSONObject message = JSON.parseObject(json);
        String responseId = message.getString("responseId");
        // A responseId marks a reply to an earlier callHandler. Removing the callback makes it
        // fire at most once, and a reply with an unknown id is ignored.
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.getString("responseData"));
            }
            return;
        }
        final String callbackId = message.getString("callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Requests without a callbackId expect no answer, so whatever the handler passes
                // back is dropped.
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatchMessage(response);
            }
        };
        BridgeHandler handler = messageHandlers.get(message.getString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.getString("data"), responseFunction);
        }
    }

    /**
     * 页面在 JavaBridge 线程调用，转到主线程处理
     */
    public class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }
}
