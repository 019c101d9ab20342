package com.elvodor.foresight.entities.user

import io.realm.RealmObject

/**
 * Kept open so Realm can subclass it for managed instances.
 */
open class WatchSettings : RealmObject() {

    var id: Int = 0
    var isAllNotificationsEnabled: Boolean = true
    var isCallEnabled: Boolean = true
    var isAppNotificationEnabled: Boolean = true
    var isGmailEnabled: Boolean = true
    var isSMSEnabled: Boolean = true
    var isIs12HrEnabled: Boolean = true
    var isKmEnabled: Boolean = true
    var isDayMonth: Boolean = true


    /**
     * Equality compares only the notification, unit and date-order flags; id is ignored, so
     * two rows differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // A type check, not an exact-class one: a row loaded from the database is a subclass
        // instance and still equals a WatchSettings with identical flags.
        if (other !is WatchSettings) return false

        other as WatchSettings

        if (isAllNotificationsEnabled != other.isAllNotificationsEnabled) return false
        if (isCallEnabled != other.isCallEnabled) return false
        if (isGmailEnabled != other.isGmailEnabled) return false
        if (isSMSEnabled != other.isSMSEnabled) return false
        if (isAppNotificationEnabled != other.isAppNotificationEnabled) return false
        if (isIs12HrEnabled != other.isIs12HrEnabled) return false
        if (isKmEnabled != other.isKmEnabled) return false
        if (isDayMonth != other.isDayMonth) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isAllNotificationsEnabled.hashCode()
        result = 31 * result + isCallEnabled.hashCode()
        result = 31 * result + isGmailEnabled.hashCode()
        result = 31 * result + isSMSEnabled.hashCode()
        result = 31 * result + isAppNotificationEnabled.hashCode()
        result = 31 * result + isIs12HrEnabled.hashCode()
        result = 31 * result + isKmEnabled.hashCode()
        return result
    }

}
