/*
 * Base for list items, each reporting an integer view type.
 */
package com.elvodor.foresight.modules.views.reminders

abstract class ViewTypeItem() {
    companion object {}

    abstract val viewType: Int
}
