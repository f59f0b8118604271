/*
 * Defines the status codes for liveness detection: positive values report a result or a face or
 * light condition, negative values report SDK or input errors, and ALL_CODE maps each code to a
 * user-facing Chinese message.
 */
package com.pelnerex.ai.live.action;

import java.util.HashMap;
import java.util.Map;

public interface LiveCode {

    int SUCCESS = 1;

    int PROCESSING = 100;

    int TIME_OUT = 101;

    int SCREEN_REMAKE = 102;

    int UNQUALIFIED = 103;

    int FACE_OUT_BOX = 104;

    int FACE_TOO_FAR = 105;

    int FACE_TOO_NEAR = 106;

    int FACE_DISAPPEAR = 107;

    int FACE_BLUR = 108;

    int FACE_POSE = 109;

    int FACE_OCCLUDE = 110;

    int INCONSISTENT = 111;

    int MORE_FACE = 112;

    int CONTINUOUS_FRAME_ERROR = 113;

    int PROCESSING_SLOW = 119;

    int LIGHT_TOO_BRIGHT = 201;

    int LIGHT_TOO_DARK = 202;


    /**
     * Built with double-brace initialization, an anonymous HashMap subclass filled in its instance
     * initializer; get returns null for a code that has no entry.
     */
    Map<Integer, String> ALL_CODE = new HashMap<Integer, String>() {
        {
            put(SUCCESS, "检测成功");
            put(PROCESSING, "处理中");
            put(TIME_OUT, "识别超时");
            put(SCREEN_REMAKE, "疑似屏幕翻拍");
            put(UNQUALIFIED, "人脸质量不合格");
            put(FACE_OUT_BOX, "人脸超出引导框");
            put(FACE_TOO_FAR, "人脸太远，请靠近");
            put(FACE_TOO_NEAR, "人脸太近，请远离");
            put(FACE_DISAPPEAR, "人脸消失  只有动作检测时才有");
            put(LiveCode.FACE_BLUR,"人脸图像模糊 （正面 || 张嘴 || 眨眼)");
            put(LiveCode.FACE_POSE, "人脸姿态不正常 （正面） ");
            put(LiveCode.FACE_OCCLUDE, "人脸区域有遮挡");
            put(LiveCode.INCONSISTENT, "非指定动作");
            put(LiveCode.MORE_FACE, "框内检测到多张人脸，无法校验");
            put(LiveCode.CONTINUOUS_FRAME_ERROR, "连续帧检测异常");
            put(LiveCode.PROCESSING_SLOW, "处理速度慢，需降低输入帧率");


            put(LIGHT_TOO_BRIGHT, "灯光过亮");
            put(LIGHT_TOO_DARK, "灯光过暗");

            // These literals duplicate the ERROR_* constants declared below (-101 to -105); change
            // both together or lookups by constant will miss.
            put(-101, "SDK未初始化");
            put(-102, "输入图像数据长度异常");
            put(-103, "输入数据为空");
            put(-104, "图像宽或高小于20，无法处理");
            put(-105, "人脸引导框超出输入图像");
        }
    };


    int ERROR_NO_INIT = -101;     //未进行初始化

    int ERROR_IMG_DATA_LENGTH = -102;    //  图像传入数据长度异常

    int ERROR_IMG_DATA_NONE = -103;      //  图像传入数据为空

    int ERROR_IMG_DATA_SMALL = -104;     //  图像数据小于最小分辨率

    int ERROR_FACE_BOX_OUT_IMG_DATA = -105;  //  人脸引导框超出输入图像
}
