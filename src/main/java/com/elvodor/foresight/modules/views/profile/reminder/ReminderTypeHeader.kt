/*
 * Section header row that holds a reminderType string and reports TYPE_HEADER; reminderType must
 * be assigned before it is read.
 */
package com.elvodor.foresight.modules.views.profile.reminder

class ReminderTypeHeader : ReminderListItem() {
    lateinit var reminderType: String

    override fun getViewType(): Int {
        return TYPE_HEADER
    }
}
