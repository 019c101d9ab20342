/*
 * Realm-stored watch preferences keyed by an integer id: five notification toggles and three
 * display-format flags, all defaulting to true. equals and hashCode both read only the eight
 * flags, so two rows with matching settings compare and hash alike whatever their ids.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/*This class used for watch notification handling*/
open class WatchSettings : RealmObject() {
    /**
     * Defaults to 0, so every row created without setting id gets the same primary key.
     */
    @PrimaryKey
    var id: Int = 0

    var isAllNotificationsEnabled = true
    var isCallEnabled = true
    var isAppNotificationEnabled = true
    var isGmailEnabled = true
    var isSMSEnabled = true

    var isIs12HrEnabled = true
    var isKmEnabled = true
    var isDayMonth = true

    /**
     * id is not compared, so rows with different keys can still be
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is WatchSettings) return false

        val that = other as WatchSettings

        if (isAllNotificationsEnabled != that.isAllNotificationsEnabled) return false
        if (isCallEnabled != that.isCallEnabled) return false
        if (isGmailEnabled != that.isGmailEnabled) return false
        if (isSMSEnabled != that.isSMSEnabled) return false
        if (isAppNotificationEnabled != that.isAppNotificationEnabled) return false

        if (isIs12HrEnabled != that.isIs12HrEnabled) return false
        if (isKmEnabled != that.isKmEnabled) return false
        if (isDayMonth != that.isDayMonth) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same eight flags that equals compares, multiplying by 31 at each step, so
        // equal settings always give equal hashes.
        var result = isAllNotificationsEnabled.hashCode()
        result = 31 * result + isCallEnabled.hashCode()
        result = 31 * result + isGmailEnabled.hashCode()
        result = 31 * result + isSMSEnabled.hashCode()
        result = 31 * result + isAppNotificationEnabled.hashCode()
        result = 31 * result + isIs12HrEnabled.hashCode()
        result = 31 * result + isKmEnabled.hashCode()
        result = 31 * result + isDayMonth.hashCode()
        return result
    }
}
