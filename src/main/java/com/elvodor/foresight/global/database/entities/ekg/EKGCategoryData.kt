/*
 * A Realm-stored category entry, made of a display name and a manual flag, that can be written to
 * a Parcel and rebuilt from it.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGCategoryData: RealmObject, Parcelable {

    var displayName: String

    var isManual: Boolean

    constructor(displayName:String = "",isManual:Boolean = false){
        this.displayName = displayName
        this.isManual = isManual
    }

    constructor() : this("", false)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        // The flag is sent as the int 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isManual) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGCategoryData> =  EKGCategoryData.ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<EKGCategoryData>{
        override fun createFromParcel(parcel: Parcel): EKGCategoryData {
            // Fields are read in write order. displayName is never written as null, so the !!
            // throws only if the parcel is out of step with writeToParcel.
            return EKGCategoryData(parcel.readString()!! , parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EKGCategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
