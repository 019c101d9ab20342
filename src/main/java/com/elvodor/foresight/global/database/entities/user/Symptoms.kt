/*
 * Records one symptom entry with its creation time, time zone, device type and two lists of
 * SymptomData, one for normal and one for manual symptoms. It has no primary key, so each saved
 * instance is its own row.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject

open class Symptoms : RealmObject() {
    /**
     * Nullable despite the empty default, so readers must handle null after setTimeZone(null).
     */
    @JvmField var timeZone: String? = ""
    @JvmField var createdDate: Long = 0
    /**
     * Both lists start empty rather than null, and the setters replace the whole list instead of
     * copying items into it.
     */
    @JvmField var normalSymptoms: RealmList<SymptomData> = RealmList()
    @JvmField var manualSymptoms: RealmList<SymptomData> = RealmList()
    @JvmField var deviceType: String? = ""
    @JvmField var isSynced: Boolean = false

    fun getTimeZone(): String? = timeZone
    fun getCreatedDate(): Long = createdDate
    fun getNormalSymptoms(): RealmList<SymptomData> = normalSymptoms
    fun getManualSymptoms(): RealmList<SymptomData> = manualSymptoms
    fun getDeviceType(): String? = deviceType
    fun isSynced(): Boolean = isSynced

    fun setTimeZone(timeZone: String?) {
        this.timeZone = timeZone
    }

    fun setCreatedDate(createdDate: Long) {
        this.createdDate = createdDate
    }

    fun setNormalSymptoms(normalSymptoms: RealmList<SymptomData>) {
        this.normalSymptoms = normalSymptoms
    }

    fun setManualSymptoms(manualSymptoms: RealmList<SymptomData>) {
        this.manualSymptoms = manualSymptoms
    }

    fun setDeviceType(deviceType: String?) {
        this.deviceType = deviceType
    }

    fun setSynced(isSynced: Boolean) {
        this.isSynced = isSynced
    }
}
