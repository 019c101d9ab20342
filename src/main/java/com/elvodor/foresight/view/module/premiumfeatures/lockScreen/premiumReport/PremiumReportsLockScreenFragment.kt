package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.premiumReport

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.utils.DateUtils
import nb.PremiumReportsLockScreenBinding
import java.util.Calendar

class PremiumReportsLockScreenFragment : BaseFragment() {

    private var _binding: PremiumReportsLockScreenBinding? = null
    private val binding get() = _binding!!
    /**
     * These calendars belong to the fragment instance, not the view. They outlive onDestroyView,
     * while the binding does not.
     */
    private lateinit var startDateCalendar: Calendar
    private lateinit var endDateCalendar: Calendar

    companion object {
        /**
         * This method is used to get object of PremiumReportsLockScreenFragment class.
         *
         * @return object of PremiumReportsLockScreenFragment class.
         */
        fun newInstance() = PremiumReportsLockScreenFragment()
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PremiumReportsLockScreenBinding.inflate(inflater, container, false)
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
     * set the start date to the current date minus an offset of days
     * set the current date to end date
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDates()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * creates startDate, endDate and updated the view
     */
    private fun initDates() {
        // The dates are set only on the first view creation. A view recreated from the back stack
        // reuses the same range instead of moving to a new now. They are not saved in a Bundle.
        if (!this::startDateCalendar.isInitialized) {
            startDateCalendar = Calendar.getInstance()
            // The start is now minus DateUtils.getDaysOffset(31) days, and the end is now.
            startDateCalendar.add(Calendar.DATE, -DateUtils.getDaysOffset(31))
        }
        if (!this::endDateCalendar.isInitialized) {
            endDateCalendar = Calendar.getInstance()
        }
        // Both updates write through binding, so they must run after onCreateView and before
        // onDestroyView.
        updateStartDate()
        updateEndDate()
    }

    private fun updateEndDate() {
        binding.endDateText.text =
            DateUtils.formatDate("MMM dd yyyy", endDateCalendar.timeInMillis)
    }

    private fun updateStartDate() {
        binding.startDateText.text =
            DateUtils.formatDate("MMM dd yyyy", startDateCalendar.timeInMillis)
    }
}
