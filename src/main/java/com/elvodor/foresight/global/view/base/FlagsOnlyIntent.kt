/*
 * Adds NEW_TASK and CLEAR_TASK so the target starts a fresh task that replaces the existing one;
 * it adds no extras.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

internal object FlagsOnlyIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
