package com.galrira.record.video.view

import android.media.AudioFormat

/**
 * Sizes and rates shared by the camera, the renderer and the encoders.
 */
object RecordVideoConfig {
    var previewWidth = 1280
    var previewHeight = 720

    // 编码视频宽高（竖屏）
    var videoWidth = 720
    var videoHeight = 1280
    var videoFrameRate = 20
    var videoBitRate = 1350 * 1000

    var audioSampleRate = 44100
    var audioChannelCount = 1
    var audioBitPerSample = 16
    var audioFormat = AudioFormat.ENCODING_PCM_16BIT

    /**
     * How the camera picture fills the target: cropped to cover it, or fitted inside it.
     */
    enum class FillType {
        CENTER_CROP,
        FIT_CENTER
    }
}
