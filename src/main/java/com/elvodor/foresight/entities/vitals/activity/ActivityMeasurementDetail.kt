/*
 * Persists a Realm list of Long values under one object.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityMeasurementDetail : RealmObject() {

    /**
     * Starts as an empty list, so it is not null on a new instance.
     */
    var value = RealmList<Long>()

}
