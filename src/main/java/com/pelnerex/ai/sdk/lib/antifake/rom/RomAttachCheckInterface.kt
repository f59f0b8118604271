/*
 * Contract for ROM attack checks: startCheck arms a check and reports whether it started;
 * onPreviewFrame receives camera frames.
 */
package com.pelnerex.ai.sdk.lib.antifake.rom

import android.hardware.Camera
import java.io.IOException

interface RomAttachCheckInterface {

    @Throws(IOException::class)
    fun startCheck(callBack: RomAttackCheck.CallBack):Boolean

    @Throws(IOException::class)
    fun onPreviewFrame(data: ByteArray, camera: Camera)
}
