package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.omronconnect.R
import hj.RewardsEarnMoreAdapter
import jj.RewardsViewModel
import nb.FragmentRewardsIntroPointsMeasuringBinding
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import app.analytics.AnalyticsTracker

/**
 * Fragment for the fourth screen of Rewards Introduction.
 * [RewardsIntroPointsMeasuringFragment] is an instance of [BaseFragment].
 *
 * Properties.
 * private val rewardsViewModel: RewardsViewModel by activityViewModels(): ViewModel for the Rewards Module.
 *
 * Methods.
 * companion object: Factory methods to create instance of [RewardsIntroPointsMeasuringFragment].
 * onCreateView(): Invoked by the system to get the View for the fragment.
 * onDestroyView(): Invoked by the system after onStop(), if the view is attached to the activity.
 * onViewCreated(): Invoked by the system after onCreateView(). Initialises the views.
 */
class RewardsIntroPointsMeasuringFragment : BaseFragment() {
    private var _binding: FragmentRewardsIntroPointsMeasuringBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so this fragment shares its RewardsViewModel instance with
     * RewardsIntroductionFragment.
     */
    private val rewardsViewModel: RewardsViewModel by activityViewModels()

    companion object {
        fun newInstance() = RewardsIntroPointsMeasuringFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentRewardsIntroPointsMeasuringBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because the fragment can outlive its view, and keeping the binding would
        // hold on to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindRewardsContent()
        binding.btCheckRewardsButton.setOnClickListener { onCheckRewardsClick(it) }
    }

    /**
     * Method used to bind the earn-more list and the check rewards / free user views.
     */
    private fun bindRewardsContent() {
        binding.apply {
            // Skipped when the fragment is detached. A null earn-more list likewise leaves
            // rvPoints with no layout manager or adapter.
            activity?.let { activity ->
                val rewardsEarnMoreMeasureList = rewardsViewModel.getEarnMoreMeasureList()
                rewardsEarnMoreMeasureList?.let {
                    val mPointsAdapter = RewardsEarnMoreAdapter(activity, it)
                    rvPoints.layoutManager = LinearLayoutManager(activity)
                    rvPoints.adapter = mPointsAdapter
                }
            }

            // Exactly one of the check rewards button and the free user message is shown, so free
            // users have no way to reach RewardsBaseFragment from this screen.
            if (rewardsViewModel.shouldShowFreeUserMessage()) {
                btCheckRewardsButton.gone()
                tvRewardsFreeUser.visible()
                tvRewardsFreeUser.text = rewardsViewModel.getFreeUserMessage()
            } else {
                btCheckRewardsButton.visible()
                tvRewardsFreeUser.gone()
            }
        }
    }

    /**
     * Method invoked on click of Check Rewards Button.
     * @param view: The view on which the user clicked.
     */
    private fun onCheckRewardsClick(view: View) {
        AnalyticsTracker.logEvent(
            "REWARDS_INTRODUCTION_4_SCREEN",
            "CHECK_REWARDS_ACTION"
        )
        // The intro-shown flag is stored before RewardsBaseFragment replaces the content frame,
        // with its class name as the tag.
        UserPreferences(requireBaseActivity()).setRewardsIntroShown(true)
        requireBaseActivity().replaceFragment(
            RewardsBaseFragment.newInstance(),
            R.id.content_frame,
            RewardsBaseFragment::class.java.name
        )
    }
}
