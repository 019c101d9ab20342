/*
 * Base class for rows in the sectioned reminder list; each subclass returns TYPE_HEADER (0) or
 * TYPE_ITEM (1).
 */
package com.elvodor.foresight.modules.views.profile.reminder

abstract class ReminderListItem {
    abstract fun getViewType(): Int

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
