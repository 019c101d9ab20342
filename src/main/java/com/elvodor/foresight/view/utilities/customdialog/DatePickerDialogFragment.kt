/*
 * Shows the platform date picker dialog and reports the picked day to a DateSelectionListener,
 * both as a midnight Calendar and as a formatted string. Callers configure it through the setters
 * before it is shown: setSelectedDate chooses the starting date, setMinDate and setMaxDate store
 * bounds, and setListener is needed for any result to arrive. onCreateDialog builds the dialog
 * with today as one bound, and onStart then applies the stored bounds and the button labels. When
 * the current language is Serbian, the default locale is switched to Latin-script Serbia before
 * the dialog is built.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.elvodor.omronconnect.R
import jc.LocaleHelper
import jd.DateUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerDialogFragment(
    private var timestampMillis: Long = 0L,
    private val spinnerMode: Boolean = false,
    private var useMinDate: Boolean = false
) : DialogFragment() {

    interface DateSelectionListener {
        fun onDateSelected(formatted: String, calendar: Calendar)
    }

    private lateinit var listener: DateSelectionListener
    private var selectedDate: Calendar? = null
    val views = mutableMapOf<Int, View>()
    private var minDateMillis: Long? = null
    private var maxDateMillis: Long? = null

    /**
     * Calendar.set(year, month, day) keeps the current time of day, so the time fields are reset
     * afterwards. Picking the 5th at 14:37 yields 00:00:00.000 on the 5th in the default time
     * zone, not 14:37. The month arrives zero-based, as Calendar expects.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val selectedCalendar = Calendar.getInstance()
        selectedCalendar.set(year, month, dayOfMonth)
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 0)
        selectedCalendar.clear(Calendar.MINUTE)
        selectedCalendar.clear(Calendar.SECOND)
        selectedCalendar.clear(Calendar.MILLISECOND)

        val formattedDate =
            DateUtils.formatDate(DateUtils.defaultZone(), selectedCalendar.timeInMillis)
        // listener is lateinit, so a date picked before setListener has been called is not
        // delivered.
        if (::listener.isInitialized) listener.onDateSelected(formattedDate, selectedCalendar)
    }

    /**
     * Only Serbian gets custom labels. getButton returns a button only after the dialog has been
     * created, which is why this is called from onStart after super.onStart.
     */
    private fun localizeButtons(dialog: DatePickerDialog) {
        val currentLocale = LocaleHelper.currentLocale()
        if (currentLocale.language == "sr") {
            context?.let {
                dialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                    .setText(it.getString(R.string.def_ok))
                dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                    .setText(it.getString(R.string.def_cancel))
            }
        }
    }


    /**
     * Locale.setDefault changes the default for the whole process, not only this dialog, and it
     * stays in effect after the dialog closes.
     */
    private fun applySerbianLocale() {
        val currentLocale = LocaleHelper.currentLocale()
        if (currentLocale.language != "sr") return

        val srLatnLocale = Locale.Builder()
            .setLanguage("sr")
            .setRegion("RS")
            .setScript("Latn")
            .build()

        Locale.setDefault(srLatnLocale)
        context?.let {
            val config = it.resources.configuration
            config.setLocale(srLatnLocale)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        applySerbianLocale()

        // Today is only the initial position; a date from setSelectedDate replaces it below.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            if (spinnerMode) AlertDialog.THEME_HOLO_LIGHT else R.style.DatePickerTheme,
            dateSetListener,
            year, month, day
        )

        // Only one bound is set here: either the earliest date or the latest date is now. Bounds
        // from setMinDate and setMaxDate are applied later in onStart and replace these.
        if (useMinDate) {
            datePickerDialog.datePicker.minDate = Date().time
        } else {
            datePickerDialog.datePicker.maxDate = Date().time
        }

        selectedDate?.let {
            datePickerDialog.datePicker.updateDate(
                it.get(Calendar.YEAR),
                it.get(Calendar.MONTH),
                it.get(Calendar.DAY_OF_MONTH)
            )
        }

        datePickerDialog.setTitle("")
        return datePickerDialog
    }

    override fun onStart() {
        super.onStart()

        // The day column is found by the system resource id "day"; if no such view exists, the
        // safe call skips hiding.
        if (spinnerMode) {
            // hide the system day column of the picker
            dialog?.findViewById<View>(
                Resources.getSystem().getIdentifier("day", "id", "android")
            )?.let { it.hideView() }
        }

        val datePickerDialog = dialog as DatePickerDialog
        val picker = datePickerDialog.datePicker

        // Bounds are applied only when non-null, and only here, so calling setMinDate or
        // setMaxDate while the dialog is showing has no effect until the next onStart.
        minDateMillis?.let { picker.minDate = it }
        maxDateMillis?.let { picker.maxDate = it }

        localizeButtons(datePickerDialog)
    }

    /**
     * A null date is passed on as null to DateUtils.toMaxDateMillis; a null result leaves the
     * bound from onCreateDialog in place.
     */
    fun setMaxDate(date: Long?) {
        val sd = date?.let { Date(it) }
        maxDateMillis = DateUtils.toMaxDateMillis(sd)
    }

    fun setMinDate(date: Long?) {
        val sd = date?.let { Date(it) }
        minDateMillis = DateUtils.toMinDateMillis(sd)
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun setListener(listener: DateSelectionListener) {
        this.listener = listener
    }

    fun setTimestamp(ts: Long) {
        this.timestampMillis = ts
    }

    fun setSelectedDate(newDate: Calendar) {
        selectedDate = newDate
    }
}
