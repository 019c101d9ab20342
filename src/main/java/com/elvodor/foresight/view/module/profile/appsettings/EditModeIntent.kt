/*
 * Sets the is_edit extra to true; it is passed when launching SSOMigrationActivity.
 */
package com.elvodor.foresight.view.module.profile.appsettings

import android.content.Intent

internal object EditModeIntent : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("is_edit", true)
    }
}
