/*
 * Realm entity that wraps one non-nullable list of Long values, which starts empty.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject

open class BodyMotion : RealmObject() {

    var value: RealmList<Long> = RealmList()
}
