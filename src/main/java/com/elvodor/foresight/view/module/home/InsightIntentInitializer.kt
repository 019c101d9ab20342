/*
 * Fills an intent for a full-screen insight view with the given frequency and the activity's
 * insight data, which is read at invoke time.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

internal class InsightIntentInitializer(
    private val frequency: String,
    private val activity: HomeActivity
): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_IS_FULL_SCREEN_NAVIGATION", true)
        intent.putExtra("EXTRA_INSIGHT_FREQUENCY", frequency)
        intent.putExtra("EXTRA_IS_INSIGHT_DATA", activity.insightData)
    }
}
