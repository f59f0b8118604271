/*
 * Carries a face comparison result as a status code plus an optional verdict, score and face
 * bitmap, passed between Android components as a Parcelable. At each level a 1 or 0 flag is
 * written before an optional nested object. Each CREATOR reads fields in exactly the order they
 * were written, so a new field must go in at the same position on both sides.
 */
package com.pelnerex.ai.sdk.msaiserversdk.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class FaceCompareResponse(
    val code: Int,
    val data: Data? = null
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
        val CREATOR = object : Parcelable.Creator<FaceCompareResponse> {
            override fun createFromParcel(parcel: Parcel): FaceCompareResponse {
                // Arguments are evaluated left to right, so the code is read before the presence
                // flag, matching the write order.
                return FaceCompareResponse(
                    parcel.readInt(),
                    if (parcel.readInt() != 0) Data.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<FaceCompareResponse?> {
                return arrayOfNulls(size)
            }

        }
    }


    data class Data(
        val isSamePerson: Boolean,
        val score: Double,
        var face: Bitmap? = null,
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The boolean is stored as an Int, 1 for true and 0 for false; reading treats any
            // non-zero value as true.
            parcel.writeInt(if (isSamePerson) 1 else 0)
            parcel.writeDouble(score)
            // presence flag followed by the bitmap
            val currentFace = face
            if (currentFace != null) {
                parcel.writeInt(1)
                currentFace.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    parcel.readInt() != 0,
                    parcel.readDouble(),
                    if (parcel.readInt() != 0) Bitmap.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
