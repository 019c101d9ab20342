/*
 * Vital entry pairing an integer key with an optional message, read by Gson from key and msg and
 * made Parcelable so it can pass between Android components.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VitalData(
    @SerializedName("key")
    val key: Int = 0,

    @SerializedName("msg")
    val msg: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel: the int first, then the
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(key)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VitalData> {
        override fun createFromParcel(parcel: Parcel): VitalData {
            return VitalData(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VitalData?> {
            return arrayOfNulls(size)
        }
    }

}
