/*
 * Checks an end date picked in the dialog against the start date shown on screen. A valid pick
 * with a calendar stores its millis as the selected end, shows the date text and hides the error
 * label; an invalid pick shows that label with the end-date message.
 */
package com.elvodor.foresight.modules.views.history.base

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.omronconnect.R
import java.util.Calendar

class EndDatePickerListener(
    private val dialog: DatePickerDialogFragment,
    private val fragment: HistoryComponentFragment
) : DatePickerDialogFragment.DateSelectionListener {
    override fun onDateSelected(date: String?, calendar: Calendar?) {
        // A null date is ignored, so the previous selection and error state stay as they are.
        if (date == null) return
        // Both dates are compared as text in the MMM dd yyyy pattern, so the start label must use
        // that format; a missing view or label yields the text "null".
        val isInDateRange = ForesightDateUtils.isInDateRange(
            fragment.view?.findViewById<AppCompatTextView>(R.id.tv_start_date)?.text.toString(),
            date,
            "MMM dd yyyy"
        )
        if (isInDateRange) {
            // A valid date with a null calendar changes nothing, not even the error label.
            calendar?.let {
                fragment.getHistoryViewModel().selectedEndMillis.value = it.timeInMillis
                fragment.view?.findViewById<TextView>(R.id.tv_end_date)?.text = date
                fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_date_range_error).hide()
            }
        } else {
            // requireView throws if the fragment has no view by the time the dialog reports a
            // date.
            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_date_range_error).show()
            fragment.requireView()
                .findViewById<TextView>(R.id.tv_date_range_error).text = dialog.getString(R.string.def_end_date_validation_message)
        }
    }
}
