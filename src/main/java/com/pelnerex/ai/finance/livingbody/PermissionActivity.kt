/*
 * Asks for runtime permissions before liveness detection. start brings the caller's extras and a
 * permission list here, and onCreate requests them on API 23 and above. When all are granted,
 * LivingBodyActivity opens with the same extras. On a denial, a failure LivingBodyResponse is
 * broadcast to the listener that LivingBodyDetection registered, and the activity finishes after
 * the permission result.
 */
package com.pelnerex.ai.finance.livingbody

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse
import com.pelnerex.ai.finance.livingbody.util.LivingBodyEventManager

class PermissionActivity : Activity() {

    companion object {

        const val EXTRA_PERMISSIONS = "extra_permissions"

        fun start(context: Context, permissions: ArrayList<String>, data: Intent) {
            val intent = Intent(context, PermissionActivity::class.java)
            // The extras are copied first, so the permission list put in afterwards replaces any
            // extra with the same key.
            intent.putExtras(data)
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayListExtra(EXTRA_PERMISSIONS)
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissions != null) {
                // 11 is the request code, which onRequestPermissionsResult does not check.
                requestPermissions(permissions.toTypedArray(), 11)
            } else {
                hasGranted()
            }
        } else {
            hasGranted()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var allGranted = true
        // An empty grantResults array leaves allGranted true, so detection still opens.
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                val bundle = Bundle()
                bundle.putSerializable(
                    "extra_key_result",
                    LivingBodyResponse("1099", getString(R.string.ms_live_error_msg_permission_camera_fail))
                )
                LivingBodyEventManager.postEvent(this, "com.pelnerex.ai.finance.livingbody.Detection", bundle)
                allGranted = false
                // Only the first denial is reported, so the callback fires once.
                break
            }
        }
        if (allGranted) {
            hasGranted()
        }
        finish()
    }

    private fun hasGranted() {
        val intent = Intent(this, LivingBodyActivity::class.java)
        // Copies every extra onto the detection intent, including the permission list.
        intent.putExtras(this.intent)
        startActivity(intent)
    }
}
