/*
 * Copies the repository's two flags once at construction and forwards getSleep lookups by start
 * time, so the activity reads fixed flag values for the view model's life.
 */
package com.elvodor.foresight.modules.views.history.sleep.analysis

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.entities.vitals.sleep.Sleep

class SleepAnalysisViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = SleepAnalysisRepository()
    val metricUnits = repository.useMetricUnits
    val trackingEnabled = repository.sleepTrackingEnabled

    fun getSleep(startTime: Long): Sleep? {
        return repository.getSleepAt(startTime)
    }
}
