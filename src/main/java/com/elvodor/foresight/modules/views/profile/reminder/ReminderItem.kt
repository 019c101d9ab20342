/*
 * List row that wraps one ReminderAdapterData and reports TYPE_ITEM as its view type.
 */
package com.elvodor.foresight.modules.views.profile.reminder

class ReminderItem : ReminderListItem() {
    /**
     * Declared lateinit, so it must be assigned before it is read; buildListItems assigns it right
     * after creating the item.
     */
    lateinit var reminderAdapterData: ReminderAdapterData

    override fun getViewType(): Int {
        return TYPE_ITEM
    }
}
