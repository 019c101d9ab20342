/*
 * Keeps the user's menu order in PreferenceStore as a string, under fixed keys, plus a flag saying
 * that the order was changed.
 */
package com.elvodor.foresight.modules.views.home.menu

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.PreferenceStore

class MenuPreferences {
    /**
     * PreferenceStore is referenced as a single object, so apply runs init with the application
     * each time a MenuPreferences is built and yields that same object.
     */
    private val prefs = PreferenceStore.apply { init(ForesightApplication.instance) }

    fun setMenuOrderChanged(pref: Boolean) = prefs.putValue("MENU_ORDER_CHANGED", pref)

    /**
     * A null read counts as false here, and as an empty string in getRepositionedList.
     */
    fun isMenuOrderChanged(): Boolean = prefs.getValue("MENU_ORDER_CHANGED", false) ?: false

    fun getRepositionedList(): String = prefs.getValue("MENU_REPOSITION_LIST", "") ?: ""

    fun setRepositionedList(pref: String) = prefs.putValue("MENU_REPOSITION_LIST", pref)

    fun clearRepositionedList() {
        setRepositionedList("")
    }

    /** Forgets the user's menu order, as on sign-out. */
    fun clear() {
        clearRepositionedList()
        setMenuOrderChanged(false)
    }
}
