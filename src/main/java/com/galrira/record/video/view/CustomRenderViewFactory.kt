/*
 * Picks a render view from a RenderType: RenderType.Surface gets the SurfaceView implementation,
 * and every other type gets the TextureView one.
 */
package com.galrira.record.video.view

import android.content.Context

/**
 * 渲染View 实现工厂：支持TextureView、SurfaceView 切换
 *
 */
object CustomRenderViewFactory {

    fun getRenderView(type: RenderType, context: Context): CustomRenderView {
        return if (type == RenderType.Surface) CustomSurfaceRender(context) else CustomTextureRender(context)
    }

}
