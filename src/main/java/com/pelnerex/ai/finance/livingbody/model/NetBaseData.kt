/*
 * Bundles an app key, secret, public key and base URL so they can pass between Android components
 * inside a Parcel.
 */
package com.pelnerex.ai.finance.livingbody.model

import android.os.Parcel
import android.os.Parcelable

data class NetBaseData(
       val appKey:String,
       val appSecret:String,
       val publicKey:String,
       val baseUrl: String):Parcelable {
       /**
        * Reads the strings in exactly the order writeToParcel writes them. Reordering either side
        * silently swaps fields, and !! throws if a slot holds null.
        */
       constructor(parcel: Parcel) : this(
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!) {
       }

       override fun writeToParcel(parcel: Parcel, flags: Int) {
              parcel.writeString(appKey)
              parcel.writeString(appSecret)
              parcel.writeString(publicKey)
              parcel.writeString(baseUrl)
       }

       override fun describeContents(): Int {
              return 0
       }

       companion object CREATOR : Parcelable.Creator<NetBaseData> {
              override fun createFromParcel(parcel: Parcel): NetBaseData {
                     return NetBaseData(parcel)
              }

              override fun newArray(size: Int): Array<NetBaseData?> {
                     return arrayOfNulls(size)
              }
       }
}
