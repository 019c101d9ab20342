/*
 * Process-wide notification state held only in memory, so it resets when the process restarts,
 * unlike the persisted values in NotificationPreferences. PushListenerService writes the type, 1
 * for insight or 3 for PKB, and clears the matching received flag when it builds a notification.
 */
package com.elvodor.foresight.global.notification

object NotificationState {
    /**
     * Starts at -1 until setNotificationType runs.
     */
    private var notificationType: Int = -1
    private var insightReceived = false
    private var pkbReceived = false

    fun getNotificationType(): Int {
        return notificationType
    }

    fun setPkbReceived(pkbReceived: Boolean) {
        NotificationState.pkbReceived = pkbReceived
    }

    fun setNotificationType(notificationType: Int) {
        NotificationState.notificationType = notificationType
    }

    fun isPkbReceived(): Boolean {
        return pkbReceived
    }

    fun setInsightReceived(insightReceived: Boolean) {
        NotificationState.insightReceived = insightReceived
    }

    fun isInsightReceived(): Boolean {
        return insightReceived
    }
}
