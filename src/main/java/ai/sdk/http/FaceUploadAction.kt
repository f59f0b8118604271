/*
 * Sends a live capture and a face image as one multipart upload, using the session's token, and
 * reports the outcome to the callback. When it runs as a deferred action, it reads the token only
 * at the moment it is invoked.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import java.io.File

class FaceUploadAction(
    val session: FaceVerifyClient,
    val liveFile: File,
    val faceFile: File,
    val callback: (DataResponse) -> Unit,
    private val params: String,
    private val parameterKey: String
) : () -> Unit {
    override fun invoke() {
        val lastToken = session.lastToken
        // A missing or blank token means nothing is uploaded: both files are deleted and the
        // callback receives code -1.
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
            "token" to session.lastToken!!
        )
        val extHeaders = mapOf("parameterKey" to parameterKey)
        HttpClient.postMultipart(session.liveUrl, files, args, extHeaders, FaceUploadCallback(this))
    }
}
