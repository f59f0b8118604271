/*
 * A singleton with hooks for recording events: encoder output states, sample writes, muxer start,
 * and errors from stopping the encoder, adding a track or stopping the muxer. start gives a code
 * and video path, and getLog returns a summary. Every hook body is empty, so the private counters,
 * flags and exceptions keep their starting values.
 */
package com.galrira.record.video.view

import android.media.MediaCodec
import java.nio.ByteBuffer
import kotlin.Pair

object RecordViewCollectLog {

    private const val TAG = "RecordViewCollectLog"

    private var startCode = -1
    private var recordTime: Long = 0
    private var startTime: Long = 0
    private var fileLength: Long = 0
    private var stopFileLength: Long = 0
    private var videoPath = ""
    private var infoTryAgainLaterCount = 0
    private var infoFormatChangedCount = 0
    private var infoOutputBuffersChangedCount = 0
    private var hasFormatChanged = false
    private var writeVideoSampleDataCount: Long = 0
    private var writeVideoSampleIsStart = false
    private var isMuxerStart = false
    private var stopEncoderException: Exception? = null
    private var trackException: Exception? = null
    private var stopMuxerException: Exception? = null

    fun infoTryAgainLaterCount() {
    }

    fun infoOutputBuffersChangedCount() {
    }

    fun infoFormatChangedCount() {
    }

    fun formatChanged() {
    }

    fun writeVideoSampleData(
        isStart: Boolean,
        byteBuffer: ByteBuffer,
        bufferInfo: MediaCodec.BufferInfo
    ) {
    }

    fun muxerStart() {
    }

    fun stopEncoder(exception: Exception?) {
    }

    fun addTrackError(exception: Exception?) {
    }

    fun stopMuxer(exception: Exception?) {
    }


    /**
     * The body ignores both the code and the path.
     */
    fun start(code: Int, videoPath: String) {
    }

    /**
     * Always returns code 0 with the same fixed message, whatever hooks were called before.
     */
    fun getLog(): Pair<Int, String> {
        return Pair(0, "录制正常")
    }

}
