/*
 * Defines how to write values of type T to an Android Parcel and read them back.
 */
package app.parcel

import android.os.Parcel

interface ParcelSerializer<T> {

    fun readFromParcel(parcel: Parcel): T

    fun writeToParcel(value: T, parcel: Parcel, flags: Int)

}
