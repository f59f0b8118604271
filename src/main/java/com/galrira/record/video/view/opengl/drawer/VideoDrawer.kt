package com.galrira.record.video.view.opengl.drawer

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import com.galrira.record.video.view.RecordVideoConfig
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

private const val VERTEX_SHADER = """
    attribute vec4 aPosition;
    attribute vec4 aCoord;
    uniform mat4 uMatrix;
    uniform mat4 uTexMatrix;
    varying vec2 vCoord;
    void main() {
        gl_Position = uMatrix * aPosition;
        vCoord = (uTexMatrix * aCoord).xy;
    }
"""

private const val FRAGMENT_SHADER = """
    #extension GL_OES_EGL_image_external : require
    precision mediump float;
    varying vec2 vCoord;
    uniform samplerExternalOES uTexture;
    void main() {
        gl_FragColor = texture2D(uTexture, vCoord);
    }
"""

/**
 * Draws the camera's SurfaceTexture turned by the camera angle and scaled by the fill type. GL work
 * happens in draw, on the renderer's thread.
 */
class VideoDrawer {
    private var surfaceTexture: SurfaceTexture? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var rotationAngle = 0
    private var fillType = RecordVideoConfig.FillType.CENTER_CROP

    private var program = 0
    private var textureId = 0
    private val matrix = FloatArray(16)
    private val texMatrix = FloatArray(16)
    private val vertices = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    private val coords = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    fun setTexture(texture: SurfaceTexture) {
        surfaceTexture = texture
    }

    fun setVideoWh(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    fun setRotationAngle(angle: Int) {
        rotationAngle = angle
    }

    fun setFillType(type: RecordVideoConfig.FillType) {
        fillType = type
    }

    fun draw(width: Int, height: Int) {
        val texture = surfaceTexture ?: return
        if (program == 0) {
            program = createProgram()
            if (program == 0) return
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            textureId = ids[0]
            try {
                texture.detachFromGLContext()
            } catch (ignored: RuntimeException) {
            }
            texture.attachToGLContext(textureId)
        }
        texture.updateTexImage()
        texture.getTransformMatrix(texMatrix)
        updateMatrix(width, height)

        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    /**
     * Turns the picture, then scales it so that it covers (CENTER_CROP) or fits in (FIT_CENTER)
     * the target while keeping its own aspect ratio.
     */
    private fun updateMatrix(width: Int, height: Int) {
        Matrix.setIdentityM(matrix, 0)
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) return
        val turned = rotationAngle % 180 != 0
        val pictureRatio = if (turned) videoHeight.toFloat() / videoWidth else videoWidth.toFloat() / videoHeight
        val targetRatio = width.toFloat() / height
        var scaleX = 1f
        var scaleY = 1f
        val crop = fillType == RecordVideoConfig.FillType.CENTER_CROP
        if (pictureRatio > targetRatio == crop) scaleX = pictureRatio / targetRatio else scaleY = targetRatio / pictureRatio
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1f)
        Matrix.rotateM(matrix, 0, -rotationAngle.toFloat(), 0f, 0f, 1f)
    }

    fun release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program)
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
            program = 0
        }
    }

    private fun createProgram(): Int {
        val vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
        val fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
        if (vertex == 0 || fragment == 0) return 0
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertex)
        GLES20.glAttachShader(id, fragment)
        GLES20.glLinkProgram(id)
        val status = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteProgram(id)
            return 0
        }
        return id
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    private fun floatBuffer(vararg values: Float): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }
}
