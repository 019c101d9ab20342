/*
 * Wraps one reminder menu row as a list item of view type 1.
 */
package com.elvodor.foresight.modules.views.reminders

class ReminderMenuItem : ViewTypeItem() {
    lateinit var reminderMenuAdapterData: ReminderMenuAdapterData
    override val viewType: Int
        get() = 1
}
