package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityMeasurementDetail : RealmObject() {

    /**
     * Elements may be null, so readers must handle null entries.
     */
    var value: RealmList<Long?> = RealmList()
}
