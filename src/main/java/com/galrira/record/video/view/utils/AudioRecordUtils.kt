package com.galrira.record.video.view.utils

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads PCM from the microphone on its own thread and hands every buffer to each callback, in the
 * order they were added. The buffer is reused: a callback must copy what it keeps.
 */
class AudioRecordUtils(
    private val sampleRate: Int,
    private val channelCount: Int,
    private val audioFormat: Int
) {
    private val callBacks = CopyOnWriteArrayList<(ByteArray, Int) -> Unit>()

    @Volatile
    private var isRecording = false
    private var thread: Thread? = null

    fun addCallBack(callBack: (ByteArray, Int) -> Unit) {
        callBacks.add(callBack)
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start() {
        if (isRecording) return
        val channelConfig =
            if (channelCount == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO
        var bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (bufferSize <= 0) {
            // 取不到最小缓冲时按 100ms 的数据量
            bufferSize = sampleRate / 10 * channelCount * 2
        }
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize
        )
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            Log.e("AudioRecordUtils", "AudioRecord init failed")
            record.release()
            return
        }
        isRecording = true
        record.startRecording()
        thread = Thread({
            val buffer = ByteArray(bufferSize)
            while (isRecording) {
                val size = record.read(buffer, 0, buffer.size)
                if (size > 0) {
                    callBacks.forEach { it(buffer, size) }
                }
            }
            record.stop()
            record.release()
        }, "AudioRecordUtils").apply { start() }
    }

    @Synchronized
    fun stop() {
        if (!isRecording) return
        isRecording = false
        val current = thread
        thread = null
        if (current != null && current !== Thread.currentThread()) {
            current.join()
        }
    }
}
