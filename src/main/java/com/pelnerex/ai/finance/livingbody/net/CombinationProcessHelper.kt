/*
 * Runs up to three chained asynchronous server calls after a liveness capture: fetch a customer
 * serial, send the base and live face images to a combined face-compare and anti-remake service,
 * then optionally a police-platform check. Each step's callback either starts the next step or
 * ends the chain by setting isCompleted, writing the final status into responseRegion and invoking
 * onCompleteListener. responseRegion is the state the steps share; each step writes its results
 * there, and fillResponse later copies them into a LivingBodyResponse. Which steps run depends on
 * requestModel.serverCapabilityType, and release stops any chain still in flight.
 */
package com.pelnerex.ai.finance.livingbody.net

import android.content.Context
import android.text.TextUtils
import com.pelnerex.ai.commonlib.api.ApiManager
import com.pelnerex.ai.commonlib.config.ChatConfig
import com.pelnerex.ai.commonlib.net.OkHttpUtils
import com.pelnerex.ai.commonlib.utils.MsLog
import com.pelnerex.ai.commonlib.utils.SystemUtils
import com.pelnerex.ai.finance.livingbody.model.FaceLivingRequestModel
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse
import com.pelnerex.ai.sdk.logger.MyLog
import java.io.File
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "CombinationProcessHelper"

internal class CombinationProcessHelper(private val context: Context, private val requestModel: FaceLivingRequestModel) {

    /**
     * Set only by release; each step checks it before sending and again in its callback, so
     * replies that arrive later write no final status and call no listener.
     */
    private var isRelease = false

    /**
     * Becomes true only when a chain reaches its end, so it stays false if process returns early
     * or if release stops the chain.
     */
    internal var isCompleted: Boolean = false

    internal var onCompleteListener: (() -> Unit)? = null

    /**
     * Starts as SUCCESS, so this stays the status when no server step runs; the step that ends a
     * chain overwrites it.
     */
    internal val responseRegion = ResponseRegion(ResponseStatus.SUCCESS)

    fun process(liveFaceImage: String) {
        // A capability type of 0 or below means no server step at all, and this path neither sets
        // isCompleted nor calls onCompleteListener.
        if (requestModel.serverCapabilityType <= 0) {
            MyLog.dTag(TAG, "Only Living Detect.")
            return
        }
        // getCustomerSerial stores the serial in responseRegion.customSerial before it reports
        // SUCCESS, which is why the non-null assertion below holds.
        getCustomerSerial(context, "zz") { status ->
            if (isRelease) {
                return@getCustomerSerial
            }
            if (status == ResponseStatus.SUCCESS) {
                processCombination(responseRegion.customSerial!!, liveFaceImage)
            } else {
                isCompleted = true
                responseRegion.status = status
                onCompleteListener?.invoke()
            }
        }
    }

    /**
     * 合并处理（人脸比对、防翻拍检测）
     */
    private fun processCombination(serial: String, liveFaceImage: String) {
        if (isRelease) {
            return
        }
        processCombinationInner(serial, liveFaceImage) { status ->
            if (isRelease) {
                return@processCombinationInner
            }
            // With capability type 3 or more, a successful combination call goes on to the police
            // check; with type 1 or 2, the chain ends here with the combination status.
            if (status == ResponseStatus.SUCCESS && isNeedDoPolicCheck()) {
                requestPoliceCheck(responseRegion.customSerial!!, liveFaceImage)
            } else {
                isCompleted = true
                responseRegion.status = status
                onCompleteListener?.invoke()
            }
        }
    }

    private fun requestPoliceCheck(serial: String, liveFaceImage: String) {
        if (isRelease) {
            return
        }
        requestPoliceCheckInner(serial, liveFaceImage) { status ->
            if (isRelease) {
                return@requestPoliceCheckInner
            }
            // The police check is always the last step, so its status ends the chain whether it
            // passed or failed.
            isCompleted = true
            responseRegion.status = status
            onCompleteListener?.invoke()
        }
    }

    /**
     * 警务平台验证
     */
    private fun requestPoliceCheckInner(serial: String, liveFaceImage: String, cb: (ResponseStatus) -> Unit) {
        // Only the serial, merchant code, device model, name and ID number vary between calls; the
        // other form fields are fixed values, and the live image goes up as the data[file] part.
        val params = HashMap<String, String>()
        params["deviceModel"] = SystemUtils.getPhoneModel() + " " + SystemUtils.getOS()
        params["allowFailTimes"] = "3"
        params["applicationChannel"] = "1"
        params["atomServiceBid"] = "1031"
        params["corder"] = "-1"
        params["ctype"] = "1"
        params["customerSerialNumber"] = serial
        params["merchantCode"] = ChatConfig.getMerchantCode(context)
        params["nodeBid"] = "-1"
        params["norder"] = "-1"
        params["processBid"] = "-1"
        params["productBid"] = "-1"
        params["data[name]"] = requestModel.name
        params["data[idCard]"] = requestModel.idcardNumber
        params["data[caType]"] = "0"
        val files = HashMap<String, File>()
        files["data[file]"] = File(liveFaceImage)
        ApiManager.ocr(context, params, files, object : OkHttpUtils.BaseCallback<String>() {
            override fun onSuccess(str: String) {
                // An empty body counts as a server error, not a network error.
                if (TextUtils.isEmpty(str)) {
                    cb.invoke(ResponseStatus.POLICE_CHECK_SERVER_ERROR)
                    return
                }
                try {
                    val responseObject = JSONObject(str)
                    val code = responseObject.optInt("code")
                    // optInt returns 0 when "code" is absent, so a reply with no code also takes
                    // this error path.
                    if (code != 200) {
                        MyLog.eTag(TAG, "requestPoliceCheckInner,onSuccess:$code")
                        cb.invoke(ResponseStatus.POLICE_CHECK_SERVER_ERROR)
                        return
                    }
                    MyLog.eTag(TAG, "requestPoliceCheckInner,onSuccess:$responseObject")
                    val jsonObject = responseObject.optJSONObject("data")
                    if (jsonObject != null) {
                        // Only a verificationStatus of exactly 1 counts as a pass, and a missing
                        // confidence reads as 0.0; without a data object, both fields keep
                        // whatever values they already had.
                        responseRegion.isPoliceCheckSuccess = jsonObject.optInt("verificationStatus") == 1
                        responseRegion.policeCheckScore = jsonObject.optDouble("confidence", 0.0)
                    }
                    if (responseRegion.isPoliceCheckSuccess) {
                        cb.invoke(ResponseStatus.SUCCESS)
                    } else {
                        cb.invoke(ResponseStatus.POLICE_CHECK_FAIL)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    cb.invoke(ResponseStatus.POLICE_CHECK_SERVER_ERROR)
                }
            }

            // Transport failures map to a separate NET_ERROR status, so they can be told apart
            // from bad replies, which map to SERVER_ERROR.
            override fun onFailure(e: Exception) {
                cb.invoke(ResponseStatus.POLICE_CHECK_NET_ERROR)
            }

        })
    }

    /**
     * 调用合并服务接口请求
     */
    private fun processCombinationInner(serial: String, liveFaceImage: String, cb: (ResponseStatus) -> Unit) {
        val params = HashMap<String, String>()
        params["aiCombinationService"] = "FaceCompareWithAntiRemakeDetect"
        params["allowFailTimes"] = "3"
        params["applicationChannel"] = "1"
        params["atomServiceBid"] = "-1"
        params["corder"] = "-1"
        params["ctype"] = "1"
        params["customerSerialNumber"] = serial
        params["deviceModel"] = SystemUtils.getPhoneModel() + " " + SystemUtils.getOS()
        params["merchantCode"] = ChatConfig.getMerchantCode(context)
        params["nodeBid"] = "-1"
        params["norder"] = "-1"
        params["processBid"] = "-1"
        params["productBid"] = "-1"
        // For capability type 3 this sends "false", so the service runs only the face comparison.
        params["data[isEnableAntiRemakeDetect]"] = if (isNeedDoAntiRemake()) "true" else "false"
        val files = HashMap<String, File>()
        // standard is the reference image from the request model and target is the live capture
        // being checked against it.
        files["data[standard]"] = File(requestModel.baseFaceImage)
        files["data[target]"] = File(liveFaceImage)
        ApiManager.psotCombinationProcess(context, params, files, object : OkHttpUtils.BaseCallback<String>() {
            override fun onSuccess(str: String) {
                MsLog.d(TAG, "psotCombinationProcess:$str")
                if (TextUtils.isEmpty(str)) {
                    cb.invoke(ResponseStatus.COMBINATION_PROCESS_SERVER_ERROR)
                    return
                }
                try {
                    val responseObject = JSONObject(str)
                    val code = responseObject.optInt("code")
                    if (code != 200) {
                        MyLog.eTag(TAG, "processCombinationInner,onSuccess:$code")
                        cb.invoke(ResponseStatus.COMBINATION_PROCESS_SERVER_ERROR)
                        return
                    }
                    MyLog.eTag(TAG, "processCombinationInner,onSuccess:$responseObject")
                    val data = responseObject.optJSONObject("data")
                    // The top-level result alone decides success; the faceCompare and
                    // antiRemakeDetect objects only fill in detail fields and attribute a failure.
                    val result = data.optBoolean("result")
                    val faceCompare = data.optJSONObject("faceCompare")
                    if (faceCompare != null) {
                        responseRegion.isFaceCompareSuccess = faceCompare.optBoolean("result")
                        responseRegion.faceCompareConfidence = faceCompare.optDouble("confidence", 0.0)
                    }
                    val antiRemakeDetect = data.optJSONObject("antiRemakeDetect")
                    if (antiRemakeDetect != null) {
                        // Any code other than 0 marks the image as a remake, including a missing
                        // code, which defaults to -1.
                        responseRegion.isRemake = antiRemakeDetect.optInt("code", -1) != 0
                        responseRegion.remakeScore = antiRemakeDetect.optDouble("score", 0.0)
                    }
                    if (result) {
                        cb.invoke(ResponseStatus.SUCCESS)
                    } else {
                        // A failure is put on face comparison when it reported false; otherwise it
                        // is put on anti-remake. For example, result false with faceCompare.result
                        // true gives COMBINATION_PROCESS_ANTIREMAKE_FAIL.
                        if (!responseRegion.isFaceCompareSuccess) {
                            cb.invoke(ResponseStatus.COMBINATION_PROCESS_FACECOMPARE_FAIL)
                        } else {
                            cb.invoke(ResponseStatus.COMBINATION_PROCESS_ANTIREMAKE_FAIL)
                        }
                    }
                } catch (e: Exception) {
                    // This catch takes any exception, not only JSONException, and reports it as a
                    // server error.
                    e.printStackTrace()
                    cb.invoke(ResponseStatus.COMBINATION_PROCESS_SERVER_ERROR)
                }
            }

            override fun onFailure(e: Exception) {
                cb.invoke(ResponseStatus.COMBINATION_PROCESS_NET_ERROR)
            }

        })
    }

    /**
     * Unlike the other replies, this one is read with getInt and getString, so a missing code or
     * data field throws JSONException and ends as CUSTOMER_SERIAL_SERVER_ERROR.
     */
    private fun getCustomerSerial(context: Context, type: String, cb: (ResponseStatus) -> Unit) {
        ApiManager.getCustomerSerial(context, hashMapOf("type" to type), object : OkHttpUtils.BaseCallback<String>() {
            override fun onSuccess(str: String) {
                if (TextUtils.isEmpty(str)) {
                    cb.invoke(ResponseStatus.CUSTOMER_SERIAL_SERVER_ERROR)
                    return
                }
                try {
                    val jsonObject = JSONObject(str)
                    if (jsonObject.getInt("code") == 200) {
                        val data = jsonObject.getString("data")
                        MyLog.dTag(TAG, "getCustomerSerial,onSuccess:$data")
                        responseRegion.customSerial = data
                        cb.invoke(ResponseStatus.SUCCESS)
                    } else {
                        MyLog.eTag(TAG, "getCustomerSerial,onSuccess:${jsonObject.getInt("code")}")
                        cb.invoke(ResponseStatus.CUSTOMER_SERIAL_SERVER_ERROR)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    cb.invoke(ResponseStatus.CUSTOMER_SERIAL_SERVER_ERROR)
                }
            }

            override fun onFailure(e: Exception) {
                cb.invoke(ResponseStatus.CUSTOMER_SERIAL_NET_ERROR)
            }
        })
    }

    /**
     * Together with isNeedDoPolicCheck this sets the steps per capability type: 1 runs face
     * comparison only, 2 adds anti-remake, 3 adds the police check without anti-remake, and 4 or
     * more runs all three.
     */
    fun isNeedDoAntiRemake(): Boolean {
        return requestModel.serverCapabilityType == 2 || requestModel.serverCapabilityType >= 4
    }

    fun isNeedDoPolicCheck(): Boolean {
        return requestModel.serverCapabilityType >= 3
    }

    /**
     * Copies whatever responseRegion holds at call time, so fields from steps that never ran keep
     * their defaults; extraLog is the final status message followed by its code in square
     * brackets.
     */
    fun fillResponse(response: LivingBodyResponse) {
        response.data.serverCapabilityType = requestModel.serverCapabilityType
        response.data.customSerial = responseRegion.customSerial
        response.data.isFaceCompareSuccess = responseRegion.isFaceCompareSuccess
        response.data.faceCompareConfidence = responseRegion.faceCompareConfidence
        response.data.isRemake = responseRegion.isRemake
        response.data.remakeScore = responseRegion.remakeScore
        response.data.isPoliceCheckSuccess = responseRegion.isPoliceCheckSuccess
        response.data.policeCheckScore = responseRegion.policeCheckScore
        response.data.extraLog = responseRegion.status.message + "[" + responseRegion.status.code + "]"
    }

    /**
     * Sends no cancel to requests already in flight; it only sets the flag their callbacks check
     * and drops the listener, so no completion is reported afterwards.
     */
    fun release() {
        MyLog.dTag(TAG, "release")
        isRelease = true
        onCompleteListener = null
    }

}
