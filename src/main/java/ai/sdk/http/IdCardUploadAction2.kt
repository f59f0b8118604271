/*
 * Uploads a live capture and an ID-card image to the session's ID-card URL as one multipart
 * request, sending the para and token fields and a parameterKey header.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import java.io.File

class IdCardUploadAction2(
    val session: FaceVerifyClient,
    val liveFile: File,
    val idCardFile: File,
    val callback: (DataResponse) -> Unit,
    private val params: String,
    private val parameterKey: String
) : () -> Unit {
    override fun invoke() {
        val lastToken = session.lastToken
        // Without a usable token, both files are deleted and the callback receives code -1 without
        // any request being made.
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
        val args = mapOf(
            "para" to params,
            "token" to session.lastToken!!
        )
        val extHeaders = mapOf("parameterKey" to parameterKey)
        HttpClient.postMultipart(
            session.idCardUrl,
            files,
            args,
            extHeaders,
            IdCardUploadCallback(this)
        )
    }
}
