/*
 * Stores one category entry, a display name and a manual flag, as a Realm object that can be
 * written to and rebuilt from a Parcel.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGCategoryData(
        var displayName : String = "",
        var isManual : Boolean = false
) : RealmObject(), Parcelable
{
    companion object CREATOR : Parcelable.Creator<EKGCategoryData>
    {
        override fun createFromParcel(parcel: Parcel): EKGCategoryData = EKGCategoryData(
                displayName = parcel.readString(),
                isManual = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<EKGCategoryData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.apply {
            writeString(displayName)
            writeInt(if (isManual) 1 else 0)
        }
    }
}
