/*
 * Carries a face-comparison result code and optional score data through an Android Parcel.
 * writeToParcel writes the code, then a presence flag, then the Data fields. The Parcel
 * constructor reads them back in the same order, so the two must change together or values will
 * shift. Data stores each Boolean as an int followed by its Double score. The companion CREATOR
 * objects are what Android calls to rebuild instances and arrays.
 */
package com.pelnerex.ai.finance.livingbody.model

import android.os.Parcel
import android.os.Parcelable

data class FaceCompareResponse(
               val code: Int,
               val data: Data? = null):Parcelable {
              /**
               * The code comes first, then the presence flag. A nonzero flag such as 1 makes Data
               * parse the four values after it. A 0 leaves data null and reads nothing more.
               */
              constructor(parcel: Parcel):this(
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.let { Data.CREATOR.createFromParcel(parcel) }
       )
       override fun describeContents() = 0
       override fun writeToParcel(parcel: Parcel, flags: Int) {
              parcel.writeInt(code)
                     // 1 marks a following Data entry, 0 marks none
                     if (data != null) {
                            parcel.writeInt(1)
                            data.writeToParcel(parcel, 0)
                     } else {
                            parcel.writeInt(0)
                     }
              }


              data class Data(
                     val isSelf: Boolean,
                     val selfScore: Double,
                     val isNotRemake: Boolean,
                     val remakeScore:Double
              ) : Parcelable {

                     /**
                      * takeIf yields null for 0, which the elvis turns into false, so any nonzero
                      * int decodes as true. The read order must mirror writeToParcel below.
                      */
                     constructor(parcel: Parcel):this(
                            parcel.readInt().takeIf { it != 0 }?.let { true } ?: false,
                            parcel.readDouble(),
                            parcel.readInt().takeIf { it != 0 }?.let {true }?:false,
                            parcel.readDouble()
                     )

                     override fun describeContents() = 0

                     override fun writeToParcel(parcel: Parcel, flags: Int) {
                            parcel.writeInt(if (isSelf) 1 else 0)
                            parcel.writeDouble(selfScore)
                            parcel.writeInt(if (isNotRemake) 1 else 0)
                            parcel.writeDouble(remakeScore)
                     }

                     companion object CREATOR : Parcelable.Creator<Data> {
                            override fun createFromParcel(parcel: Parcel): Data {
                                   return Data(parcel)
                            }

                            override fun newArray(size: Int): Array<Data?> {
                                   return  arrayOfNulls(size)
                            }
                     }

              }

       companion object {
              @JvmField val CREATOR: Parcelable.Creator<FaceCompareResponse> = object : Parcelable.Creator<FaceCompareResponse> {
                     override fun createFromParcel(source: Parcel): FaceCompareResponse = FaceCompareResponse(source)
                     override fun newArray(size: Int): Array<FaceCompareResponse?> = arrayOfNulls(size)
              }
       }
}
