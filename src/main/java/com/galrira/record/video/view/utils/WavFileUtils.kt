/*
 * Builds a WAV file from the buffers that an AudioRecordUtils callback delivers. The constructor
 * registers the callback once. After that, start opens the file and writes a header with zero
 * sizes, each buffer is appended while dataSize counts its bytes, and stop rewrites the header and
 * closes the file. All three share file and dataSize under the instance lock, so buffers that
 * arrive before start or after stop are dropped.
 */
package com.galrira.record.video.view.utils

import com.galrira.record.video.view.RecordVideoConfig
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes what the recorder hears into a PCM WAV file between start and stop; the header sizes are
 * filled in on stop.
 */
class WavFileUtils(audioRecordUtils: AudioRecordUtils) {
    /**
     * Non-null only between start and stop, and write checks it to decide whether to record.
     */
    private var file: RandomAccessFile? = null
    private var dataSize = 0L

    init {
        audioRecordUtils.addCallBack { byteArray, size -> write(byteArray, size) }
    }

    @Synchronized
    @Throws(FileNotFoundException::class)
    fun start(path: String) {
        // A second start while recording is ignored, and the current file and count carry on.
        if (file != null) return
        dataSize = 0
        file = RandomAccessFile(path, "rw").apply {
            // Truncates whatever was at path, so no old bytes follow the new header.
            setLength(0)
            write(header(0))
        }
    }

    @Synchronized
    private fun write(byteArray: ByteArray, size: Int) {
        val f = file ?: return
        try {
            f.write(byteArray, 0, size)
            dataSize += size
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun stop() {
        val f = file ?: return
        // Cleared before the header rewrite, so even if that rewrite fails the instance is idle
        // again and can start anew.
        file = null
        try {
            f.seek(0)
            f.write(header(dataSize))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs whether or not the header rewrite succeeded.
            f.close()
        }
    }

    private fun header(dataSize: Long): ByteArray {
        val channels = RecordVideoConfig.audioChannelCount
        val rate = RecordVideoConfig.audioSampleRate
        val bits = RecordVideoConfig.audioBitPerSample
        // Bytes per sample frame: for example, 2 channels at 16 bits give 4, so at 44100 Hz the
        // byte rate written next is 176400.
        val blockAlign = channels * bits / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own 8 bytes, which is the 36 remaining
            // header bytes plus the data, so 1000 data bytes give 1036.
            put("RIFF".toByteArray()); putInt((36 + dataSize).toInt()); put("WAVE".toByteArray())
            // An fmt chunk length of 16 and format tag 1 mark uncompressed PCM.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(channels.toShort())
            putInt(rate); putInt(rate * blockAlign); putShort(blockAlign.toShort()); putShort(bits.toShort())
            put("data".toByteArray()); putInt(dataSize.toInt())
        }.array()
    }
}
