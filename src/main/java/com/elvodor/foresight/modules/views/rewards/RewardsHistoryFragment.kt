/*
 * Hosts the rewards history in two tabs, earnings and redemption, whose child fragments are
 * swapped into history_container through HomeActivity.replaceFragment. onViewCreated reads the tab
 * position saved in HomeActivity's home view model, places the matching child, and selects that
 * tab just before the TabLayout first draws. Selecting a tab later swaps the child and saves the
 * new position, so the choice is restored when the view is recreated. The tag of the shown child
 * is kept so visibility can be forwarded to it.
 */
package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import app.resource.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.elvodor.foresight.global.utils.extensions.addTabSelectedListener
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.rewards.earnings.RewardsHistoryEarningsFragment
import com.elvodor.omronconnect.R

class RewardsHistoryFragment : BaseFragment(){

    companion object {
        fun create() = RewardsHistoryFragment()
    }
    /**
     * Tag of the child last placed by setCurrentFragment, used to find it again in
     * onBecomeVisible.
     */
    private var currentTag: String? = null

    /**
     * Shows the earnings or the redemption history when its tab is selected
     * and stores the selected tab position
     * */
    private fun setupTabListener() {
        // Positions 0 and 1 match the order in which addTabs adds the tabs, and any other position
        // is ignored.
        requireView().findViewById<TabLayout>(ViewIds.tl_history).addTabSelectedListener {tab ->
            when(tab.position) {
                0 -> {
                    setCurrentFragment(RewardsHistoryEarningsFragment.createInstance(), "REWARDS_HISTORY_EARNINGS_FRAGMENT")
                    (getActivityAs<BaseActivity>() as HomeActivity).getHomeViewModel().setHistoryTabPosition(0)
                }
                1 -> {
                    setCurrentFragment(RewardsHistoryRedemptionFragment.newInstance(), "REWARDS_HISTORY_REDEMPTION_FRAGMENT")
                    (getActivityAs<BaseActivity>() as HomeActivity).getHomeViewModel().setHistoryTabPosition(1)
                }
            }

        }
    }

    private fun addTabs() {
        requireView().apply {
            findViewById<TabLayout>(ViewIds.tl_history).addTab(
                findViewById<TabLayout>(ViewIds.tl_history).newTab().setText(
                    activity?.getString(R.string.history_earnings)
                )
            )
            findViewById<TabLayout>(ViewIds.tl_history).addTab(
                findViewById<TabLayout>(ViewIds.tl_history).newTab().setText(
                    activity?.getString(R.string.history_redemption)
                )
            )
        }

        // Attached only after both tabs exist. TabLayout auto-selects the first tab added, and
        // doing this afterwards keeps that auto-selection from swapping the child fragment.
        setupTabListener()

    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        (requireBaseActivity().supportFragmentManager.findFragmentByTag(currentTag) as BaseFragment?)?.onBecomeVisible()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rewards_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if ((getActivityAs<BaseActivity>() as HomeActivity).getHomeViewModel().getHistoryTabPosition() == 0) {
            setCurrentFragment(RewardsHistoryEarningsFragment.createInstance(), "REWARDS_HISTORY_EARNINGS_FRAGMENT")
            // Deferred until the first draw, after addTabs has run later in this method, so
            // getTabAt can find the tab.
            OneShotPreDrawListener.add(requireView().findViewById<TabLayout>(ViewIds.tl_history)) {
                requireView().findViewById<TabLayout>(ViewIds.tl_history).getTabAt(0)?.select()
            }

        }else{
            setCurrentFragment(RewardsHistoryRedemptionFragment.newInstance(), "REWARDS_HISTORY_REDEMPTION_FRAGMENT")
            OneShotPreDrawListener.add(requireView().findViewById<TabLayout>(ViewIds.tl_history)) {
                requireView().findViewById<TabLayout>(ViewIds.tl_history).getTabAt(1)?.select()
            }
        }
        addTabs()
    }

    /**
     * set current visible fragment for history
     * @param fragment is type of current tab selected
     * @param tag current fragment tag
     * */
    private fun setCurrentFragment(fragment: BaseFragment, tag: String){
        // Stored before the replacement so onBecomeVisible always looks up the most recent child.
        currentTag = tag
        (getActivityAs<BaseActivity>() as HomeActivity).replaceFragment(fragment,
            R.id.history_container, tag)
    }

}
