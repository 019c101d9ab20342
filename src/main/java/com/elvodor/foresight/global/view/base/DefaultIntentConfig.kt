/*
 * An intent step that leaves the given Intent unchanged.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

object DefaultIntentConfig : (Intent) -> Unit {
    override fun invoke(ignored: Intent) {
        // no-op
    }
}
