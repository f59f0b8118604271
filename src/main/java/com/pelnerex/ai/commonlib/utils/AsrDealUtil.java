/*
 * Shows a single prompt dialog through the shared RecordingDialog instance and passes its button
 * clicks to the caller's listener.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Activity;

import com.pelnerex.ai.commonlib.view.RecordingDialog;

/**
 * 语音识别多次失败后的处理
 */
public class AsrDealUtil {

    /**
     * 识别失败次数用尽时询问重新播报还是结束办理
     */
    public static void showEndDialog(Activity activity, RecordingDialog.onRecordClickListener listener) {
        RecordingDialog.getInstance().showDialog(activity, false, "温馨提示", "未能识别您的回答，是否重新播报？",
                "重新播报", "结束办理", false, listener);
    }
}
