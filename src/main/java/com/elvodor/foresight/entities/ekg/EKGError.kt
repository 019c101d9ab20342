/*
 * Holds an error's numeric code and three text fields as a Parcelable Realm object, written and
 * read in the order code, title, message, link.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGError(
        var code : Int = 0,
        var title : String = "",
        var message : String = "",
        var link : String = ""
) : RealmObject(), Parcelable
{
    companion object CREATOR : Parcelable.Creator<EKGError>
    {
        /**
         * The int is read first and then the three strings, following writeToParcel's order;
         * reordering only one side shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): EKGError = EKGError(
                code = parcel.readInt(),
                title = parcel.readString(),
                message = parcel.readString(),
                link = parcel.readString()
        )

        override fun newArray(size: Int): Array<EKGError?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.apply {
            writeInt(code)
            writeString(title)
            writeString(message)
            writeString(link)
        }
    }
}
