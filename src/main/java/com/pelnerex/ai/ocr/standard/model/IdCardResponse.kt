/*
 * Carries an ID-card recognition result as a code, a message and optional card fields, and passes
 * it between Android components as a Parcelable. parseData builds the nested Data from a JSON
 * object and an image path. Each writeToParcel method and its matching Parcel constructor must use
 * the same field order, because a Parcel is read back strictly in the order it was written. The
 * outer object writes a 0/1 marker before the nested fields, so a missing Data comes back as null.
 */
package com.pelnerex.ai.ocr.standard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class IdCardResponse(var code: Int, var message: String, var data: Data? = null) : Parcelable {
    data class Data(
        var imgPath: String,
        var address: String? = null, // 地址
        var nationality: String? = null, // 民族
        var name: String? = null, // 姓名
        var idNumber: String? = null, // 身份证号码
        var gender: String? = null, // 性别
        var birthday: String? = null, // 出生日期
        var textQuality: String? = "NORMAL",
        var faceQuality: String? = "NORMAL" // 人脸检测结果
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them. imgPath is asserted non-null,
         * so a parcel holding null there throws NullPointerException.
         */
        constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        /**
         * A null dest throws at the first write because of the !! assertion.
         */
        override fun writeToParcel(dest: Parcel?, flags: Int): Unit = with(dest) {
            this!!.writeString(imgPath)
            writeString(address)
            writeString(nationality)
            writeString(name)
            writeString(idNumber)
            writeString(gender)
            writeString(birthday)
            writeString(textQuality)
            writeString(faceQuality)
        }

        override fun describeContents() = 0

        override fun toString(): String =
            "Data(imgPath='$imgPath', address=$address, nationality=$nationality, name=$name, idNumber=$idNumber, gender=$gender, birthday=$birthday, textQuality='$textQuality', faceQuality='$faceQuality')"

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data = Data(source)
                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * After code and message, a nonzero int means the Data fields follow in the same parcel. A 0
     * leaves data null and reads nothing more.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readInt().takeIf { it != 0 }?.let { Data.CREATOR.createFromParcel(source) }
    )

    override fun writeToParcel(dest: Parcel?, flags: Int): Unit = with(dest) {
        this!!.writeInt(code)
        writeString(message)
        // This marker must come before the Data fields so the Parcel constructor can tell whether
        // to read them.
        if (data != null) {
            writeInt(1)
            data?.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents() = 0

    override fun toString(): String = "IdCardResponse(code=$code, message='$message', data=$data)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdCardResponse> = object : Parcelable.Creator<IdCardResponse> {
            override fun createFromParcel(source: Parcel): IdCardResponse = IdCardResponse(source)
            override fun newArray(size: Int): Array<IdCardResponse?> = arrayOfNulls(size)
        }

        /**
         * optString returns an empty string for a missing key, so every text field here is
         * non-null. For example, JSON without "address" gives address "". The "ethnic" key fills
         * nationality.
         */
        internal fun parseData(jsonObject: JSONObject, imgPath: String): Data {
            val address = jsonObject.optString("address")
            val name = jsonObject.optString("name")
            val idNumber = jsonObject.optString("idNumber")
            val nationality = jsonObject.optString("ethnic")
            val gender = jsonObject.optString("gender")
            val birthday = jsonObject.optString("birthday")
            var faceCheckResult = jsonObject.optString("face_check_result")
            // An absent or empty face_check_result falls back to "NORMAL", matching the Data
            // default. text_check_result below is handled the same way.
            if (faceCheckResult.isEmpty()) {
                faceCheckResult = "NORMAL"
            }
            var textCheckResult = jsonObject.optString("text_check_result")
            if (textCheckResult.isEmpty()) {
                textCheckResult = "NORMAL"
            }
            // The check results are passed by name; the constructor takes textQuality before
            // faceQuality.
            return Data(
                imgPath,
                address,
                nationality,
                name,
                idNumber,
                gender,
                birthday,
                textQuality = textCheckResult,
                faceQuality = faceCheckResult
            )
        }
    }
}
