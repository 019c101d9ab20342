/*
 * Holds a week's reward points, read from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and createFromParcel must handle the six fields in the same order and
 * with the same flag-then-value encoding. The nested RewardsMap writes and reads its own fields
 * through its own writeToParcel and CREATOR.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The JSON key for weeklyMaxPoints starts with a capital W, and Gson matches keys by exact case.
 */
data class WeeklyRewards(
    @SerializedName("date")
    var date: Long?=null,

    @SerializedName("totalPointsEarned")
    var totalPointsEarned: Long?=null,

    @SerializedName("rewardsMap")
    var rewardsMap: RewardsMap?=null,

    @SerializedName("modifiedDate")
    var modifiedDate: Long?=null,

    @SerializedName("WeeklyMaxPoints")
    var weeklyMaxPoints: Long?=null,

    @SerializedName("timeZone")
    var timeZone: Long?=null
) : Parcelable {

    // Each value is preceded by a presence flag: 1 when written, 0 when null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets Kotlin smart-cast it to a non-null Long for writeLong.
        val date = this.date
        if (date != null) {
            parcel.writeInt(1)
            parcel.writeLong(date)
        } else {
            parcel.writeInt(0)
        }
        val totalPointsEarned = this.totalPointsEarned
        if (totalPointsEarned != null) {
            parcel.writeInt(1)
            parcel.writeLong(totalPointsEarned)
        } else {
            parcel.writeInt(0)
        }
        val rewardsMap = this.rewardsMap
        if (rewardsMap != null) {
            parcel.writeInt(1)
            // RewardsMap writes its fields inline into the same parcel, so they sit between this
            // flag and the modifiedDate flag.
            rewardsMap.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val modifiedDate = this.modifiedDate
        if (modifiedDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(modifiedDate)
        } else {
            parcel.writeInt(0)
        }
        val weeklyMaxPoints = this.weeklyMaxPoints
        if (weeklyMaxPoints != null) {
            parcel.writeInt(1)
            parcel.writeLong(weeklyMaxPoints)
        } else {
            parcel.writeInt(0)
        }
        val timeZone = this.timeZone
        if (timeZone != null) {
            parcel.writeInt(1)
            parcel.writeLong(timeZone)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * mechanism requires.
     */
    companion object CREATOR : Parcelable.Creator<WeeklyRewards> {
        override fun createFromParcel(parcel: Parcel): WeeklyRewards {
            // Arguments are evaluated left to right, so the reads follow the write order: a null
            // date leaves only its 0 flag, and the next readInt reads the totalPointsEarned flag.
            return WeeklyRewards(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) RewardsMap.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<WeeklyRewards?> {
            return arrayOfNulls(size)
        }
    }


}
