/*
 * Holds one set of EKG settings per integer id. It covers reminder entries, reminder and
 * voice-note flags, a time string, the device type, filter and recording options, an email
 * address, an update time and a metadata string. All values are plain fields with pass-through
 * getters and setters. No setter validates ranges or keeps fields consistent with one another.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserEKGSettings : RealmObject() {
    @PrimaryKey
    @JvmField var id: Int = 0
    /**
     * Starts as an empty Realm list and is never null; setReminders replaces the list reference as
     * a whole.
     */
    @JvmField var reminders: RealmList<ReminderData> = RealmList()
    @JvmField var isReminderEnabled: Boolean = false
    @JvmField var isVoiceNotes: Boolean = false
    @JvmField var time: String = ""
    @JvmField var ekgDeviceType: String = ""
    /**
     * These defaults apply only to new instances; a stored row keeps whatever values were last
     * written, and the setters accept any Int.
     */
    @JvmField var mainsFilter: Int = 60

    // EKG settings
    @JvmField var maxDuration: Int = 30
    @JvmField var paperSize: Int = 0
    @JvmField var filterType: Int = 1
    @JvmField var leadConfiguration: Int = 1

    /**
     * Non-null Strings start empty, so an unset value reads as empty text rather than null.
     */
    @JvmField var emailAddress: String = ""
    @JvmField var updatedTimestamp: Long = 0
    @JvmField var metaData: String = ""

    fun getId(): Int = id
    fun getReminders(): RealmList<ReminderData> = reminders
    fun isReminderEnabled(): Boolean = isReminderEnabled
    fun isVoiceNotes(): Boolean = isVoiceNotes
    fun getTime(): String = time
    fun getEkgDeviceType(): String = ekgDeviceType
    fun getMainsFilter(): Int = mainsFilter
    fun getMaxDuration(): Int = maxDuration
    fun getPaperSize(): Int = paperSize
    fun getFilterType(): Int = filterType
    fun getLeadConfiguration(): Int = leadConfiguration
    fun getEmailAddress(): String = emailAddress
    fun getUpdatedTimestamp(): Long = updatedTimestamp
    fun getMetaData(): String = metaData

    fun setId(id: Int) {
        this.id = id
    }

    fun setReminders(reminders: RealmList<ReminderData>) {
        this.reminders = reminders
    }

    fun setReminderEnabled(isReminderEnabled: Boolean) {
        this.isReminderEnabled = isReminderEnabled
    }

    fun setVoiceNotes(isVoiceNotes: Boolean) {
        this.isVoiceNotes = isVoiceNotes
    }

    fun setTime(time: String) {
        this.time = time
    }

    fun setEkgDeviceType(ekgDeviceType: String) {
        this.ekgDeviceType = ekgDeviceType
    }

    fun setMainsFilter(mainsFilter: Int) {
        this.mainsFilter = mainsFilter
    }

    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration
    }

    fun setPaperSize(paperSize: Int) {
        this.paperSize = paperSize
    }

    fun setFilterType(filterType: Int) {
        this.filterType = filterType
    }

    fun setLeadConfiguration(leadConfiguration: Int) {
        this.leadConfiguration = leadConfiguration
    }

    fun setEmailAddress(emailAddress: String) {
        this.emailAddress = emailAddress
    }

    fun setUpdatedTimestamp(updatedTimestamp: Long) {
        this.updatedTimestamp = updatedTimestamp
    }

    fun setMetaData(metaData: String) {
        this.metaData = metaData
    }
}
