package com.elvodor.foresight.global.view.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date

/**
 * Picks a date and reports it as a Calendar at local midnight of that day.
 */
class DatePickerDialogFragment(
    private var millis: Long = 0,
    private val hideDayOfWeek: Boolean = false,
    private var disallowPast: Boolean = false,
) : DialogFragment() {

    /**
     * Must be set through setListener before a date is picked, or the picked date is not
     * reported. After recreation by the framework it is unset until setListener is called again.
     */
    private lateinit var listener: DateSelectionListener

    fun setListener(listener: DateSelectionListener) {
        this.listener = listener
    }

    private var minDate: Long? = null

    private var maxDate: Long? = null

    fun setMinDate(date: Long?) {
        // Stored as the start of that day, so the whole first day stays selectable.
        minDate = ForesightDateUtils.getStartOfDayMillis(if (date == null) null else Date(date))
    }

    fun setMaxDate(date: Long?) {
        // Stored as the end of that day, so the whole last day stays selectable.
        maxDate = ForesightDateUtils.getEndOfDayMillis(if (date == null) null else Date(date))
    }

    fun setMillis(millis: Long) {
        this.millis = millis
    }

    /**
     * Month is zero-based in both DatePicker and Calendar, so it is passed through unchanged; for
     * example, 2 means March in both.
     */
    private val dateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            // Get current calendar and set time to beginning of day
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The time of day is reset, so two picks of the same day give equal millis whatever
            // the current time is.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.clear(Calendar.MINUTE)
            calendar.clear(Calendar.SECOND)
            calendar.clear(Calendar.MILLISECOND)
            // Perform operation when date is selected
            if (!::listener.isInitialized) return@OnDateSetListener
            listener.onDateSelected(
                ForesightDateUtils.formatDate("MMM dd yyyy", calendar.timeInMillis), calendar
            )
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The picker opens on the date given by the constructor or setMillis; without one, on today
        val c = Calendar.getInstance()
        if (millis != 0L) c.timeInMillis = millis

        val dialog: DatePickerDialog = DatePickerDialog(
            requireContext(),
            if (hideDayOfWeek) {
                // AlertDialog.THEME_HOLO_LIGHT
                3
            } else {
                R.style.DatePickerTheme
            },
            dateSetListener,
            c[Calendar.YEAR],
            c[Calendar.MONTH],
            c[Calendar.DAY_OF_MONTH]
        )
        // Default bound: future-only or past-only relative to now. In onStart, setMinDate and
        // setMaxDate values replace it.
        if (disallowPast) {
            dialog.datePicker.minDate = Date().time
        } else {
            dialog.datePicker.maxDate = Date().time
        }
        dialog.setTitle("")
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The id is looked up by name at runtime; if none matches, findViewById returns null and
        // nothing is hidden.
        if (hideDayOfWeek) {
            // hides the picker's system "day" view
            dialog?.findViewById<View?>(
                Resources.getSystem().getIdentifier("day", "id", "android")
            )?.hide()
        }
        // The cast holds because onCreateDialog always returns a DatePickerDialog.
        val dateDialog = dialog as DatePickerDialog
        // Applied in onStart, after onCreateDialog, so these bounds override the disallowPast
        // default.
        minDate?.let { dateDialog.datePicker.minDate = it }

        maxDate?.let { dateDialog.datePicker.maxDate = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // region INTERFACE

    interface DateSelectionListener {
        /**
         * Method that is invoked when a date is selected.
         *
         * @param selectedDate The chosen date in the format "MMM dd yyyy"
         * @param calendar     The calendar instance representing the selected date.
         */
        fun onDateSelected(selectedDate: String?, calendar: Calendar?)
    }
    // endregion
}
