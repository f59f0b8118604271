/*
 * An immutable settings value that nests an OCRTheme and can be created three ways: with the
 * constructor and its defaults, through Builder, or read back from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order. The
 * theme goes first, and its own write and read methods produce and consume its part of the stream
 * inline. Booleans are stored as ints.
 */
package com.pelnerex.ai.ocr.standard.model

import android.os.Parcel
import android.os.Parcelable

data class OCRConfig @JvmOverloads constructor(
        val ocrTheme: OCRTheme = OCRTheme.Builder().build(),
        val isShowAlbum: Boolean = false,
        val isDistanceControl: Boolean = true,
        val distanceThreshold: Float = 0.4F,
        val isLeanAngleControl: Boolean = true,
        val leanAngleThreshold: Int = 5,
        val ocrPicPath: String? = null
) : Parcelable {


    /**
     * Starts from the same defaults as the constructor, so `Builder().build()` equals
     * `OCRConfig()`.
     */
    class Builder {
        private var ocrTheme: OCRTheme = OCRTheme.Builder().build()
        private var isShowAlbum: Boolean = false
        private var isDistanceControl: Boolean = true
        private var distanceThreshold: Float = 0.4F
        private var isLeanAngleControl: Boolean = true
        private var leanAngleThreshold: Int = 5
        private var ocrPicPath: String? = null

        fun ocrTheme(value: OCRTheme) = apply { this.ocrTheme = value }

        fun isShowAlbum(value: Boolean) = apply { this.isShowAlbum = value }

        fun isDistanceControl(value: Boolean) = apply { this.isDistanceControl = value }

        fun distanceThreshold(value: Float) = apply { this.distanceThreshold = value }

        fun isLeanAngleControl(value: Boolean) = apply { this.isLeanAngleControl = value }

        fun leanAngleThreshold(value: Int) = apply { this.leanAngleThreshold = value }

        /**
         * Takes only a non-null String, so once a path is set, the builder cannot reset it to
         * null.
         */
        fun ocrPicPath(value: String) = apply { this.ocrPicPath = value }

        /**
         * Arguments are passed by position, so they must stay in the constructor's parameter
         * order.
         */
        fun build() = OCRConfig(
                ocrTheme, isShowAlbum, isDistanceControl, distanceThreshold, isLeanAngleControl, leanAngleThreshold, ocrPicPath
        )
    }


    /**
     * The flags argument is ignored, and the theme is always written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The theme is written inline, without a class name header
        ocrTheme.writeToParcel(parcel, 0)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (isShowAlbum) 1 else 0)
        parcel.writeInt(if (isDistanceControl) 1 else 0)
        parcel.writeFloat(distanceThreshold)
        parcel.writeInt(if (isLeanAngleControl) 1 else 0)
        parcel.writeInt(leanAngleThreshold)
        // writeString accepts null, and readString on the other side returns null for it.
        parcel.writeString(ocrPicPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR is exposed to Java as the static CREATOR field that
     * Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<OCRConfig> {
        override fun createFromParcel(parcel: Parcel): OCRConfig {
            // Kotlin evaluates arguments left to right, so the reads happen in write order: the
            // whole theme first, then four ints and a float in their slots, then the path.
            return OCRConfig(
                    OCRTheme.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OCRConfig?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Lists all seven properties, and prints the theme through OCRTheme's data-class toString.
     */
    override fun toString(): String {
        return "OCRConfig(ocrTheme=$ocrTheme, isShowAlbum=$isShowAlbum, isDistanceControl=$isDistanceControl, distanceThreshold=$distanceThreshold, isLeanAngleControl=$isLeanAngleControl, leanAngleThreshold=$leanAngleThreshold, ocrPicPath=$ocrPicPath)"
    }

}
