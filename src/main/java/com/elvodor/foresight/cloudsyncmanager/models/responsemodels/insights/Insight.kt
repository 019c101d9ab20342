/*
 * Holds one insight message, mapped to JSON by its Gson field names and flattened into an Android
 * Parcel so it can be carried inside InsightData. writeToParcel and the private Parcel constructor
 * must agree on field order, and CREATOR is the entry point that rebuilds an instance.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Insight(
    @SerializedName("messageId") var messageId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("type") var type: String? = "0",
    @SerializedName("typeCode") var typeCode: Int? = null,
    @SerializedName("frequency") var frequency: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. For typeCode the flag is read first,
     * so flag 0 gives null, while flag 1 followed by 7 gives 7.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(type)
        // A presence flag precedes the nullable typeCode
        val code = typeCode
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        parcel.writeString(frequency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Insight> {
        override fun createFromParcel(parcel: Parcel): Insight {
            return Insight(parcel)
        }

        override fun newArray(size: Int): Array<Insight?> {
            return arrayOfNulls(size)
        }
    }

}
