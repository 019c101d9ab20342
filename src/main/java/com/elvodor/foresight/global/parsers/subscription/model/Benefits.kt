/*
 * Holds a title and a list of benefit lines read from JSON by Gson, and implements Parcelable so
 * the pair can be passed between Android components.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Benefits(
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("benefitsList")
    var benefitsText: List<String>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeStringList(benefitsText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Benefits> = object : Parcelable.Creator<Benefits> {
            // Reads the fields in the same order that writeToParcel writes them, title string
            // first and then the list. Changing one order without the other would mix up the
            // values when read back.
            override fun createFromParcel(parcel: Parcel): Benefits = Benefits(
                parcel.readString(),
                parcel.createStringArrayList()
            )

            override fun newArray(size: Int): Array<Benefits?> = arrayOfNulls(size)
        }
    }
}
