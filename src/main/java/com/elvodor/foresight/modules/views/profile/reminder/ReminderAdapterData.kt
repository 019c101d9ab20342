/*
 * Holds the display and switch state of one reminder row; hour and minute may be null, endDate and
 * reminderDate default to -1, and only isEnabled can change.
 */
package com.elvodor.foresight.modules.views.profile.reminder

import com.elvodor.foresight.global.database.entities.user.ReminderDay

data class ReminderAdapterData(
    val parentReminderId: String,
    val hour: Int? = null,
    val minute: Int? = null,
    val type: String = "",
    val days: ReminderDay? = null,
    var isEnabled: Boolean = false,
    val isOpened: Boolean = false,
    val isSynced: Boolean = false,
    val reminderType: String = "",
    val endDate: Long = -1,
    val reminderDate: Long = -1
)
