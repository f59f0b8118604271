/*
 * Named status values for the code field of IdCardResult and BankResult. Both detection classes
 * themselves return -101, ERROR_NO_INIT, when init has not returned zero.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

public class OcrCode {
    public static final int SUCCESS = 102;          // 识别成功
    public static final int PROCESSING = 100;       // 识别中

    public static final int DISTANCE_LONG = 104;   // 距离太远
    public static final int SLOPE_TOO_BIG = 106;    // 倾斜角度过大
    public static final int TIME_OUT = 101;         // 识别超时

    public static final int ERROR_NO_INIT = -101;        // 未初始化
    public static final int ERROR_NO_START = 110;         // 未开始识别
    public static final int ERROR_IMG_DATA_LENGTH = -102;  // 原始图像数据长度超出预期
    public static final int ERROR_BOX_OUT_IMG_DATA = -105;  // 识别区域超出图像范围
    public static final int ERROR_IMG_W_H_CHANGE = -106;  // 图像宽高发生变化


}
