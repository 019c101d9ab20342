package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

import android.content.Intent

/**
 * Adds the irregular heartbeat flags to the intent of the launched activity.
 */
internal class LaunchIrregularHeartBeatExtras(private val is3MonthsSkipCalled: Boolean) : (Intent) -> Unit {

    /**
     * Subscription flow is always false and detection always true; only the skip flag comes from
     * the caller.
     */
    override fun invoke(intent: Intent) {
        intent.putExtra("IS_FROM_SUBSCRIPTION_FLOW", false)
        intent.putExtra("IS_IRREGULAR_HEART_BEAT_DETECTED", true)
        intent.putExtra("IS_3MONTHS_SKIP_CALLED", is3MonthsSkipCalled)
    }
}
