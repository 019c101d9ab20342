/*
 * Realm-stored health goals keyed by userEmail; init runs after the zero initializers, so
 * dailySteps ends at 8000 and sleepMinutes at 420 (7 * 60).
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserGoals : RealmObject() {

    @PrimaryKey
    var userEmail : String

    var dailySteps : Int = 0

    var weight : Double = 0.0

    var diastolic : Int = 0

    var systolic : Int = 0

    var sleepMinutes : Int = 0

    var updatedTimestamp:Long? = null


    init {
        userEmail = ""
        dailySteps = 8000
        sleepMinutes = 7 * 60
    }
}
