/*
 * Realm-persisted tag with an optional label, an integer id and a status flag.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject

open class TagItem: RealmObject() {

    var label: String? = null
    var id: Int = 0
    var isStatus: Boolean = false
}
