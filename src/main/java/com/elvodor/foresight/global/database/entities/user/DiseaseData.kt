/*
 * Realm-stored pair of a string key and an integer value; both start null.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class DiseaseData : RealmObject() {

    var key: String? = null
    var value: Int? = null
}
