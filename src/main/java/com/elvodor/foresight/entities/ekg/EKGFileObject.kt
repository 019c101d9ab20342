/*
 * Holds an expiry number, a key and a URL as a Realm object that can be written to and rebuilt
 * from a Parcel.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGFileObject(
        var expires : Int = 0,
        var key : String = "",
        var url : String = ""
) : RealmObject(), Parcelable
{
    companion object CREATOR : Parcelable.Creator<EKGFileObject>
    {
        /**
         * Reads the int first, then key and url, the same order writeToParcel writes them;
         * changing one side alone misaligns every later field.
         */
        override fun createFromParcel(parcel: Parcel): EKGFileObject = EKGFileObject(
                expires = parcel.readInt(),
                key = parcel.readString(),
                url = parcel.readString()
        )

        override fun newArray(size: Int): Array<EKGFileObject?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.apply {
            writeInt(expires)
            writeString(key)
            writeString(url)
        }
    }
}
