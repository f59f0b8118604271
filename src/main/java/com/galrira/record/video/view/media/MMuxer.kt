package com.galrira.record.video.view.media

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import com.galrira.record.video.view.RecordViewCollectLog
import java.nio.ByteBuffer

/**
 * One MP4 file fed by the video and the audio encoder. It starts once every expected track is
 * added; samples written before that are dropped.
 */
class MMuxer(path: String) {
    private val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    private var videoTrack = -1
    private var audioTrack = -1
    private var hasAudio = true
    private var isStart = false

    @Synchronized
    fun setNoAudio() {
        hasAudio = false
        startIfReady()
    }

    @Synchronized
    fun addTrack(format: MediaFormat, isVideo: Boolean) {
        try {
            if (isVideo) videoTrack = muxer.addTrack(format) else audioTrack = muxer.addTrack(format)
        } catch (e: Exception) {
            RecordViewCollectLog.addTrackError(e)
            return
        }
        startIfReady()
    }

    private fun startIfReady() {
        if (!isStart && videoTrack >= 0 && (!hasAudio || audioTrack >= 0)) {
            muxer.start()
            isStart = true
            RecordViewCollectLog.muxerStart()
        }
    }

    @Synchronized
    fun writeSampleData(isVideo: Boolean, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (isVideo) RecordViewCollectLog.writeVideoSampleData(isStart, buffer, info)
        if (!isStart) return
        muxer.writeSampleData(if (isVideo) videoTrack else audioTrack, buffer, info)
    }

    @Synchronized
    fun stop() {
        try {
            if (isStart) muxer.stop()
            muxer.release()
        } catch (e: Exception) {
            RecordViewCollectLog.stopMuxer(e)
        }
        isStart = false
    }
}
