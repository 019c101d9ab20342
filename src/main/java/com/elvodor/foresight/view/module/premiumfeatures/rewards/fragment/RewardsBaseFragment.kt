/*
 * Hosts a two-tab rewards screen inside HomeActivity, swapping a rewards child and a history child
 * in R.id.reward_container and restyling the activity toolbar while visible. onViewCreated places
 * the child for the tab stored in overflowViewModel, then showInitialFragment wires the segment
 * control so clicks go through onTabSelected to showFragment. selectedTag records the tag of the
 * child last placed, and onHiddenChanged uses it to find that child and call its onViewReady when
 * this fragment is shown again. Every activity call casts containerActivity to HomeActivity, so
 * the screen works only inside that activity.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.b0_2
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import databinding.RewardsBaseBinding
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible
import tabs.RewardsTab
import app.analytics.AnalyticsTracker

class RewardsBaseFragment : BaseFragment() {


    /**
     * Created on first use; only onViewCreated places these lazy instances, while tab clicks build
     * fresh ones.
     */
    private val rewardsFragment: RewardsFragment by lazy {
        return@lazy RewardsFragment.newInstance()
    }
    private val historyFragment: RewardsHistoryFragment by lazy {
        return@lazy RewardsHistoryFragment.newInstance()
    }
    private var _binding: RewardsBaseBinding? = null
    private val binding get() = _binding!!
    /**
     * Null until onViewCreated or showFragment sets it to the tag of the placed child.
     */
    private var selectedTag: String? = null

    companion object {
        fun newInstance(): RewardsBaseFragment {
            return RewardsBaseFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RewardsBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * Tab ids 0 and 1 match the positions onTabSelected receives: 0 is rewards, any other position
     * is history.
     */
    private fun createTabs(): ArrayList<RewardsTab> {
        return arrayListOf(
            RewardsTab(
                0,
                getString(R.string.menu_rewards_title)
            ),
            RewardsTab(1, getString(R.string.menu_history_title))
        )
    }

    /**
     * Get Event from Segment Tab
     */

    private fun onTabSelected(position: Int) {
        // The chosen index is saved in overflowViewModel so a recreated view reopens the same tab
        // through onViewCreated.
        if (position == 0) {
            showFragment(RewardsFragment.newInstance(), "REWARDS_FRAGMENT")
            (containerActivity as HomeActivity).overflowViewModel.setSelectedTab(0)
        } else {
            showFragment(RewardsHistoryFragment.newInstance(), "REWARDS_HISTORY_FRAGMENT")
            (containerActivity as HomeActivity).overflowViewModel.setSelectedTab(1)
        }
    }

    private fun setupSegmentView(view: View?) {
        if (view != null) {
            (binding.rgRewardsBase).setTabsAndSelectors(
                createTabs(), intArrayOf(
                    R.color.rewards_tab_selected_color,
                    R.color.rewards_tab_unselected_color
                )
            )

            binding.rgRewardsBase.setSegmentClickListener {
                onTabSelected(it)
            }
        }
    }

    private fun showFragment(fragment: BaseFragment, tag: String) {
        selectedTag = tag
        val activity = containerActivity as HomeActivity
        // Only the rewards tabs or the introduction screen swap the child fragment
        if (activity.currentRootViewController != "com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment.RewardsIntroductionFragment" &&
            selectedTag != "REWARDS_FRAGMENT" &&
            selectedTag != "REWARDS_HISTORY_FRAGMENT"
        ) {
            // Tags other than the two tab tags outside the introduction only hide rlRewards and
            // restore the default toolbar styling; no fragment is swapped.
            activity.homeActivityBinding.viewToolbar.rlRewards.gone()
            activity.setToolbarColors(R.color.toolbar_background, R.dimen.toolbar_elevation, R.color.def_white, false)
        } else {
            activity.replaceFragment(fragment, R.id.reward_container, tag)
        }
    }

    /**
     * Toolbar Title
     */

    private fun configureToolbar() {
        val activity = containerActivity as HomeActivity
        // Rewards styling with black title text; the bottom bar stays visible while the navigation
        // and overflow icons are hidden.
        activity.setToolbarColors(R.color.rewards_bg, R.dimen.rewards_elevation, R.color.def_black, true)
        activity.setNavigationIconVisible(false)
        activity.setOverflowVisible(false)
        activity.setBottomBarVisible(true)
        activity.resetToolbar(false)
        with(activity.homeActivityBinding.viewToolbar.tvTitle) {
            text = activity.getString(R.string.menu_rewards_title)
            contentDescription = activity.getString(R.string.menu_rewards_title)
            b0_2.r0(this, true)
        }
        activity.homeActivityBinding.viewToolbar.tvRewardsIntroductionSkip.gone()

        // The help link is set up only while the rewards introduction is not completed; otherwise
        // this block leaves tvNeedHelp as it was.
        if((containerActivity as HomeActivity).overflowViewModel.isRewardsIntroCompleted().not()){
            activity.homeActivityBinding.viewToolbar.tvNeedHelp.visible()
            activity.homeActivityBinding.viewToolbar.tvNeedHelp.text = activity.getString(R.string.def_how_to_earn_more)
            activity.homeActivityBinding.viewToolbar.tvNeedHelp.setOnClickListener {
                showRewardsHelp(activity,it)
            }
        }
    }

    private fun showRewardsHelp(activity: HomeActivity, view: View) {
        AnalyticsTracker.logEvent(
            "REWARD_SCREEN",
            "REWARDS_NEED_HELP_ACTION",
        )
        // Replaces the whole content frame with the introduction, tagged with the same class-name
        // string that showFragment compares against currentRootViewController.
        activity.replaceFragment(
            RewardsIntroductionFragment.newInstance(),
            R.id.content_frame,
            "com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment.RewardsIntroductionFragment",
        )
    }

    private fun showInitialFragment() {
        if((containerActivity as HomeActivity).overflowViewModel.isRewardsIntroCompleted()){
            setupSegmentView(view)
        }else{
            // The segment control gets its tabs and click listener on this path too.
            setupSegmentView(view)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the segment control redraw itself for the new configuration.
        binding.rgRewardsBase.refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            configureToolbar()
            // Looks up the child by selectedTag in the base activity's supportFragmentManager; if
            // none is found the method returns without notifying a child.
            val currentFragment: Fragment =
                requireBaseActivity().supportFragmentManager.findFragmentByTag(selectedTag)
                    ?: return
            (currentFragment as BaseFragment).onViewReady()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden instances skip toolbar setup here; onHiddenChanged applies it when they are
        // shown.
        if (!isHidden) {
            configureToolbar()
        }
        // Tab 0 restores rewards and any other stored value restores history, matching
        // onTabSelected.
        if((containerActivity as HomeActivity).overflowViewModel.getSelectedTab()==0) {
            (containerActivity as HomeActivity).replaceFragment(
                rewardsFragment,
                R.id.reward_container,
                "REWARDS_FRAGMENT",
            )
            selectedTag = "REWARDS_FRAGMENT"
            // The position is set just before the control's next draw, after layout, so the
            // highlighted segment matches the child placed above.
            binding.rgRewardsBase.doOnPreDraw {
                binding.rgRewardsBase.setPosition(0)
                binding.rgRewardsBase.refreshAdapter()
            }
        }else{
            (containerActivity as HomeActivity).replaceFragment(
                historyFragment,
                R.id.reward_container,
                "REWARDS_HISTORY_FRAGMENT",
            )
            selectedTag = "REWARDS_HISTORY_FRAGMENT"
            binding.rgRewardsBase.doOnPreDraw {
                binding.rgRewardsBase.setPosition(1)
                binding.rgRewardsBase.refreshAdapter()
            }
        }
        // Runs after the replacement above and keeps whichever child was placed.
        showInitialFragment()
    }

}
