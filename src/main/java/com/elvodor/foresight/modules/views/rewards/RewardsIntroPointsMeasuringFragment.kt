/*
 * Shows the last page of the rewards introduction: a list of measuring categories from the shared
 * view model and a button that ends the introduction. A tap records an analytics action, stores
 * that the introduction was visited, and then puts RewardsBaseFragment into content_frame. The
 * list setup runs before the listener is attached, and both depend on the view already being
 * inflated.
 */
package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.rewards.intro.MeasuringCategoryAdapter
import com.elvodor.omronconnect.R

class RewardsIntroPointsMeasuringFragment : BaseFragment() {

    private val rewardsViewModel: RewardsIntroductionViewModel by activityViewModels()

    companion object {
        fun newInstance(): RewardsIntroPointsMeasuringFragment {
            return RewardsIntroPointsMeasuringFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_how_to_earn_measuring, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showMeasuringCategories()

        // The listener runs on each tap, so repeated taps repeat the analytics event, the
        // preference write and the fragment replacement.
        requireView().findViewById<AppCompatButton>(R.id.bt_check_rewards_button).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "REWARDS_INTRODUCTION_4_SCREEN",
                "CHECK_REWARDS_ACTION"
            )
            // The visited flag is written before navigation, so it is already stored by the time
            // RewardsBaseFragment is created.
            UserPreferences(requireBaseActivity()).setRewardsIntroVisited(true)
            // A new RewardsBaseFragment replaces whatever content_frame holds, and the tag string
            // passed with it matches that class's fully qualified name.
            requireBaseActivity().replaceFragment(
                RewardsBaseFragment.create(), R.id.content_frame,
                "com.elvodor.foresight.modules.views.rewards.RewardsBaseFragment")
        }

    }

    /**
     * The category list is built only when the fragment has an activity and getEarnMoreMeasures
     * returns non-null; here let only scopes the result, and the inner check does the null
     * filtering.
     */
    private fun showMeasuringCategories() {

        val navigator = activity
        if (navigator != null) {
            rewardsViewModel.getEarnMoreMeasures().let {
                if (it != null) {
                    val adapter = MeasuringCategoryAdapter(navigator, it)
                    requireView().findViewById<RecyclerView>(R.id.rv_measuring_category)?.layoutManager=
                        LinearLayoutManager(navigator)
                    // If rv_measuring_category is missing from the layout, the null-checked calls
                    // skip setting both the layout manager and the adapter.
                    requireView().findViewById<RecyclerView>(R.id.rv_measuring_category)?.adapter = adapter
                }
            }

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
