/*
 * Reports a check's outcome through onTestResult as one of four int codes, 1000 to 1003, values
 * that overlap RecordCallback's codes.
 */
package com.pelnerex.ai.commonlib.callback;

public interface TestCallback {

    int SUCCESS = 1000;
    int CANCAL = 1001;
    int FAILURE = 1002;
    int SElF_TO_REMOTE = 1003;

    /**
     * 返回检测结果
     * @param state 状态码
     */
    void onTestResult(int state);
}
