/*
 * Holds a status code plus optional issuer, validity and text-check fields, parsed from JSON and
 * passed through Android Parcels. parseData maps the snake_case JSON keys onto Data and puts in
 * NORMAL when the text check is missing or empty. Both levels write their fields in a fixed order
 * that their CREATORs read back, with a 1 or 0 flag marking whether data is present.
 */
package com.pelnerex.ai.sdk.msaiserversdk.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class IdCardBackResponse(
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

    override fun toString(): String {
        return "IdCardBackResponse(code=$code,data=$data)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdCardBackResponse> {

            override fun createFromParcel(parcel: Parcel): IdCardBackResponse {
                // Named arguments are still evaluated in the order written, so the code is read
                // before the presence flag, as writeToParcel expects.
                return IdCardBackResponse(
                    code = parcel.readInt(),
                    data = if (parcel.readInt() != 0) Data.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<IdCardBackResponse?> {
                return arrayOfNulls(size)
            }
        }

        internal fun parseData(jsonObject: JSONObject): Data {
            // optString returns an empty string for an absent key, so a missing and an empty
            // text_check_result both become NORMAL.
            var tcr = jsonObject.optString("text_check_result")
            if (tcr.isEmpty()) {
                tcr = "NORMAL"
            }
            return Data(
                validity = jsonObject.optString("validity"),
                issuedBy = jsonObject.optString("issue_org"),
                textQuality = tcr
            )
        }
    }

    data class Data(
        var issuedBy: String? = null,
        var validity: String? = null,
        var textQuality: String? = "NORMAL",
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(issuedBy)
            dest.writeString(validity)
            dest.writeString(textQuality)
        }

        override fun toString(): String {
            return "Data(issuedBy=$issuedBy, validity=$validity, textQuality='$textQuality')"
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Positional order issuedBy, validity, textQuality must stay matched to
                // writeToParcel.
                return Data(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

    }
}
