/*
 * Wraps the ActionLive engine in calls that lock on this helper instance. init passes a licence
 * file name and a LiveConfig, startFaceMotionDetection begins a session, faceMotionDetection feeds
 * one YUV frame with its face box and motion code, and unInit releases the engine. Because of the
 * lock, frames, start and teardown arriving from different threads run one after another on the
 * same helper. parseFaceDetResult turns the engine's integer code into FaceDetectionResult, and
 * getLogs gathers app and device details for the engine's log call.
 */
package com.pelnerex.ai.finance.livingbody

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.pelnerex.ai.live.action.ActionLive
import com.pelnerex.ai.live.action.LiveConfig
import com.pelnerex.ai.live.action.LiveResult
import com.pelnerex.ai.sdk.logger.MyLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "FaceLivenessHelper"

class FaceLivenessHelper {
    /**
     * The defaults are liveness level 1, screen-detection threshold 0.85, minimum face size 60 and
     * screen detection on. It returns true only when the engine returns 0; any other code is only
     * logged.
     */
    @Synchronized
    fun init(
        context: Context,
        iLivenessThresLevel: Int = 1,
        fScreenDetThres: Float = 0.85f,
        iMinFaceSize: Int = 60,
        bScreenDet: Boolean = true
    ): Boolean {
        val faceLiveSDKResult = ActionLive.init(
            context, "facex_live_android.lic", LiveConfig.Builder()
                .liveLevel(iLivenessThresLevel)
                .screenDetThr(fScreenDetThres)
                .minFaceSize(iMinFaceSize)
                .isScreenDet(bScreenDet)
                .build()
        )
        MyLog.dTag(
            TAG,
            "init-> iLivenessThresLevel:$iLivenessThresLevel fScreenDetThres:$fScreenDetThres iMinFaceSize:$iMinFaceSize bScreenDet:$bScreenDet result:$faceLiveSDKResult"
        )
        return faceLiveSDKResult == 0
    }

    @Synchronized
    fun faceMotionDetection(
        imgData: ByteArray,
        imgWidth: Int,
        imgHeight: Int,
        degree: Int,
        faceBoxX: Int,
        faceBoxY: Int,
        faceBoxWidth: Int,
        faceBoxHeight: Int,
        iMotionCode: Int
    ): LiveResult {
        val liveResult = ActionLive.inputYuv(
            imgData,
            imgWidth,
            imgHeight,
            degree,
            faceBoxX,
            faceBoxY,
            faceBoxWidth,
            faceBoxHeight,
            iMotionCode
        )
        MyLog.dTag(TAG, "faceMotionDetection-> degree:$degree  iMotionCode:$iMotionCode  result:${liveResult.code}")
        return liveResult
    }

    /**
     * 动作活体返回结果
     */
    enum class FaceDetectionResult(val code: Int) {
        /**
         * SUCCESS is 1, but init treats 0 as success. Codes 100 to 119 are progress or guidance
         * states, and negative codes are setup or input errors.
         */
        SUCCESS(1),
        PROCESSING(100),            //活体检测中
        TIME_OUT(101),              //超时
        SCREEN_REMAKE(102),         //翻拍
        UNQUALIFIED(103),           //图片不合格
        FACE_OUT_BOX(104),          //请将脸移入框内
        FACE_TOO_FAR(105),          //人脸太小
        FACE_TOO_NEAR(106),         //人脸太大
        FACE_DISAPPEAR(107),        //人脸消失
        PROCESSING_SLOW(119),       //处理过慢
        ERROR_NO_INIT(-101),        //引擎没有初始化
        ERROR_IMG_DATA_LENGTH(-102),//输入图片buff长度错误
        ERROR_IMG_DATA_NONE(-103),  //输入图片为0
        ERROR_IMG_DATA_SMALL(-104), //输入图片太小
        ERROR_FACE_BOX_OUT_IMG_DATA(-105),//传入人脸框超出图片大小
        /**
         * parseFaceDetResult also returns this for any code not listed here; for example, 118 maps
         * to UNKNOWN.
         */
        UNKNOWN(-1);
    }

    @Synchronized
    fun startFaceMotionDetection(): Int {
        MyLog.dTag(TAG, "startFaceMotionDetection")
        // The engine's status code is returned unchanged and is not mapped through
        // FaceDetectionResult.
        return ActionLive.start()
    }

    @Synchronized
    fun unInit() {
        MyLog.dTag(TAG, "unInit")
        ActionLive.unInit()
    }

    /**
     * Does a linear scan over the sixteen constants, whose codes are all distinct; for example,
     * code 104 gives FACE_OUT_BOX.
     */
    fun parseFaceDetResult(result: LiveResult): FaceDetectionResult {
        return FaceDetectionResult.values().find {
            result.code == it.code
        } ?: FaceDetectionResult.UNKNOWN
    }


    /**
     * Returns null when the app's own package cannot be looked up. Otherwise it passes nine fields
     * to ActionLive.GetLogs and sends any null or blank string as null. Unlike the engine calls
     * above, it takes no lock.
     */
    fun getLogs(context: Context, orderNum: String?, actionId: Int, resultCode: String): String? {
        val pm = context.packageManager
        val pi = try {
            pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return null
        }
        // The locale is fixed, so the digits and layout of the timestamp do not depend on the
        // device locale.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
        // The value sent in the tel slot is the package name.
        val tel = pi.packageName
        val deviceInfo = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val appVer = pi.versionName
        // The SDK version is a fixed literal and is not read from build data.
        val sdkVer = "1.0.0"
        return ActionLive.GetLogs(
            ifEmptyToNull(time), ifEmptyToNull(orderNum), actionId, ifEmptyToNull(resultCode), ifEmptyToNull(tel),
            ifEmptyToNull(deviceInfo), ifEmptyToNull(osVersion), ifEmptyToNull(appVer), ifEmptyToNull(sdkVer)
        )
    }

    /**
     * isNullOrBlank also turns whitespace-only values such as "  " into null.
     */
    private fun ifEmptyToNull(value: String?): String? = if (value.isNullOrBlank()) null else value
}
