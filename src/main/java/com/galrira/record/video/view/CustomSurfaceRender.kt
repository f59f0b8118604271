/*
 * Wraps a SurfaceView and forwards its holder's surface lifecycle to the single registered
 * CallBack; events arriving before setCallBack are dropped.
 */
package com.galrira.record.video.view

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

/**
 * renderview surface 实现
 *
 */
class CustomSurfaceRender(context: Context) : CustomRenderView, SurfaceHolder.Callback {
    private val surfaceView = SurfaceView(context).apply {
        this.holder.addCallback(this@CustomSurfaceRender)
    }
    private var mCallBack: CustomRenderView.CallBack? = null


    override fun surfaceCreated(holder: SurfaceHolder?) {
        // Reports the view's current size, because surfaceCreated carries no dimensions; exact
        // ones arrive in surfaceChanged.
        mCallBack?.onSurfaceCreate(holder?.surface, surfaceView.width, surfaceView.height)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        mCallBack?.onSurfaceChange(width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        mCallBack?.onSurfaceDestroy()
    }

    override fun setCallBack(callBack: CustomRenderView.CallBack) {
        mCallBack = callBack
    }

    override fun getView(): View = surfaceView
}
