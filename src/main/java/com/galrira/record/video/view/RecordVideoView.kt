/*
 * Wraps the real recording view in a FrameLayout and passes every IRecordVideoView call on to it.
 * The inner view is built the first time it is needed and added as a child. The render type, fill
 * type and callback are kept here and applied again to each new inner view. stopPreview destroys
 * and removes the inner view, and the next call of any method builds a fresh one with the same
 * stored settings.
 */
package com.galrira.record.video.view

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class RecordVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IRecordVideoView {

    /**
     * The inner view is null before the first call and after stopPreview.
     */
    private var realRecordVideoView: IRecordVideoView? = null

    // Settings passed in by the caller, applied again to every newly created inner view
    private var callBack: IRecordVideoView.CallBack? = null
    private var renderType: RenderType? = null
    private var fillType: RecordVideoConfig.FillType? = null

    // Lazily creates the real record view and attaches it as a child
    private fun getRealVideoView(): IRecordVideoView {
        if (realRecordVideoView == null) {
            realRecordVideoView = RealRecordVideoView(context)
            addView(realRecordVideoView!!.view)
            // Stored settings are applied after the view is attached, so a rebuilt view keeps
            // earlier choices; a setting that was never chosen leaves the inner view's own
            // default.
            renderType?.let { realRecordVideoView!!.setRenderViewType(it) }
            fillType?.let { realRecordVideoView!!.setFillType(it) }
            callBack?.let { realRecordVideoView!!.setCallBack(it) }
        }

        return realRecordVideoView!!
    }

    override fun startPreview(cameraId: Int) {
        getRealVideoView().startPreview(cameraId)
    }

    override fun startCaptureAudioFrame() {
        getRealVideoView().startCaptureAudioFrame()
    }

    override fun stopCaptureAudioFrame() {
        getRealVideoView().stopCaptureAudioFrame()
    }

    override fun getCamera(): Camera? {
        // If no inner view exists, this creates one before the camera is read.
        return getRealVideoView().camera
    }

    override fun startRecordVideo(videoPath: String, audioPath: String?, hasAudio: Boolean): Boolean {
        return getRealVideoView().startRecordVideo(videoPath, audioPath, hasAudio)
    }

    override fun stopRecordVideo() {
        getRealVideoView().stopRecordVideo()
    }

    override fun startRecordAudio(audioPath: String): Boolean {
        return getRealVideoView().startRecordAudio(audioPath)
    }

    override fun stopRecordAudio() {
        getRealVideoView().stopRecordAudio()
    }

    override fun stopPreview() {
        // This goes through getRealVideoView, so when no inner view exists one is created and then
        // destroyed at once.
        getRealVideoView().onDestroy()
        realRecordVideoView?.view?.let { removeView(it) }
        // Clearing the reference makes the next call build a new inner view.
        realRecordVideoView = null
    }

    override fun setRenderViewType(type: RenderType) {
        // The type is stored before it is passed on, so a view rebuilt after stopPreview gets it
        // too.
        renderType = type
        getRealVideoView().setRenderViewType(type)
    }

    override fun setCallBack(callBack: IRecordVideoView.CallBack) {
        this.callBack = callBack
        getRealVideoView().setCallBack(callBack)
    }

    override fun onDestroy() {
        getRealVideoView().onDestroy()
    }

    override fun setFillType(type: RecordVideoConfig.FillType) {
        fillType = type
        getRealVideoView().setFillType(type)
    }

    /**
     * Returns the wrapper rather than the inner view, so callers add this layout to their layout
     * tree.
     */
    override fun getView(): View = this
}
