/*
 * Lets callers obtain a drawable surface from a view and follow its creation, resizing and
 * destruction through one registered CallBack.
 */
package com.galrira.record.video.view

import android.view.Surface
import android.view.View

/**
 * 渲染View 接口，可切换 TextureView、SurfaceView 展示不同类型渲染方式
 *
 */
interface CustomRenderView {

    fun setCallBack(callBack: CallBack)

    fun getView(): View

    interface CallBack {
        fun onSurfaceCreate(surface: Surface?, width: Int, height: Int)
        fun onSurfaceChange(width: Int, height: Int)
        fun onSurfaceDestroy()
    }
}
