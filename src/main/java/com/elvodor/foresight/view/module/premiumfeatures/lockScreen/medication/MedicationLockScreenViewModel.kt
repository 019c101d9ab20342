package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.medication

import android.graphics.Color
import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.CalendarEvent
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * The adherence marks of the locked medication calendar: a sample month drawn with the shapes the
 * medication calendar uses (all taken, some taken, none taken).
 */
class MedicationLockScreenViewModel : ViewModel() {

    fun getCalendarEvents(): List<CalendarEvent> {
        val events = ArrayList<CalendarEvent>()
        for (day in 1..15) {
            // Cells are matched by their midnight Calendar, so each mark is one too.
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = day
            ForesightDateUtils.clearTime(calendar)
            events.add(
                when (day % 5) {
                    0 -> CalendarEvent(calendar, R.drawable.shape_medication_zero_adherence, Color.WHITE)
                    3 -> CalendarEvent(calendar, R.drawable.shape_medication_less_than_adherence, Color.BLACK)
                    else -> CalendarEvent(calendar, R.drawable.shape_medication_all_adherence, Color.WHITE)
                }
            )
        }
        return events
    }
}
