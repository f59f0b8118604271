/*
 * Static hooks that receive an OkHttp RealWebSocket as a plain Object and forward pong, send and
 * ping events to the agent's listener wrapper. Each hook first checks that collection is enabled
 * and the object really is a RealWebSocket. It then reads the socket's private field named
 * listener by reflection. The event is passed on only when that listener is an
 * NBSWebSocketListener. Any Throwable is caught and logged, so a failure here never reaches the
 * socket code that called the hook.
 */
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.okhttp3.websocket.NBSWebSocketListener;
import com.networkbench.agent.impl.util.LogUtils;
import com.networkbench.agent.impl.util.AgentSettings;
import com.networkbench.agent.impl.util.ReflectionUtils;

import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

public class NBSRealWebSocketInstrumentation {

    private static final String TAG = "NBSAgent.NBSRealWebSocketInstrumentation";

    public static void onReadPong(Object object, ByteString byteString) {
        try {
            // A null object or one of another type makes the call do nothing.
            if (isCollection() &&
                    (null != object && object instanceof RealWebSocket)) {
                // Reflection reads the field by its name; if that read fails, the catch below logs
                // the error and the event is dropped.
                WebSocketListener webSocketListener = (WebSocketListener) ReflectionUtils.getFieldValue(object, "listener");
                // Any other listener type is left alone and the event is not recorded.
                if(webSocketListener instanceof NBSWebSocketListener) {
                    ((NBSWebSocketListener) webSocketListener).onReadPong(byteString);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "websocket onReadPong", e);
        }
    }

    /**
     * formatOpcode is handed to the listener unchanged, together with the payload bytes.
     */
    public static void send(Object object, ByteString byteString, int formatOpcode) {
        try {
            if (isCollection() &&
                    (null != object && object instanceof RealWebSocket)) {
                WebSocketListener webSocketListener = (WebSocketListener) ReflectionUtils.getFieldValue(object, "listener");
                if(webSocketListener instanceof NBSWebSocketListener) {
                    ((NBSWebSocketListener) webSocketListener).send(byteString, formatOpcode);
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "websocket send", e);
        }
    }

    public static void writePingFrame(Object object) {
        try {
            if (isCollection() &&
                    (null != object && object instanceof RealWebSocket)) {
                WebSocketListener webSocketListener = (WebSocketListener) ReflectionUtils.getFieldValue(object, "listener");
                if(webSocketListener instanceof NBSWebSocketListener) {
                    ((NBSWebSocketListener) webSocketListener).writePingFrame();
                }
            }
        } catch (Throwable e) {
            LogUtils.logError(TAG, "websocket send", e);
        }
    }

    /**
     * Read on every hook call, so switching collection off stops forwarding from the next event
     * on.
     */
    private static boolean isCollection(){
        return AgentSettings.getInstance().isCollectionEnabled();
    }
}
