/*
 * A data model whose properties are filled from JSON by Gson, using the key in each
 * @SerializedName, and which can also be written to and rebuilt from an Android Parcel. Most
 * properties are nullable strings for names, images and messages; enabled and category are
 * nullable, and isTimeoutErrorRequired is a plain Boolean. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel holds only values
 * and no keys.
 */
package com.elvodor.foresight.global.parsers.smartcap.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys differ from their property names: reconnectMessage reads "reconnectingMessage"
 * and reconnectingSuccessMessage reads "reconnectSuccessMessage". The Parcel constructor passes
 * its arguments by position, so reordering these parameters also changes which value lands in
 * which property.
 */
data class SmartCap(
        @SerializedName("name")
        var name: String? = null,

        @SerializedName("displayName")
        var displayName: String? = null,

        @SerializedName("enabled")
        var enabled: Boolean? = null,

        @SerializedName("userDisplayName")
        var userDisplayName: String? = null,

        @SerializedName("image")
        var image: String? = null,

        @SerializedName("category")
        var category: Int? = null,

        @SerializedName("isTimeoutErrorRequired")
        var isTimeoutErrorRequired: Boolean = false,

        @SerializedName("introductionImage")
        var introductionImage: String? = null,

        @SerializedName("searchingImage")
        var searchingImage: String? = null,

        @SerializedName("reconnectImage")
        var reconnectImage: String? = null,

        @SerializedName("successImage")
        var successImage: String? = null,

        @SerializedName("errorImage")
        var errorImage: String? = null,

        @SerializedName("introductionMessage")
        var introductionMessage: String? = null,

        @SerializedName("searchingMessage")
        var searchingMessage: String? = null,

        @SerializedName("reconnectingMessage")
        var reconnectMessage: String? = null,

        @SerializedName("pairingMessage")
        var pairingMessage: String? = null,

        @SerializedName("pairingTipMessage")
        var pairingTipMessage: String? = null,

        @SerializedName("descriptionMessage")
        var descriptionMessage: String? = null,

        @SerializedName("descriptionTipMessage")
        var descriptionTipMessage: String? = null,

        @SerializedName("pairingSuccessMessage")
        var pairingSuccessMessage: String? = null,

        @SerializedName("repairDescriptionMessage")
        var repairDescriptionMessage: String? = null,

        @SerializedName("pairingSuccessTipMessage")
        var pairingSuccessTipMessage: String? = null,

        @SerializedName("cancelPairing")
        var cancelPairing: String? = null,

        @SerializedName("pairingErrorMessage")
        var pairingErrorMessage: String? = null,

        @SerializedName("locationErrorMessage")
        var locationErrorMessage: String? = null,

        @SerializedName("repairMessage")
        var repairMessage: String? = null,

        @SerializedName("reconnectPairingMessage")
        var reconnectPairingMessage: String? = null,

        @SerializedName("reconnectingErrorMessage")
        var reconnectingErrorMessage: String? = null,

        @SerializedName("reconnectSuccessMessage")
        var reconnectingSuccessMessage: String? = null,

        @SerializedName("cancelReconnecting")
        var cancelReconnecting: String? = null,

        @SerializedName("identifier")
        var identifier: String? = null
) : Parcelable {

        // Reads values in exactly the order writeToParcel wrote them. Arguments are evaluated left
        // to right, so each flag is read before its value. For example, enabled = false is written
        // as 1, 0; the flag 1 is non-zero, so the next 0 is read and gives false. A null enabled
        // is written as a single 0, gives null, and no second int is read.
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        // 0 means the written contents hold no file descriptors.
        override fun describeContents() = 0

        // The with block ends on a writeString call, so the function returns Unit as the interface
        // expects.
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(name)
                writeString(displayName)
                // Nullable values are written as a presence flag followed by the value
                if (enabled != null) {
                        writeInt(1)
                        // The !! is needed because a mutable var property cannot be smart-cast to
                        // non-null after the null check.
                        writeInt(if (enabled!!) 1 else 0)
                } else {
                        writeInt(0)
                }
                writeString(userDisplayName)
                writeString(image)
                // Same flag-then-value layout as enabled: a category of 7 is written as 1, 7, and
                // null is written as a single 0.
                if (category != null) {
                        writeInt(1)
                        writeInt(category!!)
                } else {
                        writeInt(0)
                }
                // Non-nullable, so it takes one int with no presence flag; the constructor reads
                // it back as readInt() != 0.
                writeInt((if (isTimeoutErrorRequired) 1 else 0))
                // Parcel.writeString accepts null and readString returns it as null, so the
                // nullable strings need no flag.
                writeString(introductionImage)
                writeString(searchingImage)
                writeString(reconnectImage)
                writeString(successImage)
                writeString(errorImage)
                writeString(introductionMessage)
                writeString(searchingMessage)
                writeString(reconnectMessage)
                writeString(pairingMessage)
                writeString(pairingTipMessage)
                writeString(descriptionMessage)
                writeString(descriptionTipMessage)
                writeString(pairingSuccessMessage)
                writeString(repairDescriptionMessage)
                writeString(pairingSuccessTipMessage)
                writeString(cancelPairing)
                writeString(pairingErrorMessage)
                writeString(locationErrorMessage)
                writeString(repairMessage)
                writeString(reconnectPairingMessage)
                writeString(reconnectingErrorMessage)
                writeString(reconnectingSuccessMessage)
                writeString(cancelReconnecting)
                // identifier is the last value. A new field must be written and read at the same
                // position in both methods, or every later value shifts.
                writeString(identifier)
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SmartCap> = object : Parcelable.Creator<SmartCap> {
                        override fun createFromParcel(source: Parcel): SmartCap = SmartCap(source)
                        // Returns an array of nulls that the framework then fills in.
                        override fun newArray(size: Int): Array<SmartCap?> = arrayOfNulls(size)
                }
        }
}
