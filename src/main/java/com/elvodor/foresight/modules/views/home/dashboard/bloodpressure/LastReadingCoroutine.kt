/*
 * Sets the last-reading text view inside the given view to the view model's date for the reading;
 * because it changes a view, callers must run it on the main thread.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.resource.ids.ViewIds
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

suspend fun BloodPressureFragment.lastReadingCoroutine(bloodPressure: BloodPressure, view: View, fragment: BloodPressureFragment) {
    val textView = view.findViewById<AppCompatTextView>(ViewIds.tv_last_reading_value)
    textView.text = fragment.getViewModel().formatDateBasedOnTimeAndTimeZone (bloodPressure)
}
