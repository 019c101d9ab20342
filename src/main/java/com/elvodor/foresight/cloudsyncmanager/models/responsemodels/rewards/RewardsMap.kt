/*
 * Carries eight PointsData entries and one RewardsOneTime value, read from JSON and passed through
 * Android Parcels. writeToParcel writes the nine fields in declaration order.
 * CREATOR.createFromParcel reads them back in that same order as positional constructor arguments.
 * Adding, removing or reordering a field therefore means changing both sides.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

data class RewardsMap(
 @field:c_2("bp")
 var bp: PointsData? = null,
 @field:c_2("activity")
 var activity: PointsData? = null,
 @field:c_2("weight")
 var weight: PointsData? = null,
 @field:c_2("medicationTrack")
 var medicationTrack: PointsData? = null,
 @field:c_2("premiumReports")
 var premiumReports: PointsData? = null,
 @field:c_2("sleep")
 var sleep: PointsData? = null,
 @field:c_2("appOpened")
 var appOpened: PointsData? = null,
 @field:c_2("ekg")
 var ekg: PointsData? = null,
 @field:c_2("rewardsOneTime")
 var rewardsOneTime: RewardsOneTime? = null
) : Parcelable {

    // Each value is preceded by a presence flag: 0 for null, 1 when the value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each property is copied to a local so the null check smart-casts it; a var property
        // could change between the check and the call.
        val bp = this.bp
        if (bp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its fields straight into this parcel, so the reader must
            // call PointsData.CREATOR.createFromParcel on that same parcel at this position.
            bp.writeToParcel(parcel, flags)
        }
        val activity = this.activity
        if (activity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            activity.writeToParcel(parcel, flags)
        }
        val weight = this.weight
        if (weight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            weight.writeToParcel(parcel, flags)
        }
        val medicationTrack = this.medicationTrack
        if (medicationTrack == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            medicationTrack.writeToParcel(parcel, flags)
        }
        val premiumReports = this.premiumReports
        if (premiumReports == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            premiumReports.writeToParcel(parcel, flags)
        }
        val sleep = this.sleep
        if (sleep == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sleep.writeToParcel(parcel, flags)
        }
        val appOpened = this.appOpened
        if (appOpened == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appOpened.writeToParcel(parcel, flags)
        }
        val ekg = this.ekg
        if (ekg == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ekg.writeToParcel(parcel, flags)
        }
        // rewardsOneTime is written last to match the final constructor argument read by CREATOR.
        val rewardsOneTime = this.rewardsOneTime
        if (rewardsOneTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rewardsOneTime.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<RewardsMap> {
        override fun createFromParcel(parcel: Parcel): RewardsMap {
            // Arguments are evaluated left to right, so each flag is read just before its value; a
            // flag of 0 gives null. For example, if only weight was set, the reader sees flags 0,
            // 0, 1, then weight's data, then six more 0 flags.
            return RewardsMap(
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) RewardsOneTime.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<RewardsMap?> {
            return arrayOfNulls(size)
        }
    }
}
