/*
 * On any non-null broadcast, records in menu preferences that the menu order changed; the intent's
 * action and extras are ignored.
 */
package com.elvodor.foresight.modules.views.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.elvodor.foresight.modules.views.home.menu.MenuPreferences

class MenuReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let {
            MenuPreferences().setMenuOrderChanged(true)
        }
    }

}
