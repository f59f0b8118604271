/*
 * Names the component codes of flow nodes and tests a code against them with TextUtils.equals,
 * which treats two nulls as equal and does not throw on null; since no constant is null, a null
 * code returns false for every check. isIdCard groups both sides of the card, and isAI combines
 * the checks for capabilities that need a recognition result.
 */
package com.pelnerex.ai.commonlib.utils;

import android.text.TextUtils;

/**
 * 流程节点能力（组件编码 ccode / atomServiceCode）的判断
 */
public class AIUtils {

    /**
     * Codes are matched exactly, including case, so a code with extra spaces or different case
     * matches nothing.
     */
    public static final String TTS = "YZ000001";//语音播报
    public static final String ID_CARD_FRONT = "YZ000002";//证件人像面
    public static final String ASR = "YZ000003";//语音识别
    public static final String FACE_DETECT = "YZ000004";//人脸检测（框内人数）
    public static final String ANTI_CHEAT = "YZ000005";//翻拍检测
    public static final String FACE_COMPARE = "YZ000006";//人脸比对
    public static final String ID_CARD_BACK = "YZ000011";//证件国徽面
    public static final String DOWNLOAD_FILE = "YZ000012";//下载单个文件
    public static final String DOWNLOAD_ALL_FILE = "YZ000013";//文件/媒体展示
    public static final String CA = "YZ000016";//CA签署
    public static final String CA_USER_SIGNATURE_CODE = "YZ000017";//CA用户签名
    public static final String SEND_SIGNATURE = "YZ000018";//发送签名
    public static final String BL_CARD = "YZ000019";//卡片识别
    public static final String QA = "YZ000036";//问卷
    public static final String TOUCH_LIGHT = "YZ000038";//点亮屏幕确认
    public static final String READ_TEXT = "YZ000040";//朗读
    public static final String SIGNATURE_TOUCH = "YZ000041";//签字动作
    public static final String INFO_COLLECT = "YZ000042";//信息采集

    public static boolean isTTS(String code) {
        return TextUtils.equals(TTS, code);
    }

    public static boolean isASR(String code) {
        return TextUtils.equals(ASR, code);
    }

    public static boolean isIdCardFront(String code) {
        return TextUtils.equals(ID_CARD_FRONT, code);
    }

    public static boolean isIdCardBack(String code) {
        return TextUtils.equals(ID_CARD_BACK, code);
    }

    /**
     * True for either side of the card and false for every other code.
     */
    public static boolean isIdCard(String code) {
        return isIdCardFront(code) || isIdCardBack(code);
    }

    public static boolean isBLCard(String code) {
        return TextUtils.equals(BL_CARD, code);
    }

    public static boolean isFaceDetect(String code) {
        return TextUtils.equals(FACE_DETECT, code);
    }

    public static boolean isFaceCompare(String code) {
        return TextUtils.equals(FACE_COMPARE, code);
    }

    public static boolean isAntiCheat(String code) {
        return TextUtils.equals(ANTI_CHEAT, code);
    }

    public static boolean isReadText(String code) {
        return TextUtils.equals(READ_TEXT, code);
    }

    public static boolean isQA(String code) {
        return TextUtils.equals(QA, code);
    }

    public static boolean isCA(String code) {
        return TextUtils.equals(CA, code);
    }

    public static boolean isCAUserSignatureCode(String code) {
        return TextUtils.equals(CA_USER_SIGNATURE_CODE, code);
    }

    public static boolean isSendSignature(String code) {
        return TextUtils.equals(SEND_SIGNATURE, code);
    }

    public static boolean isSignatureTouch(String code) {
        return TextUtils.equals(SIGNATURE_TOUCH, code);
    }

    public static boolean isTouchLight(String code) {
        return TextUtils.equals(TOUCH_LIGHT, code);
    }

    public static boolean isDownloadFile(String code) {
        return TextUtils.equals(DOWNLOAD_FILE, code);
    }

    public static boolean isDownloadAllFile(String code) {
        return TextUtils.equals(DOWNLOAD_ALL_FILE, code);
    }

    public static boolean isInfoCollect(String code) {
        return TextUtils.equals(INFO_COLLECT, code);
    }

    /**
     * 是否为需要识别结果的AI能力
     */
    public static boolean isAI(String code) {
        // Only the codes listed here return true; TTS, CA, CA user signature, send signature, both
        // download codes and info collection return false.
        return isASR(code) || isIdCard(code) || isBLCard(code) || isFaceDetect(code) || isFaceCompare(code)
                || isAntiCheat(code) || isReadText(code) || isQA(code) || isTouchLight(code) || isSignatureTouch(code);
    }
}
