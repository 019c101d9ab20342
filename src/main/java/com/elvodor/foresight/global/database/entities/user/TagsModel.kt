/*
 * Groups a list of TagItem values under a timestamp, a local date, a date string and a time zone,
 * plus a sync flag.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject

open class TagsModel : RealmObject() {
    @JvmField var timeStamp: Long = 0
    @JvmField var localDate: Long = 0
    @JvmField var date: String? = null
    /**
     * Stored as a Long here, unlike the String time zone in Symptoms.
     */
    @JvmField var timeZone: Long = 0
    /**
     * Null until set, which is distinct from an empty list, so readers must check both cases.
     */
    @JvmField var tagsList: RealmList<TagItem>? = null
    @JvmField var isSynced: Boolean = false

    fun getTimeStamp(): Long = timeStamp
    fun getLocalDate(): Long = localDate
    fun getDate(): String? = date
    fun getTimeZone(): Long = timeZone
    fun getTagsList(): RealmList<TagItem>? = tagsList
    fun isSynced(): Boolean = isSynced

    fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
    }

    fun setLocalDate(localDate: Long) {
        this.localDate = localDate
    }

    fun setDate(date: String?) {
        this.date = date
    }

    fun setTimeZone(timeZone: Long) {
        this.timeZone = timeZone
    }

    fun setTagsList(tagsList: RealmList<TagItem>?) {
        this.tagsList = tagsList
    }

    fun setSynced(isSynced: Boolean) {
        this.isSynced = isSynced
    }
}
