package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import java.io.File

/**
 * Same flow as the ID card upload, but sends a face image to the live URL.
 */
class FaceUploadAction(
    private val key: FaceVerifyClient,
    private val liveFile: File,
    private val faceFile: File,
    private val callback: (DataResponse) -> Unit,
    private val params: String,
    private val parameterKey: String
) : () -> Unit {
    override fun invoke() {
        val lastToken = key.getLastToken()
        // Both image files are deleted on this path, so the caller cannot retry with the same
        // files.
        if (lastToken.isNullOrBlank()) {
            liveFile.delete()
            faceFile.delete()
            callback.invoke(DataResponse(-1, "初始化失败"))
            return
        }
        val files = mapOf(
            "face_file" to faceFile,
            "live_file" to liveFile
        )
        val args = mapOf(
            "para" to params,
            "token" to key.getLastToken()!!
        )
        val extHeaders = mapOf("parameterKey" to parameterKey)
        HttpClient.postMultipart(key.getLiveUrl(), files, args, extHeaders, FaceUploadCallback(this))
    }
}
