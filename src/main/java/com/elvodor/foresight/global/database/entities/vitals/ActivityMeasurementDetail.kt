/*
 * Realm entity that wraps one list of Long values, which starts empty, not null.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityMeasurementDetail : RealmObject() {

    var value: RealmList<Long> = RealmList()
}
