/*
 * Fills a launch intent for the EKG detail screen with the record's unique id and category type as
 * extras.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.content.Intent

internal class LaunchEkgDetailIntentSetter(
    private val uniqueId: Long,
    private val categoryType: Int
) : Function1<Intent, Unit> {
    override fun invoke(it: Intent) {
        it.putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", uniqueId)
        it.putExtra("EXTRA_EKG_CATEGORY_TYPE", categoryType)
    }
}
