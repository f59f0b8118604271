package com.galrira.record.video.view.opengl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.Surface
import com.galrira.record.video.view.opengl.drawer.VideoDrawer

private const val RENDER_TAG = "EGLRenderPro"
private const val FRAME_INTERVAL_MS = 33L

/**
 * One GL thread that draws every drawer into every added surface (the screen and, while recording,
 * the video encoder's input surface) about 30 times a second.
 */
class EGLRenderPro {
    private val thread = HandlerThread(RENDER_TAG).apply { start() }
    private val handler = Handler(thread.looper)
    private val drawers = mutableListOf<VideoDrawer>()
    private val surfaces = LinkedHashMap<Surface, Target>()
    private var display: EGLDisplay? = null
    private var context: EGLContext? = null
    private var config: EGLConfig? = null
    private var isReady = false

    @Volatile
    private var isStart = false
    private var isStop = false

    private class Target(val width: Int, val height: Int) {
        var eglSurface: EGLSurface? = null
    }

    private val renderLoop = object : Runnable {
        override fun run() {
            if (isStop) return
            render()
            handler.postDelayed(this, FRAME_INTERVAL_MS)
        }
    }

    init {
        handler.post {
            isReady = initEgl()
            handler.post(renderLoop)
        }
    }

    private fun initEgl(): Boolean {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.e(RENDER_TAG, "eglInitialize failed, nothing will be drawn")
            return false
        }
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Log.e(RENDER_TAG, "eglChooseConfig failed")
            return false
        }
        config = configs[0]
        context = EGL14.eglCreateContext(
            display, config, EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        return context != null && context != EGL14.EGL_NO_CONTEXT
    }

    fun addDrawer(drawer: VideoDrawer) {
        handler.post { drawers.add(drawer) }
    }

    fun addSurface(surface: Surface, width: Int, height: Int) {
        handler.post { surfaces[surface] = Target(width, height) }
    }

    fun removeSurface(surface: Surface) {
        handler.post {
            val target = surfaces.remove(surface) ?: return@post
            if (isReady && target.eglSurface != null) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
                EGL14.eglDestroySurface(display, target.eglSurface)
            }
        }
    }

    /**
     * While started, frames carry presentation times, as the encoder surface needs.
     */
    fun setStart(start: Boolean) {
        isStart = start
    }

    private fun render() {
        if (!isReady) return
        for ((surface, target) in surfaces) {
            if (target.eglSurface == null) {
                target.eglSurface = EGL14.eglCreateWindowSurface(
                    display, config, surface, intArrayOf(EGL14.EGL_NONE), 0
                )?.takeIf { it != EGL14.EGL_NO_SURFACE }
                if (target.eglSurface == null) continue
            }
            if (!EGL14.eglMakeCurrent(display, target.eglSurface, target.eglSurface, context)) continue
            GLES20.glViewport(0, 0, target.width, target.height)
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            drawers.forEach { it.draw(target.width, target.height) }
            if (isStart) {
                EGLExt.eglPresentationTimeANDROID(display, target.eglSurface, System.nanoTime())
            }
            EGL14.eglSwapBuffers(display, target.eglSurface)
        }
    }

    fun stop() {
        handler.post {
            isStop = true
            handler.removeCallbacks(renderLoop)
            if (isReady) {
                drawers.forEach { it.release() }
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
                surfaces.values.forEach {
                    if (it.eglSurface != null) EGL14.eglDestroySurface(display, it.eglSurface)
                }
                EGL14.eglDestroyContext(display, context)
                EGL14.eglTerminate(display)
            }
            surfaces.clear()
            isReady = false
            thread.quitSafely()
        }
    }
}
