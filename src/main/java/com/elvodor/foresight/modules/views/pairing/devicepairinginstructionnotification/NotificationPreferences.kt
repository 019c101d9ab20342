/*
 * Typed reads and writes of the pairing-notification flags (sent, clicked) and an integer
 * first-time-link value, all kept in PreferenceStore. Each instance initialises the store with its
 * context before use. Reads fall back to false or 0 when nothing is stored.
 */
package com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class NotificationPreferences(
    private val context: Context
) {
    /**
     * PreferenceStore is a shared object, so every instance reads and writes the same values.
     */
    private var prefs : PreferenceStore = PreferenceStore

    init {
        prefs.init(context)
    }

    fun setNotificationSent(isNotificationSent : Boolean){
        prefs.putValue("IS_NOTIFICATION_SEND",isNotificationSent)
    }

    fun isNotificationClicked() : Boolean?{
        return prefs.getValue("IS_NOTIFICATION_CLICK",false)
    }

    fun isNotificationSent() : Boolean?{
        return prefs.getValue("IS_NOTIFICATION_SEND",false)
    }
    fun setFirstTimeLinkShown(isNotificationSent : Int){
        prefs.putValue("is_first_time_link_shown",isNotificationSent)
    }

    fun getFirstTimeLinkShown() : Int?{
        return prefs.getValue("is_first_time_link_shown",0)
    }

    fun setNotificationClicked(isNavigationClicked : Boolean) : Boolean{
        return prefs.putValue("IS_NOTIFICATION_CLICK",isNavigationClicked)
    }


}
