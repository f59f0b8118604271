/*
 * Acts as a pass-through screen that asks for runtime permissions before opening another activity.
 * start packs the caller's extras, its target component and the permission list into one intent.
 * onCreate asks for the permissions, and the result callback either forwards to the saved
 * component or broadcasts a failure result.
 */
package com.pelnerex.ai.ocr.standard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.model.IdCardResponse

import java.util.ArrayList

class PermissionActivity: Activity() {
    companion object Launcher {
        /**
         * data.component is stored under "origin_activity" so startOriginActivity can open that
         * same screen later.
         */
        fun start(context: Context, permissions: ArrayList<String>, data: Intent) {
            val intent = Intent(context, PermissionActivity::class.java)
            val component = data.component

            intent.putExtras(data)
            // A non-Activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK
            // here.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra("origin_activity", component)
            intent.putStringArrayListExtra("extra_permissions", permissions)
            context.startActivity(intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 权限获取
        var success = true
        // Stops at the first denied permission. An empty grantResults array, as on a cancelled
        // request, leaves success true and forwards.
        for (i in grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                success = false

                // 权限未获取，返回对应的空结果
                val bundle = Bundle()
                // A missing or unknown "type" value falls back to ID_CARD_FRONT, so it yields an
                // IdCardResponse.
                val typeValue = intent.getIntExtra("type", MsOCR.Type.ID_CARD_FRONT.value)
                val type = when (typeValue) {
                    MsOCR.Type.ID_CARD_BACK.value -> MsOCR.Type.ID_CARD_BACK
                    MsOCR.Type.BANK_CARD.value -> MsOCR.Type.BANK_CARD
                    else -> MsOCR.Type.ID_CARD_FRONT
                }
                val result: Parcelable = when (type) {
                    MsOCR.Type.ID_CARD_BACK -> IdCardBackResponse(1099, "权限异常")
                    MsOCR.Type.BANK_CARD -> BankCardResponse(1099, "权限异常")
                    else -> IdCardResponse(1099, "权限异常")
                }

                bundle.putParcelable("extra_key_result", result)

                // 发送SDK使用者
                Intent("com.pelnerex.ai.ocr.standard.MsOCR" + type.name).putExtras(bundle).apply {
                    LocalBroadcastManager.getInstance(this@PermissionActivity).sendBroadcast(this)
                }

                // 发送OCR认证使用者
                Intent("com.pelnerex.ai.ocr.standard.MsOCRNet" + type.name).putExtras(bundle).apply {
                    LocalBroadcastManager.getInstance(this@PermissionActivity).sendBroadcast(this)
                }

                break
            }
        }

        if (success) {
            startOriginActivity()
        }

        // Runs on both outcomes, so this screen never stays on the back stack.
        finish()
    }

    fun startOriginActivity() {
        Intent().apply {
            component = intent.getParcelableExtra("origin_activity")
            // Copies every extra, including the permission list, on to the target.
            putExtras(intent)
        }.apply {
            startActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val list = intent.getStringArrayListExtra("extra_permissions")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list must come through start. The callback does not check request code 11.
            requestPermissions(list!!.toTypedArray(), 11)
        } else {
            // Below API 23, permissions are granted at install, so it forwards at once.
            startOriginActivity()
            finish()
        }
    }
}
