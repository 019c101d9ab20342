/*
 * Gson model of a points entry with measurement counts and points, made parcelable for Android.
 * writeToParcel and CREATOR.createFromParcel share one int layout and must change together.
 * containsData tells whether any optional value arrived.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PointsData(
    @SerializedName("measurementCount")
    var measurementCount: Int? = null,

    @SerializedName("measurementRequiredCount")
    var measurementRequiredCount: Int,

    @SerializedName("pointsEarned")
    var pointsEarned: Int? = null,

    @SerializedName("maxPoints")
    var maxPoints: Int? = null
) : Parcelable {

    /**
     * This ignores measurementRequiredCount, which is non-null and so shows nothing about whether
     * data came back.
     */
    fun containsData(): Boolean {
        return maxPoints != null || measurementCount != null || pointsEarned != null
    }


    /**
     * The layout is count flag and value, required count, points flag and value, then max flag and
     * value. E.g. count 3, required 5, points null and max 10 write 1, 3, 5, 0, 1, 10.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable values are written with a presence flag in front
        val measurementCount = this.measurementCount
        if (measurementCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(measurementCount)
        } else {
            parcel.writeInt(0)
        }
        // This value is non-null, so it is written bare, with no flag.
        parcel.writeInt(measurementRequiredCount)
        val pointsEarned = this.pointsEarned
        if (pointsEarned != null) {
            parcel.writeInt(1)
            parcel.writeInt(pointsEarned)
        } else {
            parcel.writeInt(0)
        }
        val maxPoints = this.maxPoints
        if (maxPoints != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxPoints)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointsData> {
        override fun createFromParcel(parcel: Parcel): PointsData {
            // Values are read in write order; a zero flag yields null without reading a value.
            return PointsData(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<PointsData?> {
            return arrayOfNulls(size)
        }
    }
}
