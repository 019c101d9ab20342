/*
 * Wires the fragment's date slider to the view model and, on the first setup, pushes an initial
 * date. A selection only counts once the fragment reports the slider ready: it updates the range
 * unless the overlay-dismissed flag is set, then clears the flag and stores the calendar as start
 * or end by picker type.
 */
package com.elvodor.foresight.modules.views.history.base

import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSlider
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DateSliderSetupTask(
    private val viewModel: HistoryViewModel,
    private val calendarRef: Ref.ObjectRef<Calendar?>,
    private val fragment: HistoryComponentFragment,
    private val pickerType: Int,
    private val isInitial: Boolean
) : Runnable {
    override fun run() {
        // With no slider, no listener is attached, yet the initial update below still runs.
        fragment.getDateSlider()?.setDateSelectedListener(object : DateSlider.DateSelectedListener {
            override fun onDateSelected(startCal: Calendar?, endCal: Int) {
                if (fragment.isSliderReady()) {
                    if (!viewModel.isOverlayDismissed) {
                        // A null startCal throws here when the flag is not set.
                        viewModel.updateDateRange(startCal!!)
                    }
                    viewModel.isOverlayDismissed = false
                    startCal?.let {
                        // Picker type 1 updates the start calendar, any other type the end calendar
                        if (pickerType == 1) {
                            viewModel.startCalendar = it
                        } else {
                            viewModel.endCalendar = it
                        }
                    }
                }
            }
        })
        if (isInitial) {
            // Setting the flag first makes the next ready selection skip its own range update
            // once.
            viewModel.isOverlayDismissed = true
            // calendarRef must hold a calendar whenever isInitial is true.
            viewModel.updateDateRange(calendarRef.element!!)
        }
    }
}
