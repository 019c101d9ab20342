/*
 * Shows a rewards list and a starting-points line from the RewardsViewModel shared with the host
 * activity, plus a notice shown only to free users. The binding lives from onCreateView to
 * onDestroyView, and populateViews reads it once from onViewCreated, so every view write happens
 * while the view exists.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.omronconnect.R
import adapters.RewardsAdapter2
import utils.formatNumber
import viewmodels.RewardsViewModel
import databinding.GetStartedFragmentBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class RewardsIntroGetStartedFragment : BaseFragment() {

    private var _binding: GetStartedFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: RewardsViewModel by activityViewModels()

    companion object {
        fun create() = RewardsIntroGetStartedFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GetStartedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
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
        // The RecyclerView gets a layout manager and an adapter only when both the activity and
        // getStartedList() are non-null; otherwise it stays empty.
        activity?.also { activity ->
            viewModel.getStartedList()?.also { rewardsList ->
                val adapter = RewardsAdapter2(activity, rewardsList)
                b.rvRewards.layoutManager = LinearLayoutManager(activity)
                b.rvRewards.adapter = adapter
            }
        }

        // A null pointsText() passes null on to formatNumber, while a non-numeric string makes
        // toInt throw NumberFormatException.
        val started = String.format(getString(R.string.rewards_started), formatNumber(viewModel.pointsText()?.toInt()))
        b.tvRewardsStarted.text = started

        // The free-user notice is shown with the view model's message, or hidden for other users.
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
