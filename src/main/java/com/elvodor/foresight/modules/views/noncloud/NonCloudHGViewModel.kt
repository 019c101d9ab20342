/*
 * Resets menu state after a subscription change: refreshSubscriptionState refreshes
 * MenuOptionManager, then clears the repositioned list in MenuPreferences.
 */
package com.elvodor.foresight.modules.views.noncloud

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.options.MenuOptionManager
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences

class NonCloudHGViewModel(application: Application) : AndroidViewModel(application) {

    fun refreshSubscriptionState() {
        MenuOptionManager.refresh()
        MenuPreferences().clearRepositionedList()
    }

}
