/*
 * Leaves the intent untouched, for launches that need no flags or extras.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent

internal object PlainLaunchIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) = Unit
}
