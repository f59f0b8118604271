/*
 * Sends ID-card and bank-card images to a recognition server over a hybrid RSA/AES scheme. Each
 * upload encrypts the file and a signed parameter map with a fresh 16-character AES key and sends
 * that key RSA-encrypted in the parameterKey header. On the first upload, runWhenInitialized
 * starts initialize, which fetches a token. Uploads queue in pendingTasks until that reply sets
 * ready, and then run. Server replies carry their own RSA-wrapped AES key, which decryptResponse
 * unwraps before parsing the result JSON.
 */
package ai.sdk.http

import ai.sdk.util.RandomStrings
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import com.pelnerex.ai.sdk.msaiserversdk.model.NetBaseData
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class OcrServiceClient(private val packageName: String, private val initData: NetBaseData) {

    private val idCardUrl = "${initData.baseUrl}/apiocr/idcard"
    private val bankCardUrl = "${initData.baseUrl}/apiocr/bankcard"

    private val initUrl = "${initData.baseUrl}/aiconsole/userApp/init"
    /**
     * Set once, by the first init reply, whether or not a token came back. After that, new tasks
     * run at once instead of being queued.
     */
    private val ready = AtomicBoolean(false)
    /**
     * Tasks waiting for the init reply. It is read and written only inside synchronized(this).
     */
    private val pendingTasks = mutableListOf<() -> Unit>()
    private var token: String? = null
    /**
     * Marks that initialize has been started. It is set under the lock, so only the first
     * runWhenInitialized call sends the init request.
     */
    private var initialized = false

    /**
     * Adds the app credentials, a fixed "from" value and the current time to a copy of params. It
     * signs that map with appSecret, stores the result under "sign", serializes everything to JSON
     * and AES-encrypts it with aesKey. Caller keys can be overwritten by these added fields.
     */
    private fun buildEncryptedPara(params: Map<String, String>, data: NetBaseData, aesKey: String): String {
        val p = HashMap<String, String>()
        p.putAll(params)
        p["appKey"] = data.appKey
        p["appSecret"] = data.appSecret
        p["from"] = "2"
        p["timestamp"] = System.currentTimeMillis().toString()

        val sign = CryptoUtil.sign(p, data.appSecret)
        p["sign"] = sign

        val jsonStr = JSONObject(p).toString()
        return CryptoUtil.aesEncrypt(aesKey, jsonStr)
    }

    // ========= 解密服务器响应 =========
    private fun decryptResponse(responseData: Any?): JSONObject? {
        // Expects a JSON object with "resultKey", an RSA-wrapped AES key, and "result", the AES
        // ciphertext. Any other shape, a blank plaintext or any exception yields null.
        if (responseData !is JSONObject) return null
        try {
            val resultKey = responseData.optString("resultKey")
            val encryptedResult = responseData.optString("result")
            val aesKeyStr = CryptoUtil.rsaDecrypt(resultKey, initData.publicKey)
            val decryptedResult = CryptoUtil.aesDecrypt(aesKeyStr, encryptedResult)
            if (decryptedResult.isNullOrBlank()) return null
            return JSONObject(decryptedResult)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun initialize() {
        // 生成随机 AES key
        val aesKeyStr = RandomStrings.randomString(16)

        // 使用 buildEncryptedPara 加密参数
        val paraMap = mapOf("package" to packageName)
        val paraParam = buildEncryptedPara(paraMap, initData, aesKeyStr)
        val body = "para=$paraParam"

        // RSA 加密 AES key
        val parameterKey = CryptoUtil.rsaEncrypt(aesKeyStr, initData.publicKey)

        val headers = mapOf(
            "parameterKey" to parameterKey,
            "uniqueID" to initData.appKey,
            "Cache-Control" to "max-age=0",
            "Content-Length" to body.length.toString(),
            "Origin" to initData.baseUrl
        )

        HttpClient.instance.postForm(initUrl, body, headers, { resp ->
            if (resp.code == 200 && resp.data is JSONObject && (resp.data as JSONObject).has("token")) {
                token = (resp.data as JSONObject).optString("token")
            }

            // compareAndSet makes sure the queue is drained by one reply only. A failed init still
            // marks the client ready, so queued tasks see a blank token and report failure.
            if (ready.compareAndSet(false, true)) {
                if (token.isNullOrBlank()) {
                    MyLog.eTag("MsAiService", "get token error")
                }

                // 执行等待任务队列
                synchronized(this) {
                    pendingTasks.forEach { it() }
                }
            }
        })
    }

    fun uploadBankCard(file: File, callBack: (DataResponse) -> Unit) {
        // 生成 AES key，并加密文件
        val aesKeyStr = RandomStrings.randomString(16)
        // The temp file is deleted when the token check fails or when the server replies.
        val tempEncryptFile =
            File.createTempFile("encrypt_tmp", ".jpg", file.parentFile) // 临时加密文件放到 file 同目录下
        CryptoUtil.encryptFile(file, tempEncryptFile.absolutePath, aesKeyStr)

        // 使用 buildEncryptedPara 生成加密 para 参数
        val eventType = "11111"
        val paraMap = mapOf("eventType" to eventType)
        val paraParam = buildEncryptedPara(paraMap, initData, aesKeyStr)

        // 生成 RSA 加密的 parameterKey 到 header
        val parameterKey = CryptoUtil.rsaEncrypt(aesKeyStr, initData.publicKey)


        // The encryption work above runs right away on the caller's thread. Only the network call
        // waits for the token.
        runWhenInitialized {
            if (token.isNullOrBlank()) {
                tempEncryptFile.delete()
                callBack(DataResponse(-1, "初始化失败"))
                return@runWhenInitialized
            }


            val files = mapOf("fileData" to tempEncryptFile)
            // The empty fallback is never reached here, because a blank token has already returned
            // above.
            val params = mapOf("para" to paraParam, "token" to (token ?: ""))
            val headers = mapOf("parameterKey" to parameterKey)

            HttpClient.instance.postMultipart(bankCardUrl, files, params, headers, { response ->
                // 删除临时加密文件
                tempEncryptFile.delete()
                val json = decryptResponse(response.data)
                MyLog.dTag("MsAiService", "识别结果:  code:${response.code}  data:${json}")
                // The message is the same whatever the code is, and json is null when the reply
                // could not be decrypted.
                callBack.invoke(DataResponse(response.code, "识别成功", json))
            })
        }


    }

    fun uploadIdCard(file: File, isFront: Boolean, callBack: (DataResponse) -> Unit) {

        // 生成 AES key，并加密文件
        val aesKeyStr = RandomStrings.randomString(16)
        val tempEncryptFile =
            File.createTempFile("encrypt_tmp", ".jpg", file.parentFile) // 临时加密文件放到 file 同目录下
        CryptoUtil.encryptFile(file, tempEncryptFile.absolutePath, aesKeyStr)

        // 使用 buildEncryptedPara 生成加密 para 参数
        val fileCategory = if (isFront) "F" else "R"
        val eventType = "11111"
        val paraMap = mapOf("fileCategory" to fileCategory, "eventType" to eventType)
        val paraParam = buildEncryptedPara(paraMap, initData, aesKeyStr)

        // 生成 RSA 加密的 parameterKey 到 header
        val parameterKey = CryptoUtil.rsaEncrypt(aesKeyStr, initData.publicKey)


        runWhenInitialized {
            if (token.isNullOrBlank()) {
                tempEncryptFile.delete()
                callBack(DataResponse(-1, "初始化失败"))
                return@runWhenInitialized
            }

            val files = mapOf("fileData" to tempEncryptFile)
            val params = mapOf("para" to paraParam, "token" to (token ?: ""))
            val headers = mapOf("parameterKey" to parameterKey)

            HttpClient.instance.postMultipart(
                idCardUrl,
                files,
                params,
                headers,
                { response ->
                    // 删除临时加密文件
                    tempEncryptFile.delete()
                    val json = decryptResponse(response.data)
                    MyLog.dTag("MsAiService", "识别结果:  code:${response.code}  data:${json}")
                    callBack.invoke(DataResponse(response.code, "识别成功", json))
                })
        }


    }

    /**
     * Runs the task at once, on the calling thread and inside the lock, when the client is ready.
     * Otherwise it stores the task for the init callback. The first call also sends the init
     * request.
     */
    private fun runWhenInitialized(task: () -> Unit) {
        synchronized(this) {
            if (!initialized) {
                initialize()
                initialized = true
            }
            if (ready.get()) task()
            else pendingTasks.add(task)
        }
    }


}
