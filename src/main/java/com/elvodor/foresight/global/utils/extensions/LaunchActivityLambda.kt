/*
 * Singleton usable wherever an (Intent) -> Unit callback is expected.
 */
package com.elvodor.foresight.global.utils.extensions

import android.content.Intent

internal object LaunchActivityLambda : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
