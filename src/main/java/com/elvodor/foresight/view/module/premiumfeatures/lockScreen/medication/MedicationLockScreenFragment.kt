package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.medication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.utils.DateUtils
import nb.MedicationLockScreenBinding

/*
 * This Premium Medication Lock screen Fragment view class
 */
class MedicationLockScreenFragment : BaseFragment() {

    private var _binding: MedicationLockScreenBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    companion object {
        fun newInstance() =
            MedicationLockScreenFragment()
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
            MedicationLockScreenBinding.inflate(inflater, container, false)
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
     * Initialize components
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lockedMedicationDays.dayList
        setupDayList()
        setupTexts()
    }

    private fun setupTexts() {
        binding.goalText.text = "5000"
        binding.frequencyText.text = "2"
        // The time is today at 8:00. It is formatted with the user's 12/24-hour choice and the
        // connected device's time display setting.
        binding.startTimeText
            .text = DateUtils.formatTime(
            DateUtils.todayAt(8, 0).timeInMillis,
            DateUtils.currentTimeMillis(),
            UserDataManager.is24HourFormat(), ConnectedDeviceManager.getTimeDisplaySetting()
        )
        binding.endTimeText
            .text = DateUtils.formatTime(
            DateUtils.todayAt(8, 0).timeInMillis,
            DateUtils.currentTimeMillis(),
            UserDataManager.is24HourFormat(), ConnectedDeviceManager.getTimeDisplaySetting()
        )

    }

    /*
    *  Initializes the day list
     */
    private fun setupDayList() {
        // All seven day keys are passed, so every day shows as selected.
        val selectedDays: MutableList<String?> = ArrayList<String?>()
        selectedDays.add("monday")
        selectedDays.add("tuesday")
        selectedDays.add("wednesday")
        selectedDays.add("thursday")
        selectedDays.add("friday")
        selectedDays.add("saturday")
        selectedDays.add("sunday")
        // With isReadOnly set to true, the user cannot toggle days in this list.
        binding.lockedMedicationDays.setupAdapter(ArrayList(selectedDays.filterNotNull()), null)
    }
}
