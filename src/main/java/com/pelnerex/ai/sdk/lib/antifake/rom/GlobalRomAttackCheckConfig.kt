package com.pelnerex.ai.sdk.lib.antifake.rom

/**
 * Shared default thresholds. Brightness values sit on a 0 to 256 scale, and the three ranges
 * overlap: 50 to 100 and 140 to 190.
 */
object GlobalRomAttackCheckConfig{
    // 是否开启日志
    var isOpenLog: Boolean = false
    // 黑屏最小范围
    var lowLightRangeMin: Float = 0F
    // 黑屏最大亮度
    var lowLightRangeMax: Float = 100F
    // 过度区域范围最小亮度
    var middleLightRangeMin: Float = 50F
    // 过度区域范围最大亮度
    var middleLightRangeMax: Float = 190F
    // 高亮区域范围最小亮度
    var heightLightRangeMin: Float = 140F
    // 高亮区域范围最大亮度
    var heightLightRangeMax: Float = 256F
    // 变化时间最小值 ms
    var changeTimeMin: Int = 400
    // 变化时间最大值 ms
    var changeTimeMax: Int = 550
    // 变化次数最小值
    var changeCountMin: Int = 3
    // 变化次数最大值
    var changeCountMax: Int = 5
    // 检测总时长 ms
    var checkAllTime: Int = 2000
    // 转黑屏最小差值
    var minLightDiff: Int = 50
    // 在恢复屏幕亮度后，视为嫌疑的次数
    var maxSuspectCount: Int = 2

    // harmony
    // 在鸿蒙系统中，可接受的明暗度最大差值
    var harmonyLightDiff: Int = 40
    // 在鸿蒙系统中，改变亮度的间隔时间 ms
    var harmonyChangeTime: Int = 1000

}
