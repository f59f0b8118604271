/*
 * Handles the token response by storing a token from a successful reply on the session, then
 * releases the actions that were queued while waiting for it.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import org.json.JSONObject

class TokenCallback(private val session: FaceVerifyClient) : (DataResponse) -> Unit {
    override fun invoke(dataResponse: DataResponse) {
        onTokenResult(dataResponse)
    }

    private fun onTokenResult(dataResponse: DataResponse) {
        if (dataResponse.code == 200) {
            if (dataResponse.data is JSONObject) {
                val json = dataResponse.data as JSONObject
                if (json.has("token")) {
                    session.lastToken = json.optString("token")
                }
            }
        }
        // compareAndSet lets only the first result drain the queue. Pending actions run even when
        // no token was obtained, and the upload actions then fail on their own blank-token check.
        if (session.ready.compareAndSet(false, true)) {
            val token = session.lastToken
            if (token.isNullOrBlank()) {
                MyLog.eTag("MsAiService", "get token error")
            }
            synchronized(session) {
                for (action in session.pendingActions) {
                    action()
                }
                session.pendingActions.clear()
            }
        }
    }
}
