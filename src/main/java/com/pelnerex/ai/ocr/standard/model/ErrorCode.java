package com.pelnerex.ai.ocr.standard.model;

/**
 * Codes 1001 to 1100 report failures or cancellation; only RESPONSE_CODE_OK (1000) means success.
 */
public interface ErrorCode {
    int RESPONSE_CODE_OK = 1000;
    /** 1001:SDK 初始化失败 */
    int SDK_INIT_FAIL = 1001;
    /** 1002:SDK 网络请求错误 */
    int NET_ERROR = 1002;
    /** 1098:OCR识别超时 */
    int OUT_TIME = 1098;
    /** 1099:权限检查失败 */
    int PERMISSION_CHECK_FAIL = 1099;
    /** 1100:用户取消行为 */
    int USER_CANCEL = 1100;
}
