package com.elvodor.foresight.global.utils

/**
 * App helpers of the older screens, under the names they call.
 */
object AppUtils {

    /** The text a menu item's name key shows. */
    fun toDisplayName(name: String?): String = name.getLocalizedString()
}
