/*
 * Holds the result of reading the back of an ID card: a status code, a message and optional Data
 * with issuing authority, validity and text quality. It is carried through Android Parcels.
 * parseData fills Data from JSON, while writeToParcel and the CREATOR objects share one positional
 * field order that both sides must keep.
 */
package com.pelnerex.ai.ocr.standard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class IdCardBackResponse(var code: Int, var message: String, var data: Data? = null) : Parcelable {
    data class Data(
        var imgPath: String, //临时文件路径
        var issuedBy: String? = null,//签发机关
        var validity: String? = null, //有效期
        var textQuality: String? = "NORMAL"  //图片质量
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Field order here must match the argument order in createFromParcel below, because Parcel
         * reads are positional.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imgPath)
            parcel.writeString(issuedBy)
            parcel.writeString(validity)
            parcel.writeString(textQuality)
        }

        override fun toString(): String {
            return "Data(imgPath='$imgPath', issuedBy=$issuedBy, validity=$validity, textQuality='$textQuality')"
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // imgPath must be non-null in the parcel or !! throws. A textQuality read back as
                // null stays null instead of taking the "NORMAL" default, since the argument is
                // passed explicitly.
                return Data(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdCardBackResponse> = object : Parcelable.Creator<IdCardBackResponse> {
            override fun createFromParcel(parcel: Parcel): IdCardBackResponse {
                // The int after message is the 1/0 flag from writeToParcel, and only a nonzero
                // value means Data follows.
                return IdCardBackResponse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) Data.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<IdCardBackResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing keys yield empty strings. Only text_check_result is replaced, so an absent or
         * empty value gives "NORMAL" and any other value is kept as is; issue_org fills issuedBy.
         */
        internal fun parseData(jsonObject: JSONObject, imgPath: String): Data {
            val validity = jsonObject.optString("validity")
            val issuedBy = jsonObject.optString("issue_org")
            val textCheckResult = jsonObject.optString("text_check_result")
            val textQuality = if (textCheckResult.isEmpty()) "NORMAL" else textCheckResult
            return Data(imgPath, issuedBy, validity, textQuality)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // Writes 1 before Data and 0 without it, matching the flag check in CREATOR.
        if (data != null) {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun toString(): String {
        return "IdCardBackResponse(code=$code, message='$message', data=$data)"
    }
}
