/*
 * Adapts a RealmList to the Parceler interface used for parcelize code generation. Implementers
 * supply only the element class; create and write delegate to the Parcel list helpers, so the
 * layout matches readRealmList/writeRealmList.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmModel
import kotlinx.android.parcel.Parceler

interface RealmListParcelable<T>: Parceler<RealmList<T>?>
        where T: RealmModel, T: Parcelable {

    /**
     * The returned class provides the class loader that readRealmList uses for each element.
     */
    fun getElementClass(): Class<T>

    override fun create(parcel: Parcel): RealmList<T>? {
        return parcel.readRealmList(getElementClass())
    }

    override fun RealmList<T>?.write(parcel: Parcel, flags: Int) {
        parcel.writeRealmList(this)
    }

    /**
     * serialize and writeToParcel both call the same write extension, so their output is
     * identical.
     */
    fun serialize(list: RealmList<T>?, parcel: Parcel, flags: Int) = list.write(parcel, flags)

    fun writeToParcel(list: RealmList<T>?, parcel: Parcel, flags: Int) = list.write(parcel, flags)

    /**
     * Reads back what write produced, returning null when the list was written as null.
     */
    fun readFromParcel(parcel: Parcel): RealmList<T>? = create(parcel)
}
