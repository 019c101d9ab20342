/*
 * Clears both smart-cap origin markers by putting false for the order and add-medication extras.
 */
package com.elvodor.foresight.modules.views.home

import android.content.Intent

internal object SmartCapFlagsExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", false)
        intent.putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", false)
    }
}
