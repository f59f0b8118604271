/*
 * Talks to a face-verification server. Each request gets a fresh 16-character AES key, which
 * encrypts the signed JSON parameters and any image files. The key is then RSA-encrypted with the
 * configured public key and sent alongside. Uploads go through whenReady, which sends the init
 * request once per instance and queues actions until ready is true. The init response goes to
 * TokenCallback with this client. Upload callbacks delete the temp copies and decrypt replies with
 * decryptResult, which reverses the same key scheme.
 */
package ai.sdk.http

import ai.sdk.util.RandomStrings
import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import com.pelnerex.ai.sdk.msaiserversdk.model.NetBaseData
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class FaceVerifyClient(
    val packageName: String,
    val mInitData: NetBaseData
) {
    /**
     * Both "h" and "h/" give "h/aiconsole/userApp/init", so the paths can be appended without a
     * second slash.
     */
    val baseUrl = if (mInitData.baseUrl.endsWith("/")) mInitData.baseUrl else "${mInitData.baseUrl}/"
    val initUrl = "${baseUrl}aiconsole/userApp/init"
    val liveUrl = "${baseUrl}aiface/facecplive"
    val idCardUrl = "${baseUrl}aiface/facecpidcard"

    var ready = AtomicBoolean(false)
    var pendingActions = mutableListOf<() -> Unit>()
    var lastToken: String? = null

    // Adds credentials, timestamp and signature, then AES-encrypts the JSON with the given key.
    fun buildEncryptedParams(params: Map<String, String>, data: NetBaseData, aesKey: String): String {
        val all = HashMap<String, String>()
        all.putAll(params)
        // These entries are written after putAll, so they replace any caller key of the same name.
        // The "from" value in submitFaces is replaced by "2" this way.
        all["appKey"] = data.appKey
        all["appSecret"] = data.appSecret
        all["from"] = "2"
        all["timestamp"] = System.currentTimeMillis().toString()
        // The signature covers every entry added so far, including appSecret and timestamp, so it
        // has to be computed last.
        all["sign"] = CryptoUtil.sign(all, data.appSecret)
        val json = JSONObject(all).toString()
        return CryptoUtil.aesEncrypt(aesKey, json)
    }

    /**
     * Expects resultKey, an RSA-wrapped AES key, and result, the AES ciphertext. Returns null when
     * data is not a JSONObject, when the plaintext is blank, or when any exception occurs. A
     * missing field reads as an empty string.
     */
    fun decryptResult(data: Any?): JSONObject? {
        if (data !is JSONObject) return null
        try {
            val resultKey = data.optString("resultKey")
            val result = data.optString("result")
            val aesKey = CryptoUtil.rsaDecrypt(resultKey, mInitData.publicKey)
            val decrypted = CryptoUtil.aesDecrypt(aesKey, result)
            if (decrypted.isNullOrBlank()) return null
            return JSONObject(decrypted)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun sendInit() {
        val aesKey = RandomStrings.randomString(16)
        val params = buildEncryptedParams(
            mapOf("package" to packageName),
            mInitData,
            aesKey
        )
        val body = "para=$params"
        // The server gets the AES key only in this RSA-encrypted header, so it can decrypt para.
        val encryptedKey = CryptoUtil.rsaEncrypt(aesKey, mInitData.publicKey)
        val headers = mapOf(
            "parameterKey" to encryptedKey,
            "uniqueID" to mInitData.appKey,
            "Cache-Control" to "max-age=0",
            "Content-Length" to body.length.toString(),
            "Origin" to baseUrl
        )
        HttpClient.instance.postForm(initUrl, body, headers, TokenCallback(this))
    }

    // Starts init on first use; runs the action now if init is done, otherwise queues it.
    @Synchronized
    fun whenReady(action: () -> Unit) {
        // initialized is set only after sendInit returns, so a throwing sendInit leaves it false
        // and the next call tries again.
        if (!initialized) {
            sendInit()
            initialized = true
        }
        // While not ready, actions are queued in call order under this object's lock.
        if (ready.get()) {
            action()
        } else {
            pendingActions.add(action)
        }
    }

    /**
     * The files are encrypted on the calling thread before init has finished. A file with no
     * parent directory gets its copy in the default temp directory.
     */
    fun submitFaces(serialNo: String, face1: File, face2: File, callBack: (DataResponse) -> Unit) {
        val aesKey = RandomStrings.randomString(16)
        // Unique file names in the source folder, so concurrent uploads from the same folder
        // keep their own encrypted copies.
        val encryptedFace1 = File.createTempFile("encrypt_tmp1", ".jpg", face1.parentFile)
        CryptoUtil.encryptFile(face1, encryptedFace1.absolutePath, aesKey)
        val encryptedFace2 = File.createTempFile("encrypt_tmp2", ".jpg", face2.parentFile)
        CryptoUtil.encryptFile(face2, encryptedFace2.absolutePath, aesKey)
        val params = buildEncryptedParams(
            mapOf("serialNo" to serialNo, "from" to "2"),
            mInitData,
            aesKey
        )
        // The key that encrypted both images and the params travels RSA-wrapped with the action.
        val encryptedKey = CryptoUtil.rsaEncrypt(aesKey, mInitData.publicKey)

        val action = FaceUploadAction(this, encryptedFace1, encryptedFace2, callBack, params, encryptedKey)
        whenReady(action)
    }

    fun submitFaceWithIdCard(serialNo: String, faceFile: File, idCardFile: File, faceFlag: Boolean, callBack: (DataResponse) -> Unit) {
        val aesKey = RandomStrings.randomString(16)
        val encryptedFace = File.createTempFile("encrypt_tmp3", ".jpg", faceFile.parentFile)
        CryptoUtil.encryptFile(faceFile, encryptedFace.absolutePath, aesKey)
        val encryptedIdCard = File.createTempFile("encrypt_tmp4", ".jpg", idCardFile.parentFile)
        CryptoUtil.encryptFile(idCardFile, encryptedIdCard.absolutePath, aesKey)
        val params = buildEncryptedParams(
            mapOf("serialNo" to serialNo, "from" to "2", "face" to if (faceFlag) "1" else "0"),
            mInitData,
            aesKey
        )
        val encryptedKey = CryptoUtil.rsaEncrypt(aesKey, mInitData.publicKey)

        val action = IdCardUploadAction2(this, encryptedFace, encryptedIdCard, callBack, params, encryptedKey)
        whenReady(action)
    }

    /**
     * Read and written only inside synchronized whenReady.
     */
    var initialized = false
}
