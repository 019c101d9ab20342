/*
 * Sets subscription_benefit_sign_in_flow to true and adds NEW_TASK and CLEAR_TASK, so the sign-in
 * target opens in a fresh task.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

internal object SubscriptionSignInIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("subscription_benefit_sign_in_flow", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
