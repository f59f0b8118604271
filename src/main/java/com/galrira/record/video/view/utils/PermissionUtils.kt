/*
 * Checks whether the app holds a given permission by comparing ContextCompat's self-check with
 * PERMISSION_GRANTED, so a denied permission gives false.
 */
package com.galrira.record.video.view.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
