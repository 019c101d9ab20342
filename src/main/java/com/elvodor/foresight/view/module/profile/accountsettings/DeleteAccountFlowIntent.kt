/*
 * Prepares a launch intent that starts a fresh task, clears any existing one, and marks the
 * delete-account flow.
 */
package com.elvodor.foresight.view.module.profile.accountsettings

import android.content.Intent

internal object DeleteAccountFlowIntent : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        it.putExtra("IS_DELETE_ACCOUNT_FLOW", true)
    }
}
