/*
 * Hashes a string's bytes with MD5 into lowercase hex, two digits per byte, returning the input
 * unchanged if hashing throws.
 */
package com.pelnerex.rco.storage

import java.security.MessageDigest

object Md5 {
  @JvmStatic
  fun md5(str: String):String {
    try{
      val instance = MessageDigest.getInstance("MD5")
      instance.update(str.toByteArray())
      val digest = instance.digest()
      val sb = StringBuilder("")
      /*首先将byte[] 转换成16进制数*/
      for (i in digest.indices){
        /*判断每个字节是否为正数*/
        val b = if (digest[i]<0) 256+digest[i] else  digest[i].toInt()
        // Pads values under 16, so 10 becomes 0a.
        if (b < 16){
          sb.append("0")
        }
        sb.append(Integer.toHexString(b))
      }
      return sb.toString()
    }catch (e: Exception){
      e.printStackTrace()
    }
    return str
  }
}
