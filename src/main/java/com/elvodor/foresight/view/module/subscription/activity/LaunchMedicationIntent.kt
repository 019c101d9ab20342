/*
 * Marks an intent to open in a new task after clearing the existing one, and puts a fully
 * qualified fragment class name under the FRAGMENT_TAG extra.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent

internal object LaunchMedicationIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra(
                "FRAGMENT_TAG",
                "com.elvodor.foresight.view.module.premiumfeatures.medication.fragment.MedicationBaseFragment"
            )
        }
    }
}
