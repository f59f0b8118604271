/*
 * Lists the two render views the recorder can draw through.
 */
package com.galrira.record.video.view

/**
 *描述：渲染类型
 */
enum class RenderType {
    Surface,
    Texture
}
