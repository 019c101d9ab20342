/*
 * Marks an intent to open in a new task after clearing the existing one, and sets HomeActivity's
 * subscription-success extra to true.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import com.elvodor.foresight.view.module.home.HomeActivity

internal object LaunchHomeIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra(HomeActivity.EXTRA_SUBSCRIPTION_SUCCESS, true)
        }
    }

}
