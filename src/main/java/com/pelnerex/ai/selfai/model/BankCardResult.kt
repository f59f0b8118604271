/*
 * Parcelable result passed between activities: a code, a message and optional card Data. parseData
 * builds that Data from a JSON object plus the image path given by the caller.
 */
package com.pelnerex.ai.selfai.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class BankCardResult(var code: Int, var message: String, var data: Data? = null) : Parcelable {
    @Parcelize
    data class Data(
        var imgPath: String,
        var bankCardId: String? = null,
        var bankCardName: String? = null,
        var bankCardType: String? = null,
        var bankName: String? = null,
        var validDate: String? = null
    ) : Parcelable {

        override fun toString(): String {
            return "Data(imgPath='$imgPath', bankCardId=$bankCardId, bankCardName=$bankCardName, " +
                    "bankCardType=$bankCardType, bankName=$bankName, validDate=$validDate)"
        }
    }

    override fun toString(): String {
        return "BankCardResponse(code=$code, message='$message', data=$data)"
    }

    companion object {

        /**
         * optString gives "" for any missing key, so each field built here is non-null but may be
         * empty. Example: {"bankName":"X"} yields bankName "X" and bankCardId "".
         */
        internal fun parseData(jsonObject: JSONObject, imgPath: String): Data {
            val bankCardName = jsonObject.optString("bankCardName")
            val bankCardId = jsonObject.optString("bankCardId")
            val bankName = jsonObject.optString("bankName")
            val bankCardType = jsonObject.optString("bankCardType")
            val validDate =
                jsonObject.optString("validDate")
            return Data(
                imgPath,
                bankCardId,
                bankCardName,
                bankCardType,
                bankName,
                validDate
            )
        }
    }

}
