package com.pelnerex.ai.ocr.standard.detect

import com.pelnerex.ai.sdk.ocr.mnn.BankResult
import com.pelnerex.ai.sdk.ocr.mnn.IdCardResult

const val TAG = "OCRDetection"

/**
 * Returns the eight characters at positions 6 to 13 of an 18-character number; any other length,
 * or null, gives an empty string.
 */
fun getBirthday(idNumber: String?): String = if (idNumber?.length == 18) idNumber.substring(6, 14) else ""

fun getGender(idNumber: String?): String {
    return if (idNumber?.length == 18) {
        // The digit at position 16 decides the result: odd gives "男", even gives "女". A non-digit
        // there makes toInt throw.
        val genderNumber = idNumber.substring(16, 17).toInt()
        if (genderNumber % 2 != 0) "男" else "女"
    } else ""
}

fun getQuality(code: String): String = when (code) {
    "1001" -> "FAILED"
    "1002" -> "FLASH"
    "1003" -> "BLUR"
    "1004" -> "ROTATE"
    "1005" -> "DARK"
    "0" -> "NORMAL"
    else -> "NORMAL"
}

fun IdCardResult.toFrontResultString(): String = "$name,$number,$nation,$address,0,0"

fun IdCardResult.toBackResultString(): String = "$authority,$validate,,0"

fun BankResult.toBankResultString(): String = "$cardNumber,$bankName,$cardName,$cardType"
