/*
 * Holds insight entries with a read flag and created and modified timestamps, and can be carried
 * in an Android Parcel.
 */
package com.elvodor.foresight.global.datasource.network.insights.responsemodels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InsightData(
        @SerializedName("readStatus") var readStatus: Boolean = false,
        @SerializedName("modifiedDate") var modifiedDate: Long = 0,
        @SerializedName("createdDate") var createdDate: Long = 0,
        @SerializedName("insights" ) var insights : MutableList<Insight>? = null
) : Parcelable {
    // The insights list is not written to the parcel
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readLong(),
        null
    )

    /**
     * Writes readStatus as a byte, then modifiedDate, then createdDate. The parcel constructor
     * reads them back in exactly this order, so reordering either side mixes up the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is written as 1 and false as 0, and the reader treats any non-zero byte as true.
        parcel.writeByte(if (readStatus) 1 else 0)
        parcel.writeLong(modifiedDate)
        parcel.writeLong(createdDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsightData> {
        override fun createFromParcel(parcel: Parcel): InsightData {
            return InsightData(parcel)
        }

        override fun newArray(size: Int): Array<InsightData?> {
            return arrayOfNulls(size)
        }
    }
}
