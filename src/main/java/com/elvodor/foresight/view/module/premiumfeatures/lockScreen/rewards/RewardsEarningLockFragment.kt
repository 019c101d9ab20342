/*
 * Fills a rewards-earnings screen with fixed numbers. onCreateView inflates the binding, and
 * onViewCreated then adds two tabs and fills the rings and labels. setupEarningsRings drives the
 * filling, setting the main ring before calling the measurement, redemption and date helpers in
 * turn. Every helper writes through bindingFrag, so none may run before onCreateView has assigned
 * it.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.DateUtils
import databinding.RewardsEarningLockBinding

class RewardsEarningLockFragment : Fragment() {

    companion object Factory {
        fun create(): RewardsEarningLockFragment = RewardsEarningLockFragment()
    }

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException, since it is lateinit.
     */
    private lateinit var bindingFrag: RewardsEarningLockBinding
    
    private fun setupEarningsRings() {
        // Main ring - Rewards Earned
        // Flip the ring holder by 180 degrees
        bindingFrag.rewardsEarningsRingHolder.rotation = 180f
        bindingFrag.rewardsEarningsProgressRing.setPresentArcValues(80f)
        // If the fragment is detached, context is null and the text becomes null, which leaves the
        // label empty.
        bindingFrag.rewardsEarningsProgressText.text = context?.getString(R.string.def_percentage, 80)
        
        // Measurement Section
        setupMeasurementStats()
        
        // Redemption Section
        setupRedemptionStats()
        
        // Date labels
        setupDateLabels()
    }
    
    private fun setupMeasurementStats() {
        bindingFrag.measuredRing.setProgress(50)
        // The string resource is used as a format pattern, and its placeholder is filled with 70
        // in the default locale.
        bindingFrag.rewardsValueMeasured.text = String.format(getString(R.string.rewards_value_times_measured), 70)
        // Unlike the line above, this passes 50 straight to getString as a format argument for
        // def_percentage.
        bindingFrag.measurementPercent.text = getString(R.string.def_percentage, 50)
        bindingFrag.valuePointsEarned.text = String.format(getString(R.string.rewards_value_points_earned), 750)
    }
    
    private fun setupRedemptionStats() {
        bindingFrag.redemptionRing.setProgress(50)
        bindingFrag.redemptionValueMeasured.text = String.format(getString(R.string.rewards_value_times_measured), 50)
        bindingFrag.redemptionPercent.text = getString(R.string.def_percentage, 50)
        bindingFrag.redemptionPointsEarned.text = String.format(getString(R.string.rewards_value_points_earned), 450)
        bindingFrag.balanceRewardsValue.text = "2100"
    }
    
    private fun setupDateLabels() {
        // Both date labels are built from the same arguments with the pattern MMM yyyy, so they
        // show the same text.
        bindingFrag.startDateLabel.text = DateUtils.formatTime("MMM yyyy", DateUtils.calendarAt(8,0).timeInMillis, DateUtils.nowMillis(), UserDataManager.zoneId())
        bindingFrag.endDateLabel.text = DateUtils.formatTime("MMM yyyy", DateUtils.calendarAt(8,0).timeInMillis, DateUtils.nowMillis(), UserDataManager.zoneId())
    }
    
    private fun setupTabs() {
        // With no attached activity, the tab title is null.
        bindingFrag.tabLayout.addTab(bindingFrag.tabLayout.newTab().setText(activity?.getString(R.string.history_earnings)))
        bindingFrag.tabLayout.addTab(bindingFrag.tabLayout.newTab().setText(activity?.getString(R.string.history_redemption)))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingFrag = RewardsEarningLockBinding.inflate(inflater, container, false)
        return bindingFrag.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
            // Tabs are added before the rings and labels are filled.
            setupTabs()
            setupEarningsRings()
        
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
