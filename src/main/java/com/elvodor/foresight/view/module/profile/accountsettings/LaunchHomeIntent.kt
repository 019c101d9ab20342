/*
 * Prepares an intent that opens in a new task replacing the current one, with HomeActivity's extra
 * key set to true.
 */
package com.elvodor.foresight.view.module.profile.accountsettings

import android.content.Intent
import com.elvodor.foresight.view.module.home.HomeActivity

internal object LaunchHomeIntent : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        it.putExtra(HomeActivity.getExtraKey(), true)
    }
}
