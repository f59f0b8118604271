/*
 * Wraps an OCR client and a face-verification client behind callback methods that turn raw
 * responses into typed results carrying a Code value. Each OCR call checks that the image exists,
 * compresses it, and uploads it. It then deletes the compressed copy if that copy is a separate
 * file. The face calls check their inputs and submit the files as given. Response code -1 maps to
 * SDK_INIT_FAIL, and each call logs the raw response after its callback returns.
 */
package com.pelnerex.ai.sdk.msaiserversdk

import ai.sdk.http.FaceVerifyClient
import ai.sdk.http.ImageUtils2
import ai.sdk.http.OcrServiceClient
import ai.sdk.util.RandomStrings
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.ai.sdk.msaiserversdk.model.BankCardResponse
import com.pelnerex.ai.sdk.msaiserversdk.model.FaceCompareResponse
import com.pelnerex.ai.sdk.msaiserversdk.model.IdCardBackResponse
import com.pelnerex.ai.sdk.msaiserversdk.model.IdCardResponse
import com.pelnerex.ai.sdk.msaiserversdk.model.NetBaseData
import java.io.File
import org.json.JSONObject

class MsAiServiceManager(context: Context, initData: NetBaseData) {
    private val mLivingBodyApi = FaceVerifyClient(context.packageName, initData)//初始化活体
    private val mOCRApi = OcrServiceClient(context.packageName, initData)//初始化OCR
    /**
     * Runs after both clients are built; mkdirs also creates missing parent folders, and its
     * result is not checked.
     */
    init {
        val file = File(ImageUtils2.storageDir)
        if(!file.exists()){
            file.mkdirs()
        }
    }
    /**
     * Result codes placed in every response object handed to callers; OK is the only success
     * value.
     */
    class Code {
        companion object {
            const val OK = 10000;//成功
            const val SDK_INIT_FAIL = 10001;//未初始化
            const val NETWORK_ERROR = 10002;//请求业务失败
            const val PARAMETER_ERROR = 10003;//参数错误
        }
    }

    /**
     * Shared by idCardFront and idCardBack. On success only the side chosen by isFront is set,
     * while every error path fills both sides with the same code.
     */
    private fun idCard(idCardFile: File, isFront: Boolean, callBack: (IdCardResponse?, IdCardBackResponse?) -> Unit) {
        if (!ImageUtils2.isExistingFile(idCardFile)) {
            MyLog.eTag(MS_TAG, "idCard->parameter error  isFront:$isFront")
            callBack.invoke(IdCardResponse(Code.PARAMETER_ERROR), IdCardBackResponse(Code.PARAMETER_ERROR))
            return
        }
        // A null result means the image could not be compressed; the result may be the caller's
        // own file, which is why the deletion below compares paths.
        val file = ImageUtils2.compressImage(idCardFile)
        if (file == null) {
            MyLog.eTag(MS_TAG, "idCard->parameter error  file error")
            callBack.invoke(IdCardResponse(Code.PARAMETER_ERROR), IdCardBackResponse(Code.PARAMETER_ERROR))
            return
        }
        mOCRApi.uploadIdCard(file, isFront) { response ->
            if (file.absolutePath != idCardFile.absolutePath){
                file.delete()
            }
            // Only -1 and 500 are mapped to failures; any other code, 200 or not, falls to the
            // else branch and is reported as Code.OK.
            when (response.code) {
                -1 -> {
                    callBack.invoke(IdCardResponse(Code.SDK_INIT_FAIL), IdCardBackResponse(Code.SDK_INIT_FAIL))
                }

                500 -> {
                    callBack.invoke(IdCardResponse(Code.NETWORK_ERROR), IdCardBackResponse(Code.NETWORK_ERROR))
                }
                else -> {
                    // A null payload still yields Code.OK, with null data.
                    val jsonObject = response.data as JSONObject?
                    if (isFront) {
                        val data = if (jsonObject != null) {
                            IdCardResponse.parseData(jsonObject)
                        } else null
                        callBack.invoke(IdCardResponse(Code.OK, data), null)
                    } else {
                        val data = if (jsonObject != null) {
                            IdCardBackResponse.parseData(jsonObject)
                        } else null
                        callBack.invoke(null, IdCardBackResponse(Code.OK, data))
                    }
                }
            }
            MyLog.dTag(MS_TAG, "idCard->$response")
        }
    }

    fun idCardFront(idCardFile: File, callBack: (IdCardResponse) -> Unit) {
        // Keeps the front half; error paths fill it too, so the caller still sees the error code.
        idCard(idCardFile, true) { front, _ ->
            if (front == null) {
                callBack.invoke(IdCardResponse(Code.PARAMETER_ERROR));
                return@idCard
            }
            callBack.invoke(front);
        }
    }

    fun idCardBack(idCardFile: File, callBack: (IdCardBackResponse) -> Unit) {
        // Keeps the back half, which every error path also fills.
        idCard(idCardFile, false) { _, back ->
            if (back == null) {
                callBack.invoke(IdCardBackResponse(Code.PARAMETER_ERROR));
                return@idCard
            }
            callBack.invoke(back);
        }
    }


    /**
     * Same check, compress, upload and cleanup sequence as idCard, with a single result type.
     */
    fun bankCard(bankCardFile: File, callBack: (BankCardResponse) -> Unit) {
        if (!ImageUtils2.isExistingFile(bankCardFile)) {
            MyLog.eTag(MS_TAG, "bankCard->parameter error")
            callBack.invoke(BankCardResponse(Code.PARAMETER_ERROR))
            return
        }
        val file = ImageUtils2.compressImage(bankCardFile)
        if (file == null) {
            MyLog.eTag(MS_TAG, "bankCard->parameter error  file error")
            callBack.invoke(BankCardResponse(Code.PARAMETER_ERROR))
            return
        }
        mOCRApi.uploadBankCard(file) { response ->
            if (file.absolutePath != bankCardFile.absolutePath){
                file.delete()
            }
            when (response.code) {
                -1 -> {
                    callBack.invoke(BankCardResponse(Code.SDK_INIT_FAIL))
                }

                500 -> {
                    callBack.invoke(BankCardResponse(Code.NETWORK_ERROR))
                }
                else -> {
                    val jsonObject = response.data as JSONObject?
                    callBack.invoke(BankCardResponse(Code.OK, if (jsonObject != null) {
                        BankCardResponse.parseData(jsonObject)
                    } else null))
                }
            }
            MyLog.dTag(MS_TAG, "bankCard->$response")
        }
    }

    /**
     * Sends both images as given, without compression; serialNo must contain a non-whitespace
     * character and both paths must be existing regular files.
     */
    fun faceIdCardCompare(serialNo: String, faceFile: File, idCardFile: File, isNeedFacePic: Boolean, callBack: (FaceCompareResponse) -> Unit) {
        if (serialNo.isBlank() || !faceFile.exists() || !faceFile.isFile || !idCardFile.exists() || !idCardFile.isFile) {
            MyLog.eTag(MS_TAG, "faceIdCardCompare->parameter error")
            callBack.invoke(FaceCompareResponse(Code.PARAMETER_ERROR))
            return
        }
        mLivingBodyApi.submitFaceWithIdCard(serialNo, faceFile, idCardFile, isNeedFacePic) { response ->
            if (response.code == 200 && (response.data is JSONObject)) {
                val data = (response.data as? JSONObject)?.let {
                    var bitmap:Bitmap? = null
                    if (isNeedFacePic){
                        // optString gives an empty string for a missing key, which the blank check
                        // skips, leaving bitmap null.
                        val facePic = it.optString("facePic")
                        if (facePic != null && !facePic.isBlank()){
                            val decode = RandomStrings.Base64Utils.decode(facePic)
                            // decodeByteArray returns null when the bytes are not a decodable
                            // image, so Data may carry no bitmap even when one was requested.
                            bitmap = BitmapFactory.decodeByteArray(decode,0,decode.size);
                        }
                    }
                    // Missing fields default to a failed match with score 0.0.
                    FaceCompareResponse.Data(
                        it.optBoolean("result", false),
                        it.optDouble("resultScore", 0.0),
                        bitmap
                    )
                }
                callBack.invoke(FaceCompareResponse(Code.OK, data))
            } else {
                callBack.invoke(FaceCompareResponse(if (response.code == -1) Code.SDK_INIT_FAIL else Code.NETWORK_ERROR))
            }
            MyLog.dTag(MS_TAG, "faceIdCardCompare->$response")
        }
    }

    /**
     * Same flow as faceIdCardCompare for two face images, with no picture returned.
     */
    fun faceLiveCompare(serialNo: String, face1: File, face2: File, callBack: (FaceCompareResponse) -> Unit) {
        if (serialNo.isBlank() || !face1.exists() || !face1.isFile || !face2.exists() || !face2.isFile) {
            MyLog.eTag(MS_TAG, "faceLiveCompare->parameter error")
            callBack.invoke(FaceCompareResponse(Code.PARAMETER_ERROR));
            return
        }
        mLivingBodyApi.submitFaces(serialNo, face1, face2) { response ->
            if (response.code == 200 && (response.data is JSONObject)) {
                val data = (response.data as? JSONObject)?.let {
                    FaceCompareResponse.Data(
                        it.optBoolean("result", false),
                        it.optDouble("resultScore", 0.0)
                    )
                }
                callBack.invoke(FaceCompareResponse(Code.OK, data));
            } else {
                callBack.invoke(FaceCompareResponse(if (response.code == -1) Code.SDK_INIT_FAIL else Code.NETWORK_ERROR));
            }
            MyLog.dTag(MS_TAG, "faceLiveCompare->$response")
        }
    }

}
