/*
 * Realm-stored set of three integer values for bp, activity and weight, each starting at 0.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class MigrateObjectData : RealmObject() {
    var bp: Int = 0
    var activity: Int = 0
    var weight: Int = 0

}
