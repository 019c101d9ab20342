/*
 * A weekday entry with its label, lowercase day name and selected flag, made Parcelable so it can
 * be put into a Bundle or Intent.
 */
package com.elvodor.foresight.global.utils.uicomponents.weekview

import android.os.Parcel
import android.os.Parcelable

data class WeekViewData(val displayText: String, val day: String, var isSelected: Boolean): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayText)
        parcel.writeString(day)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeekViewData> {
        override fun createFromParcel(parcel: Parcel): WeekViewData {
            // Reads the fields in the order writeToParcel wrote them and turns the int back into a
            // Boolean; a null string throws.
            return WeekViewData(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WeekViewData?> {
            return arrayOfNulls(size)
        }
    }
}
