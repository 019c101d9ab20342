/*
 * Holds one EKG recording's settings as a Realm-stored object that can also travel through an
 * Android Parcel. writeToParcel writes deviceType as a string, then for each of the six nullable
 * Int settings a marker int (1 when set, 0 when null) followed by the value only when set.
 * RecordingConfigurationCreator reads the same sequence back in the same order, so any field
 * added, removed or reordered must change both sides together.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGRecordingConfiguration(
    var deviceType: String? = null,
    var leadsConfig: Int? = null,
    var filterType: Int? = null,
    var maxDuration: Int? = null,
    var resetDuration: Int? = null,
    var frequency: Int? = null,
    var sampleRate: Int? = null
) : RealmObject(), Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EKGRecordingConfiguration> = RecordingConfigurationCreator()
    }
    class RecordingConfigurationCreator : Parcelable.Creator<EKGRecordingConfiguration> {
        override fun createFromParcel(`in`: Parcel): EKGRecordingConfiguration {
            // Kotlin evaluates arguments left to right, so each marker is read just before its
            // value. For example, a null leadsConfig was written as a single 0, so the reader gets
            // null and does not read a value int.
            return EKGRecordingConfiguration(
                `in`.readString(),
                if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                if (`in`.readInt() != 0) {`in`.readInt()} else {null}
            )
        }

        override fun newArray(size: Int): Array<EKGRecordingConfiguration?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Returning 0 declares that the written contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceType)

        // The !! is needed because Kotlin cannot smart-cast a mutable property of an open class
        // after the null check.
        if (leadsConfig != null) {
            parcel.writeInt(1)
            parcel.writeInt(leadsConfig!!)
        } else {
            parcel.writeInt(0)
        }

        if (filterType != null) {
            parcel.writeInt(1)
            parcel.writeInt(filterType!!)
        } else {
            parcel.writeInt(0)
        }

        if (maxDuration != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxDuration!!)
        } else {
            parcel.writeInt(0)
        }

        if (resetDuration != null) {
            parcel.writeInt(1)
            parcel.writeInt(resetDuration!!)
        } else {
            parcel.writeInt(0)
        }

        if (frequency != null) {
            parcel.writeInt(1)
            parcel.writeInt(frequency!!)
        } else {
            parcel.writeInt(0)
        }

        if (sampleRate != null) {
            parcel.writeInt(1)
            parcel.writeInt(sampleRate!!)
        } else {
            parcel.writeInt(0)
        }
    }
}
