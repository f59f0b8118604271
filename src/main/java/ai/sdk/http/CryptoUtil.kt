package ai.sdk.http

import android.util.Base64
import java.io.File
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Envelope of the AI server: parameters and files are AES-GCM-encrypted with a random 16-character
 * key, a random 12-byte IV before each ciphertext; the key travels RSA-encrypted with the app's
 * public key; replies carry their AES key encrypted with the server's private key (resultKey),
 * which the public key opens.
 */
object CryptoUtil {

    private const val AES = "AES/GCM/NoPadding"
    private const val IV = 12
    private const val RSA = "RSA/ECB/PKCS1Padding"

    /**
     * MD5 (upper-case hex) of the parameters sorted by name, "k1=v1&k2=v2", followed by the secret.
     */
    fun sign(params: Map<String, String>, appSecret: String): String {
        val content = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" } + appSecret
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02X", it) }
    }

    fun aesEncrypt(key: String, content: String): String =
        Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, key, content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    fun aesDecrypt(key: String, content: String): String? {
        if (content.isBlank()) return null
        return String(aes(Cipher.DECRYPT_MODE, key, Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    fun encryptFile(source: File, targetPath: String, key: String) {
        File(targetPath).writeBytes(aes(Cipher.ENCRYPT_MODE, key, source.readBytes()))
    }

    fun rsaEncrypt(content: String, publicKey: String): String =
        Base64.encodeToString(rsa(Cipher.ENCRYPT_MODE, publicKey, content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    fun rsaDecrypt(content: String, publicKey: String): String =
        String(rsa(Cipher.DECRYPT_MODE, publicKey, Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)

    private fun aes(mode: Int, key: String, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(AES)
        val secret = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        if (mode == Cipher.DECRYPT_MODE) {
            cipher.init(mode, secret, GCMParameterSpec(128, data, 0, IV))
            return cipher.doFinal(data, IV, data.size - IV)
        }
        val iv = ByteArray(IV).also { SecureRandom().nextBytes(it) }
        cipher.init(mode, secret, GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(data)
    }

    private fun rsa(mode: Int, publicKey: String, data: ByteArray): ByteArray {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        val cipher = Cipher.getInstance(RSA)
        cipher.init(mode, key)
        return cipher.doFinal(data)
    }
}
