/*
 * Holds eleven display settings, each nullable, where null means not set. Builder collects them
 * and build passes them to the constructor. The Parcel layout writes the two strings directly,
 * because writeString keeps null. Every other value gets an int presence flag, followed by the
 * value only when it is present. createFromParcel reads the same sequence, so each flag is read
 * just before its value. OCRConfig writes and reads this layout inline in its own parcel.
 */
package com.pelnerex.ai.ocr.standard.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor has no defaults, so building one directly needs all eleven arguments.
 */
data class OCRTheme(
        val titleText: String?,
        val titleColor: Int?,
        val titleSize: Float?,
        val tipText: String?,
        val tipTextSize: Float?,
        val tipTextColor: Int?,
        val backDrawable: Int?,
        val flashDrawable: Int?,
        val isShowFlash: Boolean?,
        val colorPrimaryDark: Int?,
        val colorMask: Int?
) : Parcelable {

    /**
     * All fields start as null, so `Builder().build()` gives an all-null theme, which OCRConfig
     * uses as its default. The setters take non-null values, so a field cannot be cleared back to
     * null here.
     */
    class Builder {
        private var titleText: String? = null
        private var titleColor: Int? = null
        private var titleSize: Float? = null
        private var tipText: String? = null
        private var tipTextSize: Float? = null
        private var tipTextColor: Int? = null
        private var backDrawable: Int? = null
        private var flashDrawable: Int? = null
        private var isShowFlash: Boolean? = null
        private var colorPrimaryDark: Int? = null
        private var colorMask: Int? = null

        fun titleText(value: String) = apply { this.titleText = value }
        fun titleColor(value: Int) = apply { this.titleColor = value }
        fun titleSize(value: Float) = apply { this.titleSize = value }
        fun tipText(value: String) = apply { this.tipText = value }
        fun tipTextSize(value: Float) = apply { this.tipTextSize = value }
        fun tipTextColor(value: Int) = apply { this.tipTextColor = value }
        fun backDrawable(value: Int) = apply { this.backDrawable = value }
        fun flashDrawable(value: Int) = apply { this.flashDrawable = value }
        fun isShowFlash(value: Boolean) = apply { this.isShowFlash = value }
        fun colorPrimaryDark(value: Int) = apply { this.colorPrimaryDark = value }
        fun colorMask(value: Int) = apply { this.colorMask = value }

        /**
         * Positional: the argument order must match the constructor's parameter order.
         */
        fun build() = OCRTheme(
                titleText, titleColor, titleSize, tipText, tipTextSize, tipTextColor, backDrawable,
                flashDrawable, isShowFlash, colorPrimaryDark, colorMask
        )
    }

    /**
     * A present value takes two ints, for example titleColor = 5 is written as 1 then 5. A null
     * takes only the single 0, so the reader must check each flag before it reads a value. Any
     * change to this order must also be made in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
        parcel.writeString(titleText)
        if (titleColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(titleColor!!)
        } else {
            parcel.writeInt(0)
        }
        if (titleSize != null) {
            parcel.writeInt(1)
            parcel.writeFloat(titleSize!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tipText)
        if (tipTextSize != null) {
            parcel.writeInt(1)
            parcel.writeFloat(tipTextSize!!)
        } else {
            parcel.writeInt(0)
        }
        if (tipTextColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(tipTextColor!!)
        } else {
            parcel.writeInt(0)
        }
        if (backDrawable != null) {
            parcel.writeInt(1)
            parcel.writeInt(backDrawable!!)
        } else {
            parcel.writeInt(0)
        }
        if (flashDrawable != null) {
            parcel.writeInt(1)
            parcel.writeInt(flashDrawable!!)
        } else {
            parcel.writeInt(0)
        }
        // When present, this field takes two ints: the flag 1, then 1 or 0 for the Boolean itself.
        if (isShowFlash != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isShowFlash!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (colorPrimaryDark != null) {
            parcel.writeInt(1)
            parcel.writeInt(colorPrimaryDark!!)
        } else {
            parcel.writeInt(0)
        }
        if (colorMask != null) {
            parcel.writeInt(1)
            parcel.writeInt(colorMask!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exposed as the static CREATOR field. OCRConfig also calls it directly to read a nested
     * theme.
     */
    companion object CREATOR : Parcelable.Creator<OCRTheme> {
        override fun createFromParcel(parcel: Parcel): OCRTheme {
            // Arguments are evaluated left to right, so each `readInt() != 0` flag check runs just
            // before its value read. If a flag is 0, the value read is skipped and the next flag
            // follows immediately.
            return OCRTheme(
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Creates an array of the requested size with every element set to null.
         */
        override fun newArray(size: Int): Array<OCRTheme?> {
            return arrayOfNulls(size)
        }
    }
}
