package com.galrira.record.video.view.media.encoder

import android.media.MediaCodec
import com.galrira.record.video.view.RecordViewCollectLog
import com.galrira.record.video.view.media.Frame
import com.galrira.record.video.view.media.MMuxer

/**
 * Shared part of the two encoders: moves what the codec has encoded into the muxer.
 */
abstract class BaseEncoder(protected val muxer: MMuxer, private val isVideo: Boolean) {
    protected lateinit var codec: MediaCodec
    private val bufferInfo = MediaCodec.BufferInfo()
    @Volatile
    protected var isStart = false

    abstract fun start()

    abstract fun encodeOneFrame(frame: Frame)

    /**
     * Drains the codec output; with endOfStream it waits (a bounded while) for the last buffer.
     */
    @Synchronized
    protected fun drain(endOfStream: Boolean) {
        var tries = 0
        while (true) {
            val index = codec.dequeueOutputBuffer(bufferInfo, 10_000)
            when {
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    RecordViewCollectLog.infoTryAgainLaterCount()
                    if (!endOfStream || ++tries > 50) return
                }
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    RecordViewCollectLog.infoFormatChangedCount()
                    if (isVideo) RecordViewCollectLog.formatChanged()
                    muxer.addTrack(codec.outputFormat, isVideo)
                }
                @Suppress("DEPRECATION")
                index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> RecordViewCollectLog.infoOutputBuffersChangedCount()
                index >= 0 -> {
                    val buffer = codec.getOutputBuffer(index)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        bufferInfo.size = 0
                    }
                    if (buffer != null && bufferInfo.size > 0) {
                        buffer.position(bufferInfo.offset)
                        buffer.limit(bufferInfo.offset + bufferInfo.size)
                        muxer.writeSampleData(isVideo, buffer, bufferInfo)
                    }
                    codec.releaseOutputBuffer(index, false)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
                else -> return
            }
        }
    }

    protected fun release() {
        try {
            codec.stop()
            codec.release()
        } catch (e: Exception) {
            RecordViewCollectLog.stopEncoder(e)
        }
    }
}
