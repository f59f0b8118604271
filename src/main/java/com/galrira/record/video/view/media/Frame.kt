/*
 * Holds one media sample as a byte array and a MediaCodec.BufferInfo that gives its offset, size,
 * timestamp and flags. The BufferInfo is created once and never replaced, and both setters copy
 * values into it. A caller's BufferInfo can therefore be reused after it is passed in.
 */
package com.galrira.record.video.view.media

import android.media.MediaCodec

class Frame {

    private val bufferInfo = MediaCodec.BufferInfo()

    var buffer: ByteArray? = null

    /**
     * Returns the internal instance, so any change made to it changes this frame.
     */
    fun getBufferInfo(): MediaCodec.BufferInfo {
        return bufferInfo
    }

    fun setBufferInfo(bufferInfo: MediaCodec.BufferInfo) {
        this.bufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags)

    }

    fun setBufferInfo(offset: Int, size: Int, presentationTimeUs: Long, flags: Int){
        this.bufferInfo.set(offset, size, presentationTimeUs, flags)
    }

    override fun toString(): String {
        // The array appears by its identity, not by its contents.
        return "Frame(buffer=$buffer, bufferInfo.flags=${bufferInfo.flags}" +
                ",bufferInfo.presentationTimeUs=${bufferInfo.presentationTimeUs})," +
                "bufferInfo.size=${bufferInfo.size},bufferInfo.offset=${bufferInfo.offset}"
    }


}
