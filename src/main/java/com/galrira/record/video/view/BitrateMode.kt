package com.galrira.record.video.view

/**
 * 码率控制模式
 *
 */
enum class BitrateMode(val value: Int) {
    // 固定质量，码率会波动
    CQ(0),

    // 可变码率
    @Suppress("UNUSED")
    VBR(1),

    // 固定码率
    CBR(2)
}
