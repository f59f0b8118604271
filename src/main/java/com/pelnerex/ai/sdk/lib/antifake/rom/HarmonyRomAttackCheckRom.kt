/*
 * Flags a suspected ROM-level camera attack by moving exposure compensation between its extremes
 * and checking whether frame brightness follows. startCheck arms a round; frames fed to
 * onPreviewFrame then set maximum exposure and read brightness after each harmonyChangeTime
 * interval. The code then switches to minimum exposure and reads again. checkOver compares the two
 * readings, resets state, and either starts another round or reports to the caller, so frames are
 * ignored until startCheck arms a round again.
 */
package com.pelnerex.ai.sdk.lib.antifake.rom

import android.hardware.Camera
import android.os.SystemClock
import android.util.Log
import com.pelnerex.ai.sdk.lib.antifake.NativeAntiFake

class HarmonyRomAttackCheckRom(
    private val romAttackCheckConfig: RomAttackCheckConfig
): RomAttachCheckInterface {

    private var mCallBack : InnerCallBack?=null
    private var lastUpdateTime = 0L

    private var isFirst = true
    private var mPreviewWidth: Int = 0
    private var mPreviewHeight: Int = 0
    private var mCamera: Camera? = null
    private var maxLight: Float = -1F
    private var minLight: Float = -1F
    private var isStart = false

    private var suspectCount = 0

    private interface InnerCallBack{
        fun checkOver()
    }
    override fun startCheck(callBack: RomAttackCheck.CallBack): Boolean {
        // Returns false while a round is running; reset clears isStart, which lets checkOver call
        // startCheck again.
        if (isStart) return false
        isStart = true
        mCallBack = object : InnerCallBack {
            override fun checkOver() {
                // Computed before reset sets both readings back to -1F. For example, maxLight 120
                // and minLight 100 differ by 20, which is suspect when harmonyLightDiff is 40.
                val isSuspect = maxLight - minLight < romAttackCheckConfig.harmonyLightDiff
                reset()
                if(isSuspect){
                    suspectCount ++
                }
                // Suspect rounds repeat until suspectCount reaches maxSuspectCount: with 2, the
                // first suspect round restarts and the second reports true. A non-suspect round
                // reports false and clears the count.
                if(isSuspect && suspectCount < romAttackCheckConfig.maxSuspectCount){
                    logE("有嫌疑是rom")
                    startCheck(callBack)
                }else{
                    if(isSuspect){
                        logE("rom攻击")
                    }
                    callBack.romAttackCheckOver(isSuspect, listOf())
                    suspectCount= 0
                }
            }
        }
        return true
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if(isStart){
            if (mCamera != camera) {
                mCamera = camera
            }
            updatePreviewWH()
            val time = SystemClock.elapsedRealtime()
            // The first frame only pushes exposure to the maximum and starts the timer; no
            // brightness is read yet.
            if(isFirst){
                mCamera?.runCatching {
                    val parameters = parameters
                    parameters.exposureCompensation = parameters.maxExposureCompensation
                    setParameters(parameters)
                }
                isFirst = false
                lastUpdateTime = time
                return
            }
            if(time - lastUpdateTime > (romAttackCheckConfig.harmonyChangeTime)){
                lastUpdateTime = time
                val imgLight = NativeAntiFake.getImgLight(data,mPreviewWidth,mPreviewHeight,0)
                mCamera?.runCatching {
                    val parameters = parameters
                    val exposureValue = parameters.exposureCompensation
                    // The first timed reading at maximum exposure becomes maxLight; the next
                    // reading, taken after exposure drops to minimum, becomes minLight and ends
                    // the round.
                    if(exposureValue == parameters.maxExposureCompensation && maxLight == -1F){
                        maxLight = imgLight
                        logD("亮度值:$imgLight  曝光值:${exposureValue} maxLight:$maxLight  minLight:$minLight")
                        parameters.exposureCompensation = parameters.minExposureCompensation
                    }else{
                        minLight = imgLight
                        logD("亮度值:$imgLight  曝光值:${exposureValue} maxLight:$maxLight  minLight:$minLight")
                        parameters.exposureCompensation = 0
                        // reset nulls mCamera, but the runCatching receiver is still this camera,
                        // so exposure is set back to 0 below.
                        mCallBack?.checkOver()
                    }
                    setParameters(parameters)
                }
            }
        }
    }

    private fun updatePreviewWH() {
        // Read once per round; reset zeroes the size so the next round reads it again.
        if (mPreviewWidth == 0 || mPreviewHeight == 0) {
            val parameters = mCamera?.parameters
            if (parameters != null) {
                mPreviewWidth = parameters.previewSize.width
                mPreviewHeight = parameters.previewSize.height
            }
        }
    }

    private fun reset(){
        mPreviewWidth = 0
        mPreviewHeight = 0
        mCamera = null
        isFirst = true
        isStart = false
        maxLight = -1F
        minLight = -1F
        lastUpdateTime = -1L
    }

    private fun logD(content : String){
        if(!romAttackCheckConfig.isOpenLog) return
        Log.d(TAG,content)
    }

    private fun logE(content : String){
        if(!romAttackCheckConfig.isOpenLog) return
        Log.e(TAG,content)
    }



    companion object{

        private var _isHarmonyOs: Boolean?=null
        /**
         * Reads the OS brand by reflection and caches the answer. Any exception counts as not
         * HarmonyOS and is cached, while a null brand returns false without caching.
         */
        @Suppress("PrivateApi")
        fun isHarmonyOs(): Boolean {
            _isHarmonyOs?.let {
                return it
            }
            var isHarmonyOs: Boolean
            try {
                val buildExClass = Class.forName("com.huawei.system.BuildEx")
                val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
                osBrand?:let {
                    return false
                }
                isHarmonyOs = osBrand.toString().equals("harmony", ignoreCase = true)
            } catch (throwable: Throwable) {
               isHarmonyOs = false
            }
            _isHarmonyOs = isHarmonyOs
            return isHarmonyOs
        }
    }
}
