/*
 * Parcelable vital option with value equality over all four fields.
 */
package com.elvodor.foresight.modules.views.careteam.model

import android.os.Parcel
import android.os.Parcelable

class VitalOption(
    var active: Int = 1,
    var enabled: Int = 0,
    var title: String = "",
    var type: String = ""
) : Parcelable {


    /**
     * Field order here must match createFromParcel exactly: active, enabled, title, type;
     * reordering either side swaps values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(active)
        parcel.writeInt(enabled)
        parcel.writeString(title)
        parcel.writeString(type)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses is, so subclasses can compare equal, unlike CareTeamMemberViewModel's exact class
        // check.
        if (other !is VitalOption) return false

        // Only consider an item equal if all four properties match
        return active == other.active && enabled == other.enabled &&
                title == other.title  && type == other.type
    }

    /**
     * Combines the same four fields as equals with multiplier 31, keeping equal objects on equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = active.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VitalOption> {
        override fun createFromParcel(parcel: Parcel): VitalOption {
            return VitalOption(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VitalOption?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "CareTeamVitalOptionViewModel(active=$active, enabled=$enabled, title=$title, type=$type)"
    }


}
