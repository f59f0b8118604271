/*
 * Wraps a TextureView and forwards its SurfaceTexture lifecycle to the single registered CallBack,
 * building a Surface over the texture when it becomes available.
 */
package com.galrira.record.video.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View

/**
 * RenderView TextureView 实现
 *
 */
class CustomTextureRender(context: Context) : CustomRenderView, TextureView.SurfaceTextureListener {

    private val textureView = TextureView(context).apply {
        this.surfaceTextureListener = this@CustomTextureRender
    }
    private var mCallBack: CustomRenderView.CallBack? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // A new Surface is made on each availability event, and the size sent is the view's rather
        // than the listener's width and height.
        mCallBack?.onSurfaceCreate(surface?.let { Surface(it) }, textureView.width, textureView.height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        mCallBack?.onSurfaceChange(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        mCallBack?.onSurfaceDestroy()
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // its release to the caller.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun setCallBack(callBack: CustomRenderView.CallBack) {
        mCallBack = callBack
    }

    override fun getView(): View = textureView
}
