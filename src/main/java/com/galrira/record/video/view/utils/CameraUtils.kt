/*
 * Combines the sensor mounting angle from Camera.CameraInfo with the display rotation in degrees,
 * and counts the angle the other way for a front-facing camera.
 */
package com.galrira.record.video.view.utils

import android.content.Context
import android.hardware.Camera
import android.view.Surface
import android.view.WindowManager

/**
 * Degrees the camera picture must turn to stand upright on the current display.
 */
fun getCameraRotationAngle(context: Context, cameraId: Int): Int {
    val info = Camera.CameraInfo()
    Camera.getCameraInfo(cameraId, info)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // ROTATION_0 and any value not listed here both count as 0 degrees.
    val degrees = when (windowManager.defaultDisplay.rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
    // For example, a front camera with orientation 270 on an unrotated display gives (360 - 270) %
    // 360 = 90, and a back camera at 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
    return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        (360 - (info.orientation + degrees) % 360) % 360
    } else {
        (info.orientation - degrees + 360) % 360
    }
}
