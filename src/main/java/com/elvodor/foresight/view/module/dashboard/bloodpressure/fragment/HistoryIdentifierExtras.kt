package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

import android.content.Intent

/**
 * Adds the blood pressure history identifier to the intent of the launched activity.
 */
internal object HistoryIdentifierExtras : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        // The value is a fully qualified class name kept as a literal, so renaming that class will
        // not update it.
        intent.putExtra("EXTRA_HISTORY_IDENTIFIER", "com.elvodor.foresight.view.module.history.bloodpressure.BloodPressureHistoryFragment")
    }
}
