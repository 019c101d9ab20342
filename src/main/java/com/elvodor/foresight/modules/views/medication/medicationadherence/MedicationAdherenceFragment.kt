/*
 * Shows a month calendar of medication events inside HomeActivity and keeps it up to date.
 * onCreateView gets the view model. onViewCreated subscribes to its two LiveData streams, sets the
 * selected month and starts a load, then wires up day taps and month navigation. Every load shows
 * the host's loading indicator: with a network it syncs readings, and the published result makes
 * the observer rebuild the calendar events; without a network it rebuilds them from stored data at
 * once. The indicator is hidden when new events arrive or when the view is destroyed.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherence

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.CalendarEvent
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.CustomCalendarView
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.MedicationCalendarListener
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayActivity
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date

class MedicationAdherenceFragment : BaseFragment() {

    private lateinit var medicationAdherenceViewModel: MedicationAdherenceViewModel
    /**
     * Set in onAttach by a cast, which throws ClassCastException if any other host attaches this
     * fragment; every method below relies on it.
     */
    private lateinit var homeActivity: HomeActivity

    companion object {
        fun getInstance(): MedicationAdherenceFragment {
            return MedicationAdherenceFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }


    override fun onBecomeVisible() {
        super.onBecomeVisible()
        loadAdherenceData()
    }

    /**
     * Only the change to visible reloads; hiding leaves the calendar as it is.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadAdherenceData()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // This must run before loadAdherenceData, because the offline branch reads the selected
        // month at once; otherwise it would use the view model's default Calendar.getInstance(),
        // the current moment rather than the first of the month.
        selectCurrentMonth()
        loadAdherenceData()
        setupCalendarListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, and created here because onViewCreated already needs it.
        medicationAdherenceViewModel = ViewModelProvider(this).get(MedicationAdherenceViewModel::class.java)
        return inflater.inflate(R.layout.fragment_medication_adherence, container, false)
    }

    override fun onDestroyView() {
        // Hidden before super so that a load still running does not leave the host's indicator
        // showing after the view is gone.
        homeActivity.hideLoadingIndicator()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 102 matches the request code in onDayClick; only an OK result from the day screen
        // rebuilds the calendar from stored data.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            homeActivity.showLoadingIndicator()
            medicationAdherenceViewModel.reloadCalendarEvents()
        }
    }

    /**
     * Every path ends in a calendarEvents update, whose observer hides the indicator shown here.
     */
    private fun loadAdherenceData() {
        homeActivity.showLoadingIndicator()
        if (isNetworkAvailable(homeActivity)) {
            medicationAdherenceViewModel.fetchReadings()
        } else {
            medicationAdherenceViewModel.reloadCalendarEvents()
        }
    }

    /**
     * Builds the first day of the current month at start of day. When the helper reports daylight
     * time, dstSavings is added (for example 3600000 ms for a one-hour shift), so midnight becomes
     * 01:00 of the same day.
     */
    private fun selectCurrentMonth() {
        val todayCal = ForesightDateUtils.getStartOfDayCalendar(Date())
        todayCal.set(Calendar.DAY_OF_MONTH, 1)
        val timeZone = ForesightDateUtils.getDefaultTimeZone()
        // Compensate for the daylight saving offset while it is in effect
        if (ForesightDateUtils.isInDaylightTime(timeZone)) {
            todayCal.add(Calendar.MILLISECOND, timeZone.dstSavings)
        }
        medicationAdherenceViewModel.setSelectedMonth(todayCal)
    }

    private fun setupCalendarListener() {
        val calendarView: CustomCalendarView = requireView().findViewById(ViewIds.calendar_view)
        calendarView.setEventListener(object : MedicationCalendarListener {

            override fun onDayClick(day: Calendar) {
                AnalyticsTracker.instance.trackScreenAction("MEDICATION_HISTORY_ADHERENCE_SCREEN", "HISTORY_MEDICATION_TAP_DAY_ACTION")
                val intent = Intent(homeActivity, MedicationAdherenceDayActivity::class.java)
                // The day is passed as text in the "MMM dd yyyy" pattern, not as millis, so the
                // receiving screen has to parse that same pattern.
                intent.putExtra("EXTRA_KEY_MEDICATION_DATE", ForesightDateUtils.formatDate("MMM dd yyyy", day.timeInMillis))
                startActivityForResult(intent, 102)
            }

            // Both navigation directions store the calendar's new month and then run the same load
            // as the first display.
            override fun onNextMonth(selectedMonthDate: Calendar) {
                medicationAdherenceViewModel.setSelectedMonth(selectedMonthDate)
                loadAdherenceData()
            }

            override fun onPreviousMonth(selectedMonthDate: Calendar) {
                medicationAdherenceViewModel.setSelectedMonth(selectedMonthDate)
                loadAdherenceData()
            }

        })
    }


    private fun observeViewModel() {

        // The observer ignores the value, so successful and failed results alike trigger a rebuild
        // of the selected month's events.
        medicationAdherenceViewModel.readingResult.observe(viewLifecycleOwner, MedicationReadingObserver(medicationAdherenceViewModel))

        medicationAdherenceViewModel.calendarEvents.observe(viewLifecycleOwner, object : Observer<List<CalendarEvent>> {
            override fun onChanged(calendarEvents: List<CalendarEvent>) {
                val calendarView: CustomCalendarView = requireView().findViewById(ViewIds.calendar_view)
                calendarView.setEvents(calendarEvents)
                // This is where each load started by loadAdherenceData or onActivityResult ends.
                homeActivity.hideLoadingIndicator()
            }
        })

    }

    /**
     * A nested, non-inner class, so it holds only the view model and no reference to the fragment.
     */
    private class MedicationReadingObserver internal constructor(private val viewModel: MedicationAdherenceViewModel) : Observer<ApiResult<MedicationReadingResponse>> {
        override fun onChanged(medicationReadingResponseApiResults: ApiResult<MedicationReadingResponse>) {
            viewModel.reloadCalendarEvents()
        }
    }


}
