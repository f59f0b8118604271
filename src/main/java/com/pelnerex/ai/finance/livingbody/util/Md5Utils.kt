/*
 * Hashes a string's bytes with MD5 and returns the digest as lowercase hex, 32 characters for 16
 * bytes. If any exception is thrown, it returns the input string unchanged.
 */
package com.pelnerex.ai.finance.livingbody.util

import java.security.MessageDigest

object Md5Utils {
    @JvmStatic
    fun md5(str: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(str.toByteArray())
            val messageDigest = digest.digest()
            // Create Hex String
            val hexString = StringBuilder("")
            for (i in messageDigest.indices) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff.
                // The padding below turns 0x0a into 0a.
                var h = Integer.toHexString(0xff and messageDigest[i].toInt())
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return str
        }

    }
}
