/*
 * Wraps LocalBroadcastManager as an in-app event bus. Listeners register for an action string, and
 * postEvent sends an Intent with that action and the given Bundle to the receivers registered for
 * it. These broadcasts stay inside the app's process. A receiver stays registered until
 * removeListener is called with the same instance. The private helpers compare the current process
 * name with the package name.
 */
package com.pelnerex.ai.finance.livingbody.util

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object LivingBodyEventManager {
    private const val TAG = "OcrEventManager"

    /**
     * 将监听器添加到本地广播中
     *
     * @param context Context
     * @param action  String 事件 action
     * @param receiver BroadcastReceiver
     */
    fun addListener(context: Context, action: String, receiver: BroadcastReceiver) {
        val intentFilter = IntentFilter(action)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    /**
     * 将某个监听器从本地广播中移除
     *
     * @param context Context
     * @param receiver BroadcastReceiver
     */
    fun removeListener(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * 插入事件到本地广播
     *
     * @param context Context
     * @param action  String  事件 action
     * @param data    Bundle  事件携带的数据
     */
    fun postEvent(context: Context, action: String, data: Bundle) {
        val intent = Intent(action)
        // putExtras copies the Bundle's entries into the intent, so receivers read them with the
        // same keys.
        intent.putExtras(data)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }



    private fun isMainProcess(context: Context): Boolean {
        val mainProcessName: String = context.getApplicationContext().getPackageName()
        val currentProcessName: String = getCurrentProcessName(context)
        return mainProcessName == currentProcessName
    }

    private fun getCurrentProcessName(context: Context): String {
        val pid = Process.myPid()
        var processName = ""
        val manager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The loop does not stop at a match, so the last entry with this pid wins. If no entry
        // matches, the empty string is returned and isMainProcess gives false.
        for (process in manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }
}
