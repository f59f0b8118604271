/*
 * Holds four connection settings as non-null strings and carries them through a Parcel.
 * writeToParcel writes them in declaration order, and CREATOR reads them back in that same order,
 * so the two must change together.
 */
package com.pelnerex.ai.sdk.msaiserversdk.model

import android.os.Parcel
import android.os.Parcelable

data class NetBaseData(
    val appKey: String,
    val appSecret: String,
    val publicKey: String,
    val baseUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(appKey)
            writeString(appSecret)
            writeString(publicKey)
            writeString(baseUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetBaseData> = object : Parcelable.Creator<NetBaseData> {
            override fun createFromParcel(parcel: Parcel): NetBaseData {
                // The !! operators throw a NullPointerException if any string read back is null,
                // for example when the parcel was written in a different order or by other code.
                return NetBaseData(
                    parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NetBaseData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
