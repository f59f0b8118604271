// Stand-in for Tencent XG push (com.tencent.android.tpush, not served on Maven Central): the
// receiver base and message types the app's XGMessageReceiver uses. Messages arrive as broadcasts
// (action XGPushBaseReceiver.ACTION_PUSH_MESSAGE, extras title/content/custom_content); no push
// service runs here.
package com.tencent.android.tpush;

/** The outcome of registering with the push service: the device token. */
public class XGPushRegisterResult {
    /**
     * Never set in this stub, so getToken always returns null, unlike the SDK, which reports the
     * registered device's token.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
