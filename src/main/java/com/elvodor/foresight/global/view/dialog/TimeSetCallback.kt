package com.elvodor.foresight.global.view.dialog

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

/**
 * Adapts the picker callback to a lambda; the seconds value is dropped.
 */
internal class TimeSetCallback(private val onTimeSelected: (hour: Int, minute: Int) -> Unit) : TimePickerDialog.OnTimeSetListener {

    /** when a time is selected, invoked [onTimeSelected] with the picked time */
    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        onTimeSelected(hourOfDay, minute)
    }
}
