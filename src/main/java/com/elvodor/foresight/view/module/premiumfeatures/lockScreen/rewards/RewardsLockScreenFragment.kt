/*
 * Shows a rewards balance and progress toward a milestone, using fixed amounts with the USD
 * currency symbol. After onCreateView inflates the binding, onViewCreated calls setupProgressRing,
 * which sets the ring and seek bar and then fills the milestone and balance texts.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.ResourceUtils
import com.elvodor.foresight.global.utils.formatNumber
import databinding.RewardsLockScreenBinding

class RewardsLockScreenFragment : BaseFragment() {

    companion object Factory {
        fun create(): RewardsLockScreenFragment = RewardsLockScreenFragment()
    }

    private lateinit var bindingFrag: RewardsLockScreenBinding


    private fun setupProgressRing() {
        bindingFrag.rewardsEarningsMilestoneRing.ring.beginAngle = -90f
        // The milestone ring is set to 60.000004, while the seek bar below is set to 45.
        bindingFrag.rewardsEarningsMilestoneRing.ring.setPresentArcValues(60.000004f)
        bindingFrag.milestoneSeekbar.progress = 45
        // Disabled so the user cannot drag it; it only displays progress.
        bindingFrag.milestoneSeekbar.isEnabled = false
        
        setupMilestoneText()
        setupRewardValues()
    }
    
    private fun setupRewardValues() {
        val rewardsBalancePoints = formatNumber(48000)
        val rewardsBalanceAmount = formatNumber(45)
        bindingFrag.balanceRewardsValue.text = rewardsBalancePoints
        // The symbol is prepended to the formatted 45, and the result is inserted into
        // rewards_worth_label.
        bindingFrag.balanceRewardCurrency.text = resources.getString(R.string.rewards_worth_label, ResourceUtils.currencySymbol("USD") + rewardsBalanceAmount)
        bindingFrag.milestone1Amount.text = ResourceUtils.currencySymbol("USD") + "5"
        bindingFrag.milestone2Amount.text = ResourceUtils.currencySymbol("USD") + "0"
        val moreRewards = formatNumber(2000)
        // Argument order must match rewards_balance_message: the formatted 2000 points come first,
        // then the symbol followed by 5.
        bindingFrag.accumulateMoreInfo.text = String.format(resources.getString(R.string.rewards_balance_message), moreRewards, ResourceUtils.currencySymbol("USD") + "5")
    }
    
    private fun setupMilestoneText() {
        // Uses the same 5 amount and 2000 points that accumulateMoreInfo shows, so the two texts
        // must be changed together.
        bindingFrag.rewardsEarningsMilestoneRing.rewardamount.text = String.format(resources.getString(R.string.rewards_balance_milestone), ResourceUtils.currencySymbol("USD") + "5")
        bindingFrag.rewardsEarningsMilestoneRing.rewardpoints.text = formatNumber(2000)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingFrag = RewardsLockScreenBinding.inflate(inflater, container, false)
        return bindingFrag.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
            setupProgressRing()
        
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
