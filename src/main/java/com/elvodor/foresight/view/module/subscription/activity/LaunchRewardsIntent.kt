/*
 * Applies the same task-clearing flags as the other launch objects, with FRAGMENT_TAG set to the
 * rewards base fragment tag.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent

internal object LaunchRewardsIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("FRAGMENT_TAG", "REWARDS_BASE_FRAGMENT")
        }
    }
}
