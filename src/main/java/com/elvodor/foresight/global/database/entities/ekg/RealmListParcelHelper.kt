/*
 * Provides paired Parcel extensions that encode and decode a nullable RealmList of parcelable
 * Realm objects. readRealmList expects exactly the sequence writeRealmList produces.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmModel

// Layout: a presence flag, then the size and each element as a Parcelable
fun <T> Parcel.readRealmList(clazz: Class<T>, ): RealmList<T>? where T: RealmModel, T: Parcelable {
    // Any positive flag counts as present, though the writer only emits 0 or 1. A size of 0 yields
    // an empty list, not null.
    val realmList: RealmList<T>? = if (readInt() > 0) {
        val tempList = RealmList<T>()
        val size = readInt()
        for (i in 0 until size) {
            // The element class's loader lets readParcelable find that type's CREATOR.
            tempList.add(readParcelable(clazz.classLoader))
        }

        tempList
    } else {
        null
    }

    return realmList
}

fun <T> Parcel.writeRealmList(dest: RealmList<T>?, ) where T: RealmModel, T: Parcelable {
    writeInt(if (dest == null) 0 else 1)
    if (dest != null) {
        writeInt(dest.size)
        for (item in dest) {
            writeParcelable(item, 0)
        }
    }
}
