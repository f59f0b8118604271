/*
 * Holds four connection settings as non-null strings: a base URL, an app key, an app secret and a
 * public key. They are passed between Android components as a Parcelable and written and read in
 * the same fixed order.
 */
package com.pelnerex.ai.ocr.standard.model

import android.os.Parcel
import android.os.Parcelable

data class InitData(

    val baseUrl : String,
    val appKey: String,
    val appSecret :String,
    val publicKey: String
):Parcelable {
    /**
     * Each field is asserted non-null, so a parcel with a null string in any slot throws
     * NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) = with(dest) {
        this!!.writeString(baseUrl)
        writeString(appKey)
        writeString(appSecret)
        writeString(publicKey)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InitData> = object : Parcelable.Creator<InitData> {
            override fun createFromParcel(source: Parcel): InitData = InitData(source)
            override fun newArray(size: Int): Array<InitData?> = arrayOfNulls(size)
        }
    }
}
