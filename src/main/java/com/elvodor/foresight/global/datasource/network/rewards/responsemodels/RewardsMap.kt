/*
 * Holds the server's per-category reward data, which Gson fills from the JSON keys in the
 * annotations: eight PointsData categories and one RewardsOneTime block, each of which may be
 * absent and so null. Parcelable lets an instance be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same declared order,
 * since the parcel has no field names, only a run of flags and nested data. CREATOR builds
 * instances through that constructor.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RewardsMap(
    @SerializedName("bp")
    var  bp: PointsData? = null,
    @SerializedName("activity")
    var  activity: PointsData? = null,
    @SerializedName("weight")
    var  weight: PointsData? = null,
    @SerializedName("medicationTrack")
    var  medicationTrack: PointsData? = null,
    @SerializedName("premiumReports")
    var  premiumReports: PointsData? = null,
    @SerializedName("sleep")
    var sleep: PointsData? = null,
    @SerializedName("appOpened")
    var appOpened: PointsData? = null,
    @SerializedName("ekg")
    var ekg: PointsData? = null,
    @SerializedName("rewardsOneTime")
    var rewardsOneTime: RewardsOneTime? = null): Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each readInt consumes one
     * presence flag, so reordering a line on either side shifts every later field and breaks the
     * read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) PointsData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) RewardsOneTime.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    // Each nullable field is written after a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The fields are mutable properties, so Kotlin cannot smart-cast them after the null
        // check, and the !! reads below are needed.
        if (bp != null) {
            parcel.writeInt(1)
            bp!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (activity != null) {
            parcel.writeInt(1)
            activity!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (weight != null) {
            parcel.writeInt(1)
            weight!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (medicationTrack != null) {
            parcel.writeInt(1)
            medicationTrack!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (premiumReports != null) {
            parcel.writeInt(1)
            premiumReports!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (sleep != null) {
            parcel.writeInt(1)
            sleep!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (appOpened != null) {
            parcel.writeInt(1)
            appOpened!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (ekg != null) { parcel.writeInt(1)
            ekg!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The write goes through RewardsOneTime's own writeToParcel, while the read uses
        // RewardsOneTime.CREATOR, so those two must stay in step.
        if (rewardsOneTime != null) { parcel.writeInt(1)
            rewardsOneTime!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardsMap> {
        /**
         * Delegates to the Parcel constructor, which reads the flag and data pairs.
         */
        override fun createFromParcel(parcel: Parcel): RewardsMap {
            return RewardsMap(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for example size 3 gives three null
         * slots.
         */
        override fun newArray(size: Int): Array<RewardsMap?> {
            return arrayOfNulls(size)
        }
    }
}
