/*
 * Error codes that the record view passes to onError when the camera fails to open or is not open
 * for recording, when a permission is missing, or when a file cannot be written.
 */
package com.galrira.record.video.view

object RecordVideoCode {
    /**
     * 打开相机失败code
     */
    const val CAMERA_OPEN_ERROR = 1

    /**
     * 录制视频时，相机未打开code
     */
    const val CAMERA_NO_OPEN = 2

    /**
     * 开启相机权限异常
     */
    const val PERMISSION_CAMERA_ERROR = 3

    /**
     * 开启录音权限异常
     */
    const val PERMISSION_AUDIO_ERROR = 4

    /**
     * 文件无法创建code
     */
    const val FILE_NOT_PERMIT_WRITE = 5
}
