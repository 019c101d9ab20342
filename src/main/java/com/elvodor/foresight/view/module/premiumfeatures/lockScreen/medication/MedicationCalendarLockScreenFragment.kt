package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.medication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.DateUtils
import nb.MedicationCalendarLockScreenBinding
import java.util.Calendar

/*
 * This Premium Medication Calendar Lock screen Fragment view class
 */
class MedicationCalendarLockScreenFragment : BaseFragment() {

    private var _binding: MedicationCalendarLockScreenBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    lateinit var medicationLockScreenViewModel: MedicationLockScreenViewModel

    companion object {
        fun newInstance() = MedicationCalendarLockScreenFragment()
    }

    /**
     * Called to have the fragment instantiate its user interface view
     *
     * @param inflater creates a layout inflater
     * @param container the parent view group the fragment view is attached to
     * @param savedInstanceState reference a Bundle instance
     *
     * @return root view
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            MedicationCalendarLockScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called when the fragment's view is destroyed
     * Clears the binding reference
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onViewCreated is called when the fragment view hierarchy instantiated
     * Initialize the view model
     * Initialize components
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment. It must be assigned before setupViews,
        // because setupCalendar reads its calendar events.
        medicationLockScreenViewModel = ViewModelProvider(this).get(
            MedicationLockScreenViewModel::
            class.java
        )
        setupViews()
    }

    /*
    *  Initializes the view properties
    */
    private fun setupViews() {
        binding.header.titleText.text = getString(R.string.menu_medication_title)
        binding.header.actionButton.run {
            text = getString(R.string.def_create_report_label)
            isAllCaps = false
            // Only the left drawable is set. Zero means no drawable on the top, right and bottom.
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.analysis_status_image, 0, 0, 0)
        }
        setupCalendar()
    }

    /*
    *  Initializes the calendar view properties
    */
    private fun setupCalendar() {
        val calendar = DateUtils.currentCalendar()
        // The shown date is always the 16th of the current month and year, whatever today is. For
        // example, on March 3 the calendar opens on March 16. The time of day comes from
        // currentCalendar.
        calendar[Calendar.DAY_OF_MONTH] = 16
        binding.calendarView.setCurrentDate(calendar)
        // Events come from the view model and are set after the current date.
        binding.calendarView.setEvents(medicationLockScreenViewModel.getCalendarEvents())
    }
}
