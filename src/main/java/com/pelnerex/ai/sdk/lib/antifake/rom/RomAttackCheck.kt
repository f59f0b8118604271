/*
 * Checks whether camera frames really change brightness when the exposure is changed. startCheck
 * builds a random schedule of exposure compensation steps, and onPreviewFrame walks that schedule
 * frame by frame, switching exposure when each step's time runs out and sampling frame brightness
 * through NativeAntiFake around each switch. Once the schedule is drained, calculateLightValue
 * hands the per-step results to the inner callback. That callback flags steps whose light falls
 * outside the configured range for their exposure, and also flags rounds whose darkest and
 * brightest means are too close. A suspect round is repeated until maxSuspectCount is reached
 * before the outer CallBack is told, and on HarmonyOS all work is delegated to
 * HarmonyRomAttackCheckRom.
 */
package com.pelnerex.ai.sdk.lib.antifake.rom

import android.hardware.Camera
import android.os.SystemClock
import android.util.Log
import com.pelnerex.ai.sdk.lib.antifake.NativeAntiFake
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

class RomAttackCheck(
    private val romAttackCheckConfig: RomAttackCheckConfig = RomAttackCheckConfig()
) : RomAttachCheckInterface {
    /**
     * Blocks a second startCheck while a round is running and makes onPreviewFrame ignore frames
     * before a start; cleared by reset.
     */
    private var isStart = false
    /**
     * Set once the schedule is empty and exposure is back at NORMAL; the next completed average
     * then ends the round.
     */
    private var isCheckOver = false

    private var mCallBack: InnerCallBack? = null
    private var mCamera: Camera? = null

    private var mPreviewWidth: Int = 0
    private var mPreviewHeight: Int = 0

    private var curExposureTime: ExposureTime? = null
    /**
     * elapsedRealtime at which the current step's exposure was applied; step durations are
     * measured from it.
     */
    private var lastChangeExposureTime: Long = 0
    private var allExposureTime: MutableList<ExposureTime> = ArrayList()

    private var lastFrameData: ByteArray? = null
    /**
     * Brightness samples for the step being finished: two are added at the switch and a third by
     * calculateLightValue on the next frame.
     */
    private val mLightValues = mutableListOf<Float>()
    /**
     * One entry per applied step in schedule order; light stays -1 until its mean is filled in.
     */
    private val mExposureResults = mutableListOf<ExposureResult>()

    /**
     * Counts consecutive suspect rounds; reset leaves it alone, and only the final report sets it
     * back to 0.
     */
    private var suspectCount = 0

    /**
     * Start at 255 and 0 so the first mean within that range replaces both.
     */
    private var minLight = 255f
    private var maxLight = 0f
    private var harmonyRomAttackCheck: RomAttachCheckInterface? = null

    override fun startCheck(callBack: CallBack): Boolean {
        if (HarmonyRomAttackCheckRom.isHarmonyOs()){
            if (harmonyRomAttackCheck == null){
                harmonyRomAttackCheck = HarmonyRomAttackCheckRom(romAttackCheckConfig)
            }
            // Once created, the Harmony checker also receives every preview frame, so this
            // instance's own fields stay unused.
            return harmonyRomAttackCheck!!.startCheck(callBack)
        }
        if (isStart) {
            return false
        }
        isStart = true
        // Captured on each call, so the logged duration covers only the last round, not earlier
        // retries.
        val startTime = SystemClock.elapsedRealtime()
        mCallBack = object : InnerCallBack {
            override fun checkOver(results: List<ExposureResult>) {
                // Read before reset, which restores minLight and maxLight to their starting
                // values.
                val diff = abs(minLight - maxLight)
                reset()
                var isSuspect = false
                for (item in results) {
                    val scope = LightValueScope.getScope(item.exposureValue)
                    val outOfRange = !scope.isIn(item.light, romAttackCheckConfig)
                    item.hasSuspect = outOfRange
                    // Every item is still visited so each gets its own hasSuspect; isSuspect stays
                    // true once any item is out of range.
                    isSuspect = if (!isSuspect) {
                        outOfRange
                    } else {
                        true
                    }
                }
                // Too little spread between the darkest and brightest step marks the round suspect
                // even when every range check passed.
                if (diff < romAttackCheckConfig.minLightDiff) {
                    isSuspect = true
                }
                logE("最亮和最暗关照差值:$diff")
                if (isSuspect) {
                    suspectCount += 1
                }
                logD(results.joinToString(transform = { "(exposureValue：${it.exposureValue.tag} ## light：${it.light}  ## hasSuspect: ${it.hasSuspect})" }))
                // Example with maxSuspectCount 3: suspect rounds one and two restart with the same
                // callback, the third raises the count to 3 and is reported as an attack, while
                // any clean round is reported at once.
                if (isSuspect && suspectCount < romAttackCheckConfig.maxSuspectCount) {
                    logE("有嫌疑是rom")
                    startCheck(callBack)
                } else {
                    logD("<<<<<<<<<<<<End 检测总时长:${SystemClock.elapsedRealtime() - startTime}")
                    callBack.romAttackCheckOver(isSuspect, results)
                    if (isSuspect) {
                        logE("rom攻击")
                    }
                    suspectCount = 0
                }
            }
        }
        val list = createRandomExposureTime()
        logD(">>>>>>>>>>>>Start 生成的 elements:${list.joinToString { "(time:${it.time},tag ${it.value.tag})" }}")
        allExposureTime.addAll(list)
        return true
    }

    /**
     * 获取预览的回调
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        harmonyRomAttackCheck?.let {
            it.onPreviewFrame(data,camera)
            return
        } 
        if (!isStart) {
            return
        }
        if (mCamera != camera) {
            mCamera = camera
        }
        // Size is re-read after each reset so every round uses the current preview size.
        updatePreviewWH()
        // True only when the last step's mean was just computed and checkOver ran; reset and a
        // possible restart already happened, so this frame must not touch the new state.
        if (calculateLightValue(data)) {
            return
        }
        val nowTime = SystemClock.elapsedRealtime()
        // First frame of a round: the first step is applied without sampling.
        if (curExposureTime == null) {
            if (allExposureTime.isEmpty()) return
            lastChangeExposureTime = nowTime
            val tmp = allExposureTime.removeAt(0)
            mExposureResults.add(ExposureResult(tmp.value))
            setCameraExposureVale(tmp.value)
            curExposureTime = tmp
        } else {
            val changeTime = nowTime - lastChangeExposureTime
            // Both samples taken here come from frames delivered before the next exposure is set.
            if (changeTime > curExposureTime!!.time) {
                lastChangeExposureTime = nowTime
                val lastFrameData = lastFrameData
                if (lastFrameData != null) {
                    mLightValues.add(NativeAntiFake.getImgLight(lastFrameData, mPreviewWidth, mPreviewHeight, 0))
                }
                mLightValues.add(NativeAntiFake.getImgLight(data, mPreviewWidth, mPreviewHeight, 0))
                // The schedule is drained, so normal exposure is restored; the third sample on the
                // next frame completes the last step and ends the round.
                if (allExposureTime.isEmpty()) {
                    setCameraExposureVale(ExposureValue.NORMAL)
                    isCheckOver = true
                    return
                }
                val tmp = allExposureTime.removeAt(0)
                mExposureResults.add(ExposureResult(tmp.value))
                setCameraExposureVale(tmp.value)
                curExposureTime = tmp
            }
        }
        // Kept so the next switch can sample the frame before it.
        this@RomAttackCheck.lastFrameData = data
    }

    /**
     * 返回是否检测结束
     */
    private fun calculateLightValue(data: ByteArray): Boolean {
        // Two samples mean a switch happened on the previous frame. The mean of three is stored on
        // the oldest result still at -1, which is the step just finished.
        if (mLightValues.size == 2) {
            mLightValues.add(NativeAntiFake.getImgLight(data, mPreviewWidth, mPreviewHeight, 0))
            val mean = mLightValues.sum() / mLightValues.size
            minLight = min(minLight, mean)
            maxLight = max(maxLight, mean)
            val exposureResult = mExposureResults.firstOrNull { it.light == -1f }
            if (exposureResult != null) {
                exposureResult.light = mean
                logD("exposureValueTag:" + exposureResult.exposureValue.tag + " light->mean:" + mean + " mLightValues:" + mLightValues.joinToString { it.toString() })
            }
            mLightValues.clear()
            if (isCheckOver) {
                mCallBack?.checkOver(mExposureResults.toList())
                return true
            }
        }
        return false
    }

    private fun updatePreviewWH() {
        if (mPreviewWidth == 0 || mPreviewHeight == 0) {
            mCamera?.parameters?.let {
                mPreviewWidth = it.previewSize.width
                mPreviewHeight = it.previewSize.height
            }
        }
    }

    private fun setCameraExposureVale(exposureValue: ExposureValue) {
        // runCatching drops any exception from reading or writing parameters, so a failed change
        // leaves the schedule running.
        mCamera?.runCatching {
            val parameters = parameters
            parameters.exposureCompensation = exposureValue.getExposureValue(parameters)
            Log.d("RomAttackCheck", "曝光值:${parameters.minExposureCompensation} ${parameters.maxExposureCompensation} ${parameters.exposureCompensationStep}")
            this.parameters = parameters
        }
    }

    // 随机生成曝光的列表
    private fun createRandomExposureTime(): List<ExposureTime> {
        val list = mutableListOf<ExposureTime>()
        // The upper bound is exclusive, so count ranges from changeCountMin to changeCountMax
        // minus one.
        val count = Random.nextInt(romAttackCheckConfig.changeCountMin, romAttackCheckConfig.changeCountMax)
        // With count 4 the pool is MAX, MIN and two random values, drawn out in random order. With
        // count 1 only one of MAX and MIN is used, and with 0 the list is empty.
        val values = mutableListOf(ExposureValue.MAX, ExposureValue.MIN)
        for (i in 0 until count - values.size) {
            values.add(ExposureValue.values()[Random.nextInt(ExposureValue.values().size)])
        }
        repeat(count) {
            val value = values.removeAt(Random.nextInt(values.size))
            // Each duration is compared with elapsedRealtime differences, so it is in
            // milliseconds, from changeTimeMin to changeTimeMax minus one.
            list.add(ExposureTime(Random.nextInt(romAttackCheckConfig.changeTimeMin, romAttackCheckConfig.changeTimeMax), value))
        }
        return list
    }

    /**
     * Builds a schedule that fills checkAllTime exactly instead of using a fixed step count.
     */
    private fun _createRandomExposureTime(): List<ExposureTime> {
        val list = mutableListOf<ExposureTime>()
        var time = 0
        val valueSet = mutableSetOf<ExposureValue>()
        while (time < romAttackCheckConfig.checkAllTime) {
            var tmpValue = ExposureValue.values()[Random.nextInt(ExposureValue.values().size)]
            var tmpTime = Random.nextInt(romAttackCheckConfig.changeTimeMin, romAttackCheckConfig.changeTimeMax)
            val remainTime = romAttackCheckConfig.checkAllTime - tmpTime - time
            // Example: checkAllTime 3000, changeTimeMin 500, time 2200, tmpTime 1000 gives
            // remainTime -200, so tmpTime becomes 800 and the total ends at exactly 3000, stopping
            // the loop.
            if (remainTime < romAttackCheckConfig.changeTimeMin) {
                tmpTime += remainTime
                // If only one distinct value has been used so far, the final step picks a
                // different one so at least two appear.
                if (valueSet.size == 1) {
                    tmpValue = ExposureValue.values().toMutableList().apply {
                        remove(valueSet.first())
                    }.run { get(Random.nextInt(size)) }
                }
            }
            time += tmpTime
            valueSet.add(tmpValue)
            list += ExposureTime(tmpTime, tmpValue)
        }
        return list
    }

    /**
     * Clears per-round state; suspectCount and harmonyRomAttackCheck survive across rounds.
     */
    private fun reset() {
        lastChangeExposureTime = 0
        isStart = false
        isCheckOver = false
        mPreviewWidth = 0
        mPreviewHeight = 0
        curExposureTime = null
        lastFrameData = null
        mLightValues.clear()
        mExposureResults.clear()
        allExposureTime.clear()
        mCamera = null
        mCallBack = null
        minLight = 255f
        maxLight = 0f
    }

    private fun logD(log: String) {
        if (!romAttackCheckConfig.isOpenLog) return
        Log.d("RomAttackCheck", log)
    }

    private fun logE(log: String) {
        if (!romAttackCheckConfig.isOpenLog) return
        Log.e("RomAttackCheck", log)
    }

    private enum class LightValueScope {
        LOW, MIDDLE, HEIGHT;

        /**
         * Both bounds are inclusive.
         */
        fun isIn(light: Float, romAttackCheckConfig: RomAttackCheckConfig): Boolean {
            when (this) {
                LOW -> {
                    return light >= romAttackCheckConfig.lowLightRangeMin
                            && light <= romAttackCheckConfig.lowLightRangeMax
                }
                MIDDLE -> {
                    return light >= romAttackCheckConfig.middleLightRangeMin
                            && light <= romAttackCheckConfig.middleLightRangeMax
                }
                HEIGHT -> {
                    return light >= romAttackCheckConfig.heightLightRangeMin
                            && light <= romAttackCheckConfig.heightLightRangeMax
                }
                else -> return true
            }
        }

        companion object {
            fun getScope(exposureValue: ExposureValue): LightValueScope = when (exposureValue) {
                ExposureValue.MIN -> LOW
                ExposureValue.MAX -> HEIGHT
                ExposureValue.NORMAL -> MIDDLE
            }
        }
    }

    enum class ExposureValue(val tag: Int) {
        MIN(-1), MAX(1), NORMAL(0);

        /**
         * Returns a Camera.Parameters compensation index, not an EV amount; NORMAL uses index 0.
         */
        fun getExposureValue(parameters: Camera.Parameters) = when (this) {
            MIN -> {
                parameters.minExposureCompensation
            }
            MAX -> {
                parameters.maxExposureCompensation
            }
            NORMAL -> 0
        }
    }

    class ExposureResult(val exposureValue: ExposureValue) {
        /**
         * -1 marks a step not yet measured, which calculateLightValue searches for.
         */
        var light = -1f
        var hasSuspect = false
    }

    interface CallBack {
        fun romAttackCheckOver(isAttack: Boolean, results: List<ExposureResult>)
    }

    private class ExposureTime(val time: Int, val value: ExposureValue)

    private interface InnerCallBack {
        fun checkOver(results: List<ExposureResult>)
    }

}
