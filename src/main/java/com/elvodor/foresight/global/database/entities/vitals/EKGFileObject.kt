/*
 * Realm entity with expiry, key and URL fields that can also be parcelled.
 */
package com.elvodor.foresight.global.database.entities.vitals

import android.os.Parcelable
import io.realm.RealmObject
import kotlinx.android.parcel.Parcelize

/**
 * Defaults on every parameter give the no-argument constructor that Realm needs.
 */
@Parcelize
open class EKGFileObject(
    var expires: Int = 0,
    var key: String = "",
    var url: String = ""
) : RealmObject(), Parcelable
