/*
 * Shows a month calendar of medication adherence events. Every refresh shows the host's loading
 * indicator, then requests adherence data when the network is up or loads offline data when it is
 * not. Online history is not shown directly: its observer loads the offline data, and only
 * medicationHistoryOfflineLiveData sets events on the calendar and hides the indicator. The
 * selected month lives in the view model; it is reset to the first day of the current month at
 * start and on device connection, and replaced by calendar paging. Tapping a day opens a day
 * screen with request code 102, and its RESULT_OK triggers another refresh.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.fragment

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import bindings.FragmentMedicationAdherenceBinding
import calendarview.CalendarEventListener
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.MedicationAdherenceDayActivity
import datetime.DateUtils
import device.DeviceStatus
import java.util.Calendar
import java.util.Date
import com.elvodor.foresight.global.utils.NetworkUtils
import viewmodel.MedicationAdherenceViewModel

class MedicationAdherenceFragment : BaseFragment() {

    private var _binding: FragmentMedicationAdherenceBinding? = null
    private lateinit var medicationAdherenceViewModel: MedicationAdherenceViewModel
    private lateinit var homeActivity: HomeActivity

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = MedicationAdherenceFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = (context as HomeActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created in onCreateView so it exists before onViewCreated registers observers on it; it
        // is scoped to this fragment.
        medicationAdherenceViewModel =
            ViewModelProvider(this).get(MedicationAdherenceViewModel::class.java)

        _binding = FragmentMedicationAdherenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Hides the host's indicator so a load still in flight does not leave it showing once this
        // view is gone.
        homeActivity.hideLoadingIndicator()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Becoming visible again repeats the same online/offline load as refreshAdherenceData.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            homeActivity.showLoadingIndicator()
            if(NetworkUtils.isNetworkConnected(homeActivity)){
                medicationAdherenceViewModel.requestAdherenceData()
            }else{
                medicationAdherenceViewModel.getOfflineAdherenceData()
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setCalendarToMonthStart()
        // onViewReady also calls refreshAdherenceData, so both paths trigger a load.
        refreshAdherenceData()
        setupCalendarListener()
        observeConnectivity()
    }

    override fun onViewReady() {
        super.onViewReady()
        refreshAdherenceData()
    }

    private fun observeViewModel() {
        // Medication History Adherence
        medicationAdherenceViewModel.medicationHistoryLiveData.observe(viewLifecycleOwner) { _ ->
            homeActivity.showLoadingIndicator()
            // The online result value is ignored; the reload of offline data is what reaches the
            // calendar.
            medicationAdherenceViewModel.getOfflineAdherenceData()
        }

        medicationAdherenceViewModel.medicationHistoryOfflineLiveData.observe(viewLifecycleOwner) { eventsList ->
            binding.calendarView.setEvents(eventsList)
            // Apart from onDestroyView, this is the only place the host indicator is hidden, so
            // each refresh ends here.
            homeActivity.hideLoadingIndicator()
        }
    }

    private fun setCalendarToMonthStart() {
        val calendar = DateUtils.initCalendar(Date())
        // Only the day changes; the time of day is kept from now, so the 15th at 10:00 becomes the
        // 1st at 10:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val tz = DateUtils.getCurrentTimeZone()
        if (DateUtils.isDaylightSavingTime(tz)) {
            // Under daylight saving the DST offset in milliseconds is added; with a one-hour
            // saving that is 3,600,000 ms, giving the 1st at 11:00.
            calendar.add(Calendar.MILLISECOND, tz.dstSavings)
        }
        medicationAdherenceViewModel.setSelectedMonthDate(calendar)
    }

    private fun refreshAdherenceData() {
        homeActivity.showLoadingIndicator()
        if (NetworkUtils.isNetworkConnected(homeActivity)) {
            medicationAdherenceViewModel.requestAdherenceData()
        } else {
            medicationAdherenceViewModel.getOfflineAdherenceData()
        }
    }

    private fun observeConnectivity() {
        // Only true emissions act: the month is reset to the current one, the data reloads and the
        // calendar listener is registered again.
        DeviceStatus.isMMAConnected.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                // This is the calendar's own indicator, separate from the host's indicator that
                // refreshAdherenceData shows.
                binding.calendarView.showLoadingIndicator()
                setCalendarToMonthStart()
                refreshAdherenceData()
                setupCalendarListener()
            }
        }
    }

    private fun setupCalendarListener() {
        binding.calendarView.setEventListener(object : CalendarEventListener {
            override fun onEventSelected(day: Calendar) {
                AnalyticsTracker.logEvent(
                    "MEDICATION_HISTORY_ADHERENCE_SCREEN",
                    "HISTORY_MEDICATION_TAP_DAY_ACTION"
                )
                // The day is passed as text in the "MMM dd yyyy" pattern: short month name,
                // two-digit day and four-digit year.
                homeActivity.launchActivity<MedicationAdherenceDayActivity>(activityResultLauncher, 102) {
                    putExtra(
                        "EXTRA_KEY_MEDICATION_DATE",
                        DateUtils.formatDate("MMM dd yyyy", day.timeInMillis)
                    )
                }
            }

            override fun onNextMonth(selectedMonthDate: Calendar) {
                // Paging in either direction stores the month the calendar supplies and then
                // reloads for it.
                medicationAdherenceViewModel.setSelectedMonthDate(selectedMonthDate)
                refreshAdherenceData()
            }

            override fun onPrevMonth(selectedMonthDate: Calendar) {
                medicationAdherenceViewModel.setSelectedMonthDate(selectedMonthDate)
                refreshAdherenceData()
            }
        })
    }

    override fun onFragmentActivityResult(request: Int, result: Int, intent: Intent?) {
        // 102 is the code used when the day screen is launched from onEventSelected.
        if (request == 102 && result == Activity.RESULT_OK) {
            refreshAdherenceData()
        }
    }
}
