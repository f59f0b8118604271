/*
 * Turns an Android camera preview and the microphone into an on-screen preview and recorded video
 * or audio. The camera writes frames into a SurfaceTexture, which VideoDrawer draws through the
 * EGL renderer onto the child render view's surface. Each audio buffer passes through
 * audioRecordCallBack to the encoder (customReorder) and, if requested, to the listener. The flags
 * isCaptureAudioFrame, isRecordingVideo, isVideoAudioOn and isRecordingAudio share one recorder,
 * and the start and stop methods check them before starting or stopping it. stopPreview ends any
 * recording before it releases the camera, and onDestroy runs once, on detach.
 */
package com.galrira.record.video.view

import android.Manifest
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import com.galrira.record.video.view.opengl.EGLRenderPro
import com.galrira.record.video.view.opengl.drawer.VideoDrawer
import com.galrira.record.video.view.utils.AudioRecordUtils
import com.galrira.record.video.view.utils.PermissionUtils
import com.galrira.record.video.view.utils.WavFileUtils
import com.galrira.record.video.view.utils.getCameraRotationAngle
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Serves callers through IRecordVideoView, receives preview frames as Camera.PreviewCallback and
 * learns of render surfaces through CustomRenderView.CallBack.
 */
class RealRecordVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IRecordVideoView, Camera.PreviewCallback,
    CustomRenderView.CallBack {
    private val TAG = "RealRecordVideoView"
    /**
     * True while the caller wants raw audio frames through onAudioFrame; while it is set, ending a
     * recording does not stop the recorder.
     */
    private var isCaptureAudioFrame = false

    //当前渲染器
    private var renderType = RenderType.Surface

    //egl环境
    private val eglRender = EGLRenderPro()

    //录制音频工具类
    private val audioRecordUtils by lazy {
        // Built on first use; its callback sends every captured buffer to audioRecordCallBack.
        AudioRecordUtils(
            RecordVideoConfig.audioSampleRate,
            RecordVideoConfig.audioChannelCount,
            RecordVideoConfig.audioFormat
        ).apply {
            addCallBack { byteArray, size ->
                audioRecordCallBack(byteArray, size)
            }
        }
    }

    //编码工具类
    private val customReorder = CustomReorder()


    //保存音频工具类
    private val wavFileUtils by lazy { WavFileUtils(audioRecordUtils) }

    //是否正在录制视频
    private var isRecordingVideo = false

    //是否正在录制音频
    private var isRecordingAudio = false

    //当前视频录制是否带音频
    private var isVideoAudioOn = false

    //相机实例
    private var camera: Camera? = null

    //回调
    private var mCallBack: IRecordVideoView.CallBack? = null
    private val texture = SurfaceTexture(5)
    private var customRenderView: CustomRenderView? = null
    private val videoDrawer: VideoDrawer

    /**
     * Display rotation in degrees, computed for each camera in startCamera and sent with every
     * preview frame.
     */
    private var rotationAngle = 0

    /**
     * Removes the old child view and detaches its surface from the EGL renderer before the factory
     * builds a new one; the new view reports its surface later through onSurfaceCreate.
     */
    override fun setRenderViewType(type: RenderType) {
        renderType = type
        if (customRenderView != null) {
            removeView(customRenderView?.getView())
            if (mCustomSurface != null) {
                eglRender.removeSurface(mCustomSurface!!)
            }
        }
        customRenderView = CustomRenderViewFactory.getRenderView(type, context)
        addView(customRenderView?.getView())
        customRenderView?.setCallBack(this)

    }

    /**
     * Runs after the property initializers above, so eglRender and texture already exist when the
     * drawer is registered and bound to the camera texture.
     */
    init {
        setRenderViewType(renderType)
        videoDrawer = VideoDrawer()
        eglRender.addDrawer(videoDrawer)
        videoDrawer.setTexture(texture)
    }

    /**
     * stopPreview first ends any recording and releases any open camera, so only one camera is
     * open when it is reopened with the given id.
     */
    override fun startPreview(cameraId: Int) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            Log.e(TAG, "startPreview权限异常，必须获取相机权限")
            mCallBack?.onError(RecordVideoCode.PERMISSION_CAMERA_ERROR)
            return
        }
        stopPreview()
        startCamera(texture, cameraId)
    }


    /**
     * Starts the recorder only if no recording already runs it: video recorded with audio, or an
     * audio-only recording, has started it already.
     */
    override fun startCaptureAudioFrame() {
        if (!isCaptureAudioFrame) {
            isCaptureAudioFrame = true
            if ((isRecordingVideo && isVideoAudioOn) || isRecordingAudio)
                return
            audioRecordUtils.start()
        }
    }

    /**
     * Leaves the recorder running while a video or audio recording is active; their stop methods
     * check isCaptureAudioFrame themselves.
     */
    override fun stopCaptureAudioFrame() {
        if (isCaptureAudioFrame) {
            isCaptureAudioFrame = false
            if (isRecordingVideo || isRecordingAudio)
                return
            audioRecordUtils.stop()
        }
    }

    override fun getCamera(): Camera? {
        return camera
    }


    /**
     * Opens the camera with NV21 frames at the configured preview size into the texture;
     * continuous focus is set only if the camera supports it. On any exception the camera is
     * released and set to null, and the finally block then reports CAMERA_OPEN_ERROR.
     */
    private fun startCamera(surfaceTexture: SurfaceTexture, cameraId: Int) {
        rotationAngle = getCameraRotationAngle(context, cameraId)
        setVideoDrawerRotation()
        try {
            camera = Camera.open(cameraId)
            val param = camera!!.parameters
            param.previewFormat = ImageFormat.NV21
            param.setPreviewSize(
                RecordVideoConfig.previewWidth,
                RecordVideoConfig.previewHeight
            )
            camera!!.setPreviewTexture(surfaceTexture)
            val focusModes = param.supportedFocusModes
            if (null != focusModes && focusModes.size > 0 && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // 持续对焦
                param.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            // Changes to param take effect only when assigned back here, before preview starts.
            camera?.parameters = param
            camera?.startPreview()
            // From here on each preview frame is delivered to onPreviewFrame.
            camera?.setPreviewCallback(this)

        } catch (e: Exception) {
            Log.e(TAG, "startCamera error:${e.message}")
            camera?.release()
            camera = null
        } finally {
            if (null == camera) {
                mCallBack?.onError(RecordVideoCode.CAMERA_OPEN_ERROR)
            }
        }
    }

    /**
     * Gives the drawer the preview size and rotation before the camera opens, so it can orient the
     * texture.
     */
    private fun setVideoDrawerRotation() {
        videoDrawer.setVideoWh(RecordVideoConfig.previewWidth, RecordVideoConfig.previewHeight)
        videoDrawer.setRotationAngle(rotationAngle)
    }

    /**
     * Checks the camera permission, then (only when audioPath is given) the record permission, and
     * stops at the first failure with an error code and a logged step. It returns false if any
     * recording is already active. With a blank audioPath the raw recorder feeds the encoder;
     * otherwise startRecordAudio also writes a WAV file.
     */
    @Throws(IOException::class)
    override fun startRecordVideo(videoPath: String, audioPath: String?, hasAudio: Boolean):Boolean {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            Log.e(TAG, "startRecordVideo权限异常，必须获取相机权限")
            mCallBack?.onError(RecordVideoCode.PERMISSION_CAMERA_ERROR)
            RecordViewCollectLog.start(1,videoPath)
            return false
        }
        if (!audioPath.isNullOrBlank()){
            if (!PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                Log.e(TAG, "startRecordVideo权限异常，同时录制音频时，必须获取录音权限")
                mCallBack?.onError(RecordVideoCode.PERMISSION_AUDIO_ERROR)
                RecordViewCollectLog.start(2,videoPath)
                return false
            }
            if (!hasFileWritePermission(audioPath)){
                mCallBack?.onError(RecordVideoCode.FILE_NOT_PERMIT_WRITE)
                RecordViewCollectLog.start(3,videoPath)
                return false
            }
        }
        if (!hasFileWritePermission(videoPath)){
            mCallBack?.onError(RecordVideoCode.FILE_NOT_PERMIT_WRITE)
            RecordViewCollectLog.start(4,videoPath)
            return false
        }
        if (isRecordingAudio || isRecordingVideo)
            return false
        val canRecordAudio = PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)

        isRecordingVideo = true
        if (camera == null) {
            RecordViewCollectLog.start(5,videoPath)
            //如果未开启，直接返回
            Log.e(TAG, "开启未开启或者开启失败，无法进行录制视频")
            mCallBack?.onError(RecordVideoCode.CAMERA_NO_OPEN)
            return false
        }
        // Example: hasAudio true without RECORD_AUDIO gives false here, so the video is encoded
        // without audio and no recorder starts.
        val canWriteAudio = canRecordAudio && hasAudio
        isVideoAudioOn = canWriteAudio
        RecordViewCollectLog.start(6,videoPath)
        customReorder.start(videoPath, eglRender, canWriteAudio)
        if (canWriteAudio) {
            if (audioPath.isNullOrBlank()){
                audioRecordUtils.start()
            }else{
                startRecordAudio(audioPath)
            }
        }
        return true
    }



    /**
     * The audio source stops first: an audio recording ends through stopRecordAudio, otherwise the
     * recorder stops unless raw frames are still wanted; then the encoder is finished through
     * eglRender.
     */
    override fun stopRecordVideo() {

        if (isRecordingAudio) {
            stopRecordAudio()
        } else {
            if (!isCaptureAudioFrame){
                audioRecordUtils.stop()
            }
        }

        customReorder.stop(eglRender)
        isRecordingVideo = false
        isVideoAudioOn = false
    }

    /**
     * Starts the shared recorder and a WAV writer on it; a second call during a recording returns
     * false and leaves the first file alone.
     */
    @Throws(FileNotFoundException::class)
    override fun startRecordAudio(audioPath: String):Boolean {
        if (!hasFileWritePermission(audioPath)){
            mCallBack?.onError(RecordVideoCode.FILE_NOT_PERMIT_WRITE)
            return false
        }
        //判断权限是否打开
        if (!PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Log.e(TAG, "startRecordAudio权限异常，必须获取录音权限")
            mCallBack?.onError(RecordVideoCode.PERMISSION_AUDIO_ERROR)
            return false
        }
        //如果正在录制音频，直接跳过
        if (isRecordingAudio)
            return false
        isRecordingAudio = true
        audioRecordUtils.start()
        wavFileUtils.start(audioPath)
        return true
    }


    /**
     * Closes the WAV file; the recorder keeps running only if raw audio frames are still wanted.
     */
    override fun stopRecordAudio() {
        wavFileUtils.stop()
        isRecordingAudio = false
        if (!isCaptureAudioFrame){
            audioRecordUtils.stop()
        }
    }

    /**
     * Both recordings are ended first, so the encoder and WAV file finish before the camera is
     * released.
     */
    override fun stopPreview() {
        //需要先停止录制
        this.stopRecordAudio()
        this.stopRecordVideo()
        //停止预览
        camera?.stopPreview()
        camera?.setPreviewCallback(null)
        camera?.release()
        camera = null
    }


    override fun setCallBack(callBack: IRecordVideoView.CallBack) {
        this.mCallBack = callBack
    }

    override fun setFillType(type: RecordVideoConfig.FillType) {
        videoDrawer.setFillType(type)
    }

    /**
     * Guards onDestroy so that repeated calls, for example from onDetachedFromWindow and from the
     * caller, tear down only once.
     */
    private var isDestroy = false
    override fun onDestroy() {
        if (isDestroy)
            return
        isDestroy = true
        this.stopPreview()
        eglRender.stop()
    }

    override fun getView(): View {
        return this
    }

    /**
     * 录制音频回调
     */
    internal fun audioRecordCallBack(byteArray: ByteArray, size: Int) {
        // Raw frames reach the listener only while capture is requested; the encoder call below
        // runs for every buffer.
        if (isCaptureAudioFrame){
            mCallBack?.onAudioFrame(byteArray,size)
        }
        customReorder.encodeOneFrameAudio(byteArray, size, eglRender)
    }

    /**
     * Passes non-null NV21 frames with the configured size and current rotation; the frame bytes
     * are not rotated here.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data != null) {
            mCallBack?.onPreviewFrame(
                data,
                RecordVideoConfig.previewWidth,
                RecordVideoConfig.previewHeight,
                rotationAngle
            )

        }
    }

    /**
     * Detaching from the window releases the camera and stops the EGL renderer.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.onDestroy()
    }

    private var mCustomSurface: Surface? = null
    /**
     * Keeps the render view's surface so setRenderViewType can detach it from eglRender; a null
     * surface is ignored.
     */
    override fun onSurfaceCreate(surface: Surface?, width: Int, height: Int) {
        if (surface != null) {
            mCustomSurface = surface
            eglRender.addSurface(surface, width, height)
        }
    }

    override fun onSurfaceChange(width: Int, height: Int) {

    }

    override fun onSurfaceDestroy() {

    }



    //文件写入不做校验，始终允许
    private fun hasFileWritePermission(filePath:String?):Boolean{
        return true
    }
}
