/*
 * Holds one introduction message, a description and an image string, parsed by Gson and parceled
 * as two strings in that order.
 */
package com.elvodor.foresight.utility.parser.models.ekgsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonName

data class EKGIntroductionMessage(
    @field:JsonName("description") val description: String,
    @field:JsonName("image") val image: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<EKGIntroductionMessage> {
        /**
         * Reads description and then image, matching the write order. Either !! throws if that
         * string was null.
         */
        override fun createFromParcel(parcel: Parcel): EKGIntroductionMessage =
            EKGIntroductionMessage(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<EKGIntroductionMessage?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGIntroductionMessage> = Creator()
    }
}
