/*
 * Keeps one set of daily goals per user email: steps, sleep minutes, blood pressure values and
 * weight, with an optional update time.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserGoals : RealmObject() {
    @PrimaryKey
    @JvmField var userEmail: String = ""
    /**
     * Null means no update time has been recorded yet.
     */
    @JvmField var updatedTimestamp: Long? = null
    @JvmField var dailySteps: Int = 8000
    /**
     * The default of 420 minutes is 7 hours; both the step and sleep defaults apply only to new
     * instances.
     */
    @JvmField var sleepMinutes: Int = 420
    @JvmField var systolic: Int = 0
    @JvmField var diastolic: Int = 0
    @JvmField var weight: Double = 0.0

    fun getUserEmail(): String = userEmail
    fun getUpdatedTimestamp(): Long? = updatedTimestamp
    fun getDailySteps(): Int = dailySteps
    fun getSleepMinutes(): Int = sleepMinutes
    fun getSystolic(): Int = systolic
    fun getDiastolic(): Int = diastolic
    fun getWeight(): Double = weight

    fun setUserEmail(userEmail: String) {
        this.userEmail = userEmail
    }

    fun setUpdatedTimestamp(updatedTimestamp: Long?) {
        this.updatedTimestamp = updatedTimestamp
    }

    fun setDailySteps(dailySteps: Int) {
        this.dailySteps = dailySteps
    }

    fun setSleepMinutes(sleepMinutes: Int) {
        this.sleepMinutes = sleepMinutes
    }

    fun setSystolic(systolic: Int) {
        this.systolic = systolic
    }

    fun setDiastolic(diastolic: Int) {
        this.diastolic = diastolic
    }

    fun setWeight(weight: Double) {
        this.weight = weight
    }
}
