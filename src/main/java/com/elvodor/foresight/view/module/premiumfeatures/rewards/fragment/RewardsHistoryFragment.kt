/*
 * Hosts two rewards history tabs, earnings and redemption, and swaps the matching child fragment
 * into R.id.history_container through HomeActivity.replaceFragment. The chosen tab index is kept
 * in HomeActivity's overflow view model. On view creation the fragment reopens that tab: it shows
 * the child and selects the tab just before the first draw. currentTabTag remembers which child
 * was shown last so that onViewReady can pass the call on to it. Each cast of the container
 * activity throws if it is not a HomeActivity.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import nb.FragmentRewardsHistoryBinding
import od.addOnTabSelected

class RewardsHistoryFragment : BaseFragment() {
    companion object {
        fun newInstance() = RewardsHistoryFragment()
    }

    private var _binding: FragmentRewardsHistoryBinding? = null
    private val binding get() = _binding!!
    private var currentTabTag: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRewardsHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the previously selected history tab
        if ((getContainerActivity() as HomeActivity).getOverflowViewModel().getSelectedTab() == 0) {
            showHistoryFragment(
                RewardsHistoryEarningsFragment.newInstance(),
                "REWARDS_HISTORY_EARNINGS_FRAGMENT"
            )
            // Selection waits until just before the first draw because the tabs are only added
            // later by setupTabs. By then the listener from setupTabSelection is registered as
            // well.
            binding.tlHistory.doOnPreDraw {
                binding.tlHistory.getTabAt(0)?.select()
            }
        } else {
            showHistoryFragment(
                RewardsHistoryRedemptionFragment.newInstance(),
                "REWARDS_HISTORY_REDEMPTION_FRAGMENT"
            )
            binding.tlHistory.doOnPreDraw {
                binding.tlHistory.getTabAt(1)?.select()
            }
        }

        // Leaves the tab layout container out of the accessibility tree.
        binding.tlHistory.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        setupTabs()
        setupTabSelection()
    }

    private fun setupTabs() {
        binding.tlHistory.addTab(
            binding.tlHistory.newTab().setText(activity?.getString(R.string.history_earnings))
        )
        binding.tlHistory.addTab(
            binding.tlHistory.newTab().setText(activity?.getString(R.string.history_redemption))
        )
    }

    private fun setupTabSelection() {
        binding.tlHistory.addOnTabSelected { tab ->
            when (tab.position) {
                0 -> {
                    showHistoryFragment(
                        RewardsHistoryEarningsFragment.newInstance(),
                        "REWARDS_HISTORY_EARNINGS_FRAGMENT"
                    )
                    (getContainerActivity() as HomeActivity).getOverflowViewModel().setSelectedTab(0)
                    // Announces the selected tab as the "selected" label followed by the tab name.
                    binding.tlHistory.contentDescription = String.format(
                        "%s %s",
                        resources.getString(R.string.def_selected_tiles),
                        resources.getString(R.string.history_earnings)
                    )
                }

                1 -> {
                    showHistoryFragment(
                        RewardsHistoryRedemptionFragment.newInstance(),
                        "REWARDS_HISTORY_REDEMPTION_FRAGMENT"
                    )
                    (getContainerActivity() as HomeActivity).getOverflowViewModel().setSelectedTab(1)
                    binding.tlHistory.contentDescription = String.format(
                        "%s %s",
                        resources.getString(R.string.def_selected_tiles),
                        resources.getString(R.string.history_redemption)
                    )
                }
            }
        }
    }

    private fun showHistoryFragment(
        historyFragment: BaseFragment,
        tag: String
    ) {
        // The tag is recorded before the swap so that onViewReady finds the child that is
        // currently shown.
        currentTabTag = tag
        (getContainerActivity() as HomeActivity).replaceFragment(
            historyFragment,
            R.id.history_container,
            tag
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        // Searches the activity's fragment manager, the same one replaceFragment is given the tag
        // for. If no fragment has this tag, nothing is forwarded; a fragment that is not a
        // BaseFragment makes the cast throw.
        val currentFragment = getBaseActivity().supportFragmentManager.findFragmentByTag(currentTabTag)
        if (currentFragment != null) {
            (currentFragment as BaseFragment).onViewReady()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
