package com.galrira.record.video.view.media.encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.galrira.record.video.view.RecordViewCollectLog
import com.galrira.record.video.view.media.Frame
import com.galrira.record.video.view.media.MMuxer

/**
 * AAC encoder for PCM frames; each frame carries its presentation time in its buffer info.
 */
class AudioEncoder(muxer: MMuxer, sampleRate: Int, channelCount: Int, bitPerSample: Int) :
    BaseEncoder(muxer, false) {
    private val bytesPerSecond = sampleRate * channelCount * bitPerSample / 8
    private var lastPtsUs = 0L

    init {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, 64_000)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024)
        }
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
    }

    override fun start() {
        codec.start()
        isStart = true
    }

    /**
     * A frame larger than one input buffer is queued in pieces, with the time moved on by the
     * length of the pieces before it.
     */
    @Synchronized
    override fun encodeOneFrame(frame: Frame) {
        if (!isStart) return
        val data = frame.buffer ?: return
        val info = frame.getBufferInfo()
        var offset = info.offset
        val end = info.offset + info.size
        while (offset < end) {
            val index = codec.dequeueInputBuffer(10_000)
            if (index < 0) break
            val input = codec.getInputBuffer(index) ?: break
            input.clear()
            val length = minOf(input.remaining(), end - offset)
            input.put(data, offset, length)
            val ptsUs = maxOf(lastPtsUs, info.presentationTimeUs + (offset - info.offset) * 1_000_000L / bytesPerSecond)
            lastPtsUs = ptsUs
            codec.queueInputBuffer(index, 0, length, ptsUs, 0)
            offset += length
        }
        drain(false)
    }

    @Synchronized
    fun stop() {
        if (!isStart) return
        isStart = false
        try {
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            }
            drain(true)
        } catch (e: Exception) {
            RecordViewCollectLog.stopEncoder(e)
        }
        release()
    }
}
