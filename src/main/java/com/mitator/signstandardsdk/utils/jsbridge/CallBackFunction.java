/*
 * Carries one string result across the bridge, in either direction.
 */
package com.mitator.signstandardsdk.utils.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
