/*
 * Holds a bank card recognition result, made of a status code, a message and an optional Data
 * payload, and carries it across Android Parcels. parseData builds the payload from a JSON object
 * plus an image path. writeToParcel and the CREATOR objects write and read the fields in one fixed
 * positional order, so any new field must take the same position on both sides.
 */
package com.pelnerex.ai.ocr.standard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class BankCardResponse(var code: Int, var message: String, var data: Data? = null) : Parcelable {
    data class Data(
        var imgPath: String, //临时文件路径
        var cardNumber: String? = null,//卡号
        var cardName: String? = null, //卡名字
        var cardType: String? = null,  //卡类型
        var bankName: String? = null, //银行名称
        var validTime: String? = null //有效期
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes the six fields in declaration order. CREATOR.createFromParcel reads them back by
         * position, so the two lists must stay aligned or values land in the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imgPath)
            parcel.writeString(cardNumber)
            parcel.writeString(cardName)
            parcel.writeString(cardType)
            parcel.writeString(bankName)
            parcel.writeString(validTime)
        }

        override fun toString(): String {
            return "Data(imgPath='$imgPath', cardNumber=$cardNumber, cardName=$cardName, cardType=$cardType, bankName=$bankName, validTime=$validTime)"
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // imgPath is read with !!, so a parcel whose first string is null throws here; the
                // other five strings may come back null.
                return Data(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankCardResponse> = object : Parcelable.Creator<BankCardResponse> {
            override fun createFromParcel(parcel: Parcel): BankCardResponse {
                // Reads code, then message (which must be non-null), then the presence flag
                // written by writeToParcel: a nonzero flag means Data's fields follow in the same
                // parcel, and zero gives null data.
                return BankCardResponse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) Data.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<BankCardResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * optString turns a missing key into an empty string rather than null, so Data built here
         * has non-null fields even when the JSON lacks them; the JSON key cardNum fills
         * cardNumber.
         */
        internal fun parseData(jsonObject: JSONObject, imgPath: String): Data {
            val cardName = jsonObject.optString("cardName")
            val cardNumber = jsonObject.optString("cardNum")
            val bankName = jsonObject.optString("bankName")
            val cardType = jsonObject.optString("cardType")
            val validTime = jsonObject.optString("validTime")
            return Data(imgPath, cardNumber, cardName, cardType, bankName, validTime)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // The 1/0 marker lets the reader tell an absent payload apart from present fields, since
        // Data has no null form of its own in the stream.
        if (data != null) {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun toString(): String {
        return "BankCardResponse(code=$code, message='$message', data=$data)"
    }
}
