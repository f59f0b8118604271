/*
 * Maps a RecordCallback result code to the Chinese message shown to the user.
 */
package com.pelnerex.ai.commonlib.utils;

import com.pelnerex.ai.commonlib.callback.RecordCallback;

/**
 * 录制结果码对应的提示
 */
public class CodeTools {

    public static String getCodeMessage(int code) {
        // The case labels must be distinct compile-time constants, or this switch will not
        // compile.
        switch (code) {
            case RecordCallback.RECORD_SUCCESS:
                return "成功";
            case RecordCallback.RECORD_INIT_FAIL:
                return "初始化失败";
            case RecordCallback.RECORD_CALL_FAIL:
                return "呼叫失败";
            case RecordCallback.RECORD_SDK_FAIL:
                return "云端SDK异常";
            case RecordCallback.RECORD_CUSTOMER_SERIAL:
                return "业务流水号生成异常";
            case RecordCallback.RECORD_PARAM_ERROR:
                return "参数异常";
            case RecordCallback.RECORD_UPLOAD_FAILURE:
                return "上传失败";
            case RecordCallback.RECORD_CANCEL:
                return "用户取消办理";
            case RecordCallback.RECORD_UPLOAD_SUCCESS:
                return "视频上传成功";
            case RecordCallback.RECORD_CANCEL_RESERVATION:
                return "业务取消";
            case RecordCallback.CARD_NO_ERROR:
                return "身份证号码错误";
            case RecordCallback.RECORD_SCREEN_FAIL:
                return "开启录屏失败";
            case RecordCallback.RECORD_VIDEO_ERROR:
                return "摄像头视频录制异常";
            case RecordCallback.RECORD_DEVICE_NOT_SUPPORT:
                return "设备不支持";
            // RECORD_FAILURE and every unlisted code share the generic failure message.
            case RecordCallback.RECORD_FAILURE:
            default:
                return "业务办理失败";
        }
    }
}
