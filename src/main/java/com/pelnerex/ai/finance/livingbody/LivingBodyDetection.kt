/*
 * Public entry point for liveness detection. start registers a one-shot broadcast listener on a
 * fixed action and then opens LivingBodyActivity with the request model and order number. The
 * outcome arrives later as a LivingBodyResponse under extra_key_result, such as the failure
 * PermissionActivity posts when a permission is denied.
 */
package com.pelnerex.ai.finance.livingbody

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelnerex.ai.finance.livingbody.model.FaceLivingRequestModel
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse
import com.pelnerex.ai.finance.livingbody.util.LivingBodyEventManager
import com.pelnerex.ai.sdk.logger.MyLog

private const val TAG = "LivingBodyDetection"

/**
 * Instances come only from builder(), and the class holds no state, so each start call stands on
 * its own.
 */
class LivingBodyDetection private constructor() {

    interface CallBack {
        fun onResponse(response: LivingBodyResponse)
    }

    fun start(
        context: Context,
        orderNum: String?,
        model: FaceLivingRequestModel? = FaceLivingRequestModel.Builder().build(),
        callBack: CallBack?
    ) {
        // The listener is registered before the activity opens. It removes itself on the first
        // event, so a later result needs a new start call.
        LivingBodyEventManager.addListener(context, "com.pelnerex.ai.finance.livingbody.Detection", object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LivingBodyEventManager.removeListener(context, this)
                // A missing extra, or one of another type, makes this cast throw.
                callBack?.onResponse(intent.getSerializableExtra("extra_key_result") as LivingBodyResponse)
            }
        })
        MyLog.dTag(TAG, "start-> orderNum:$orderNum  model:$model")
        // An explicit null model falls back to a freshly built default, the same as the default
        // argument.
        LivingBodyActivity.open(context, model ?: FaceLivingRequestModel.Builder().build(), orderNum)
    }

    fun start(context: Context, orderNum: String?, back: CallBack?) {
        // Overload without a model, so the default model is used.
        start(context, orderNum, callBack = back)
    }

    companion object {

        @JvmStatic
        fun builder(): LivingBodyDetection {
            return LivingBodyDetection()
        }
    }

}
