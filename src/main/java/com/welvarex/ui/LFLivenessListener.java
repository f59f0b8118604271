package com.welvarex.ui;

import com.welvarex.sdk.detect.LivenessResult;

/**
 * 活体检测结束回调
 */
public interface LFLivenessListener {

    void onDetectFinish(LivenessResult result);
}
