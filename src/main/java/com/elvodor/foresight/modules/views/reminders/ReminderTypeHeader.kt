/*
 * Marks a row in the reminder list as a section header that carries its reminder type name and
 * reports view type 0.
 */
package com.elvodor.foresight.modules.views.reminders

class ReminderTypeHeader : ViewTypeItem() {
    lateinit var reminderType: String
    override val viewType: Int
        get() = 0
}
