/*
 * Wraps the shared PreferenceStore with typed getters and setters for notification values kept
 * across app launches: last notification type, frequency, shown notification ID, dashboard ID and
 * the PKB received and read flags. Each instance calls init on the store with the given context
 * before any read or write, so constructing it is the needed first step. Getters pass a default to
 * the store; some fold a null result into that default while others return the nullable value as
 * it comes.
 */
package com.elvodor.foresight.global.notification

import android.content.Context

import com.elvodor.foresight.global.utils.PreferenceStore

class NotificationPreferences constructor(context: Context) {
    private val preferences = PreferenceStore
    init {
        preferences.init(context)
    }

    /**
     * The return type stays nullable, so callers handle null themselves; false is only the default
     * handed to the store.
     */
    fun isNotificationReceived(): Boolean? {
        return preferences.getValue("is_notification_received", false)
    }

    fun setNotificationReceived(isNotificationReceived: Boolean):Boolean{
        return preferences.putValue("is_notification_received",isNotificationReceived)
    }
   /**
    * Falls back to 0 both as the store default and when the store returns null.
    */
   fun getNotificationType(): Int {
        return preferences.getValue("NOTIFICATION_TYPE", 0)?: 0
    }

       fun setNotificationType(type: Int) {
             preferences.putValue("NOTIFICATION_TYPE", type)
    }

    fun getNotificationFrequency():String?{
        return preferences.getValue("NOTIFICATION_FREQUENCY","")
    }

    fun setNotificationFrequency(frequency:String):Boolean{
        return preferences.putValue("NOTIFICATION_FREQUENCY",frequency)

    }

    /**
     * Holds the ID of the last system notification posted by PushListenerService, which writes it
     * right after notify.
     */
    fun getCurrentNotificationId():Int?{
        return preferences.getValue("CURRENT_NOTIFICATION_ID",
            0)
    }

    fun setCurrentNotificationId(currentNotificationId:Int):Boolean{
        return preferences.putValue("CURRENT_NOTIFICATION_ID",currentNotificationId)

    }
    fun setDashboardId(dashboardId:Int):Boolean{
        return preferences.putValue("DASHBOARD_ID",dashboardId)
    }
  fun getDashboardId():Int?{
        return preferences.getValue(
            "DASHBOARD_ID",
            0
        )
    }
   /**
    * PushListenerService sets received to true and read status to false together whenever a type
    * 200 push arrives, so the pair reads as received and unread until other code changes it.
    */
   fun isPkbNotificationReceived():Boolean{
        return preferences.getValue("PKB_NOTIFICATION_RECEIVED",false)?: false
    }
  fun setPkbNotificationReceived(isPkbNotificationReceived: Boolean){
        preferences.putValue("PKB_NOTIFICATION_RECEIVED",isPkbNotificationReceived)
    }
   fun setPkbNotificationReadStatus(isPkbNotificationReadStatus: Boolean){
        preferences.putValue("PKB_NOTIFICATION_READ_STATUS",isPkbNotificationReadStatus)
    }
 fun isPkbNotificationReadStatus():Boolean{
        return preferences.getValue("PKB_NOTIFICATION_READ_STATUS",false)?: false
    }
}
