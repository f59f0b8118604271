/*
 * randomString draws from one shared SecureRandom, and Base64Utils decodes with the DEFAULT flags,
 * which tolerate line breaks.
 */
package ai.sdk.util

import android.util.Base64
import java.security.SecureRandom

object RandomStrings {

    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /**
     * Random letters and digits, e.g. a 16-character AES key.
     */
    @JvmStatic
    fun randomString(length: Int): String {
        val sb = StringBuilder(length)
        for (i in 0 until length) {
            // Each of the 62 characters is equally likely; length 0 gives an empty string.
            sb.append(CHARS[random.nextInt(CHARS.length)])
        }
        return sb.toString()
    }

    object Base64Utils {
        @JvmStatic
        fun decode(content: String): ByteArray = Base64.decode(content, Base64.DEFAULT)
    }
}
