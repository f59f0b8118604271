/*
 * Models an identity-card result as a status code plus optional field data, which can be built
 * from JSON and sent through an Android Parcel. parseData maps a JSON object into Data and falls
 * back to "NORMAL" for the two check results when they are absent or empty. The parcel layout is
 * the code, then a 1/0 presence flag, then Data's eight strings, and each CREATOR must read them
 * back in exactly that order.
 */
package com.pelnerex.ai.sdk.msaiserversdk.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class IdCardResponse(var code: Int, var data: Data? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "IdCardResponse(code=$code,  data=$data)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(code)
            // A presence flag goes before the nested Data so the reader knows whether any Data
            // strings follow; for example, null data writes only the code and then 0.
            if (data != null) {
                writeInt(1)
                data!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdCardResponse> = object : Parcelable.Creator<IdCardResponse> {
            override fun createFromParcel(parcel: Parcel): IdCardResponse {
                // The code is read first and then the flag, matching writeToParcel; reading in any
                // other order would misalign every later value.
                return IdCardResponse(
                    parcel.readInt(),
                    if (parcel.readInt() != 0) Data.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<IdCardResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * optString returns an empty string for a missing key, so the six identity fields come out
         * empty, not null; only the two check results get a fallback. The JSON key "ethnic" fills
         * the nationality field.
         */
        internal fun parseData(jsonObject: JSONObject): Data {
            return Data(
                jsonObject.optString("address"),
                jsonObject.optString("ethnic"),
                jsonObject.optString("name"),
                jsonObject.optString("idNumber"),
                jsonObject.optString("gender"),
                jsonObject.optString("birthday"),
                jsonObject.optString("text_check_result").takeUnless { it.isNullOrEmpty() }
                    ?: "NORMAL",
                jsonObject.optString("face_check_result")
                    .takeUnless { it.isNullOrEmpty() } ?: "NORMAL"
            )
        }
    }

    /**
     * The constructor parameter order is also the parcel order that writeToParcel and CREATOR
     * depend on.
     */
    data class Data(
        var address: String? = null,
        var nationality: String? = null,
        var name: String? = null,
        var idNumber: String? = null,
        var gender: String? = null,
        var birthday: String? = null,
        var textQuality: String? = "NORMAL",
        var faceQuality: String? = "NORMAL"
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "Data(address=$address, nationality=$nationality, name=$name, idNumber=$idNumber, " +
                    "gender=$gender, birthday=$birthday, textQuality='$textQuality', faceQuality='$faceQuality')"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(address)
                writeString(nationality)
                writeString(name)
                writeString(idNumber)
                writeString(gender)
                writeString(birthday)
                writeString(textQuality)
                writeString(faceQuality)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    // These are eight readString calls in the same order that writeToParcel writes
                    // them; each may return null, which the nullable fields accept.
                    return Data(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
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
}
