/*
 * Groups a list of Insight items with a read status and two timestamps, mapped to JSON by Gson
 * names and to an Android Parcel. writeToParcel emits readStatus as an int, then both longs, then
 * a presence flag; when the list is present, a count follows and each Insight is written by its
 * own writeToParcel. The private constructor reads everything back in that same order, passing
 * each item to Insight.CREATOR.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.insights

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InsightData(
    @SerializedName("readStatus") var readStatus: Boolean = false,
    @SerializedName("modifiedDate") var modifiedDate: Long = 0,
    @SerializedName("createdDate") var createdDate: Long = 0,
    @SerializedName("insights") var insights: List<Insight>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null
        else {
            val list = ArrayList<Insight>()
            val count = parcel.readInt()
            var counter = 0
            while (counter < count) {
                list.add(
                    Insight.CREATOR.createFromParcel(parcel)
                )
                counter++
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (readStatus) 1 else 0)
        parcel.writeLong(modifiedDate)
        parcel.writeLong(createdDate)
        if (insights == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(insights!!.size)
            for (data in insights!!) {
                data.writeToParcel(parcel, flags)
            }
        }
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
