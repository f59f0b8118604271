/*
 * Holds a bank card recognition result as a status code plus optional card fields, built from JSON
 * and passed between Android components as a Parcelable. writeToParcel writes the code, then a 1
 * or 0 presence flag, then the Data fields, and each CREATOR reads them back in that same order,
 * so the two sides must change together. parseData turns a JSON object into Data, taking
 * cardNumber from the "cardNum" key.
 */
package com.pelnerex.ai.sdk.msaiserversdk.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class BankCardResponse(
    var code: Int,
    var data: Data? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        // presence flag followed by the nested data
        val current = data
        if (current != null) {
            parcel.writeInt(1)
            current.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BankCardResponse> {
            override fun createFromParcel(parcel: Parcel): BankCardResponse {
                val code = parcel.readInt()
                // The presence flag is read after the code, mirroring writeToParcel; a zero flag
                // yields null data and leaves the rest of the parcel unread.
                return BankCardResponse(code, if (parcel.readInt() != 0) Data.createFromParcel(parcel) else null)
            }

            override fun newArray(size: Int): Array<BankCardResponse?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * optString gives an empty string for an absent key, so every field built here is non-null
         * even though Data allows null.
         */
        internal fun parseData(jsonObject: JSONObject): Data {
            return Data(
                cardName = jsonObject.optString("cardName"),
                cardNumber = jsonObject.optString("cardNum"),
                bankName = jsonObject.optString("bankName"),
                cardType = jsonObject.optString("cardType"),
                validTime = jsonObject.optString("validTime")
            )
        }
    }

    data class Data(
        var cardNumber: String? = null,
        var cardName: String? = null,
        var cardType: String? = null,
        var bankName: String? = null,
        var validTime: String? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This write order must match the positional reads in createFromParcel: number, name,
            // type, bank, valid time.
            parcel.writeString(cardNumber)
            parcel.writeString(cardName)
            parcel.writeString(cardType)
            parcel.writeString(bankName)
            parcel.writeString(validTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR lets the outer creator call Data.createFromParcel directly.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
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
}
