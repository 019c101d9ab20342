/*
 * Fills a rewards screen from the RewardsViewModel shared with the host activity: a title, a
 * points-and-cash line and a notice shown only to free users. The binding is inflated in
 * onCreateView, read once by populateViews from onViewCreated, and dropped in onDestroyView, so
 * views are touched only while they exist.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.omronconnect.R
import utils.AppUtils
import viewmodels.RewardsViewModel
import databinding.EarnFragmentBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class RewardsIntroEarnFragment : BaseFragment() {

    private var _binding: EarnFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: RewardsViewModel by activityViewModels()

    companion object {
        fun create() = RewardsIntroEarnFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EarnFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the old view tree once its view is
        // destroyed.
        _binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    /**
     * View helper functions
     */

    private fun populateViews() {
        val b = binding

        b.tvRewardsTitle.text = viewModel.title()

        // The points line is set only when both rewardsData and its currency are non-null;
        // otherwise the text from the layout stays.
        viewModel.rewardsData()?.also { rewardsData ->
            rewardsData.currency?.also {
                // For example, a symbol of "$" and a cashValue of 12 give "$12", which fills the
                // second slot of the format string after the points.
                val cash = AppUtils.getCurrencySymbol(it) + rewardsData.cashValue
                b.tvRewardsPoints.text =
                    String.format(getString(R.string.rewards_timeline_point), rewardsData.points.toString(), cash)
            }
        }

        if (viewModel.isFreeUser()) {
            ViewUtils2.show(b.tvRewardsFreeUser)
            b.tvRewardsFreeUser.text = viewModel.freeUserMessage()
        } else {
            ViewUtils2.hide(b.tvRewardsFreeUser)
        }
    }

    ///////////////////////////////////////////////////////////////
    // Implementation for {@see BaseFragment}
    ///////////////////////////////////////////////////////////////

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }
}
