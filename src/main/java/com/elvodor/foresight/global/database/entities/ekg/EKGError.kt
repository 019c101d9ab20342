/*
 * A Realm-stored error record with a numeric code and three text fields. It is written to a Parcel
 * as one int followed by three strings, and rebuilt by reading them back in that same order.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGError: RealmObject, Parcelable {

    var code: Int

    var title: String

    var message: String

    var link: String

    constructor(code:Int = 0, title:String = "", message:String = "", link:String = ""){
        this.code = code
        this.title = title
        this.message = message
        this.link = link
    }

    /**
     * Defaults to code 0 and empty strings, so no field starts as null.
     */
    constructor() : this(0, "", "", "")

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGError> =  EKGError.ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<EKGError>{
        override fun createFromParcel(parcel: Parcel): EKGError {
            // Arguments evaluate left to right, which reads code, title, message and link in write
            // order. A null string in the parcel would throw at its !!.
            return EKGError(parcel.readInt() , parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EKGError?> {
            return arrayOfNulls(size)
        }
    }
}
