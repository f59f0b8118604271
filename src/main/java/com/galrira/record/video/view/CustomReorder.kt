/*
 * Coordinates recording by feeding a shared muxer from a video encoder and, optionally, an audio
 * encoder. After start, video frames are paced either by incoming audio buffers, since each one
 * first triggers a video frame, or, without audio, by a handler message that re-posts itself every
 * 1000 / frame rate ms. The first video frame fixes startTimeNs, enables the EGL renderer and
 * attaches the encoder surface, and audio timestamps count from that moment. stop undoes these
 * steps and is ignored unless recording has started.
 */
package com.galrira.record.video.view

import android.os.Message
import android.os.SystemClock
import com.galrira.record.video.view.media.Frame
import com.galrira.record.video.view.media.MMuxer
import com.galrira.record.video.view.media.encoder.AudioEncoder
import com.galrira.record.video.view.media.encoder.VideoEncoder
import com.galrira.record.video.view.opengl.EGLRenderPro
import com.galrira.record.video.view.utils.NoLeakHandler
import com.galrira.record.video.view.utils.NoLeakHandlerCallBack
import java.io.IOException
import java.lang.ref.WeakReference

private const val WHAT_ENCODE_VIDEO_FRAME = 1001

/**
 * 音视频编码实现类
 *
 */
class CustomReorder : NoLeakHandlerCallBack {
    private val mHandler = NoLeakHandler(WeakReference(this))
    private var mMuxer: MMuxer? = null
    private var videoEncoder: VideoEncoder? = null
    private var audioEncoder: AudioEncoder? = null
    private var isStart = false
    /**
     * Reset by start and stop, so each recording reattaches the encoder surface on its first video
     * frame.
     */
    private var isFirstFrame = false
    /**
     * Elapsed-realtime nanoseconds at the first video frame; audio presentation times are offsets
     * from it.
     */
    var startTimeNs: Long = 0L


    @Throws(IOException::class)
    fun start(videoPath: String, eglRender: EGLRenderPro, hasAudio: Boolean) {
        if (isStart) return
        isFirstFrame = false
        mMuxer = MMuxer(videoPath)
        videoEncoder = VideoEncoder(
            mMuxer!!,
            RecordVideoConfig.videoWidth, RecordVideoConfig.videoHeight, RecordVideoConfig.videoFrameRate
        )
        if (hasAudio) {
            audioEncoder = AudioEncoder(
                mMuxer!!,
                RecordVideoConfig.audioSampleRate, RecordVideoConfig.audioChannelCount, RecordVideoConfig.audioBitPerSample
            ).apply {
                start()
            }
        } else {
            mMuxer?.setNoAudio()
            // 无音频时由 Handler 按帧率驱动视频编码
            val message = Message.obtain()
            message.obj = eglRender
            message.what = WHAT_ENCODE_VIDEO_FRAME
            this@CustomReorder.mHandler.sendMessage(message)
        }
        videoEncoder!!.start()
        // Set last, so an exception while building the muxer or encoders leaves isStart false and
        // start can be called again.
        isStart = true
    }

    fun stop(eglRender: EGLRenderPro) {
        if (!isStart) return
        // Cleared first, so a running tick does not re-post itself and new audio buffers are
        // ignored.
        isStart = false
        isFirstFrame = false
        videoEncoder?.stop()
        audioEncoder?.stop()
        mHandler.removeCallbacksAndMessages(null)
        eglRender.setStart(false)
        videoEncoder?.mSurface?.let { eglRender.removeSurface(it) }
        mMuxer?.stop()
        videoEncoder = null
        audioEncoder = null
    }

    fun encodeOneFrameAudio(byteArray: ByteArray, size: Int, eglRender: EGLRenderPro) {
        if (!isStart || audioEncoder == null) return
        // Runs before the timestamp is computed, so on the first call startTimeNs is already set.
        // With audio, the video frame rate follows the rate of audio buffers.
        encodeVideoFrame(eglRender)
        audioEncoder?.let {
            val frame1 = Frame().apply {
                buffer = byteArray
                setBufferInfo(
                    0, size,
                    (SystemClock.elapsedRealtimeNanos() - startTimeNs + 500) / 1000, 0
                )
            }
            it.encodeOneFrame(frame1)
        }
    }


    private fun encodeVideoFrame(eglRender: EGLRenderPro) {
        if (!isFirstFrame && isStart) {
            isFirstFrame = true
            startTimeNs = (SystemClock.elapsedRealtimeNanos())
            // Starts rendering and adds the encoder's input surface at the configured video size,
            // so later drawing reaches the encoder.
            eglRender.setStart(true)
            eglRender.addSurface(videoEncoder!!.mSurface!!, RecordVideoConfig.videoWidth, RecordVideoConfig.videoHeight)
        }
        videoEncoder?.encodeOneFrame(Frame())
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            WHAT_ENCODE_VIDEO_FRAME -> {
                val eglRenderPro = msg.obj as? EGLRenderPro
                if (eglRenderPro != null) {
                    encodeVideoFrame(eglRenderPro)
                    // The tick re-posts only while recording, which lets stop end the loop. The
                    // delay is in whole ms, so 30 fps gives 1000 / 30 = 33.
                    if (isStart) {
                        val message = Message.obtain()
                        message.obj = eglRenderPro
                        message.what = WHAT_ENCODE_VIDEO_FRAME
                        this@CustomReorder.mHandler.sendMessageDelayed(message, 1000L / RecordVideoConfig.videoFrameRate)
                    }
                }
            }
        }
    }
}
