package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import java.io.File

/**
 * Uploads the live and ID card images with the current token; without a token, both files are
 * deleted and the callback gets -1.
 */
class IdCardUploadAction2(
    private val key: FaceVerifyClient,
    private val liveFile: File,
    private val idCardFile: File,
    private val callback: (DataResponse) -> Unit,
    private val params: String,
    private val parameterKey: String
) : () -> Unit {
    override fun invoke() {
        val lastToken = key.getLastToken()
        // A null or blank token counts as missing, so the request is never sent without one.
        if (lastToken.isNullOrBlank()) {
            liveFile.delete()
            idCardFile.delete()
            callback.invoke(DataResponse(-1, "初始化失败"))
            return
        }
        val files = mapOf(
            "idcard_file" to idCardFile,
            "live_file" to liveFile
        )
        // The token is read again here; the check above makes the non-null assertion hold unless
        // it changes in between.
        val args = mapOf(
            "para" to params,
            "token" to key.getLastToken()!!
        )
        val extHeaders = mapOf("parameterKey" to parameterKey)
        HttpClient.postMultipart(
            key.getIdCardUrl(),
            files,
            args,
            extHeaders,
            IdCardUploadCallback(this)
        )
    }
}
