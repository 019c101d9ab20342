/*
 * Shows the get-started page of the rewards introduction: a RecyclerView of steps taken from the
 * view model shared with the activity, plus a heading with the total starting points. The list is
 * set up only while the fragment has an activity and the view model returns a non-null list. The
 * heading is set in every case.
 */
package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.rewards.intro.GetStartedAdapter
import com.elvodor.omronconnect.R

class RewardsIntroGetStartedFragment : BaseFragment() {

    private val rewardsViewModel: RewardsIntroductionViewModel by activityViewModels()


    companion object {
        fun newInstance(): RewardsIntroGetStartedFragment {
            return RewardsIntroGetStartedFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_introduction_get_started, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showGetStartedInfo()
    }

    /**
     * navigator is the host activity and serves as the context for both the adapter and the layout
     * manager; when it is null the list setup is skipped entirely.
     */
    private fun showGetStartedInfo(){
        val navigator = activity
        if (navigator != null) {
            val dataList = rewardsViewModel.getRewardsGetStarted()
            dataList?.let {
                val adapter = GetStartedAdapter(navigator, it)
                // A RecyclerView lays out no items without a layout manager, so one is attached
                // along with the adapter; the null-checked calls leave both unset if the view id
                // is not found.
                requireView().findViewById<RecyclerView>(R.id.rv_rewards_get_Started)?.layoutManager=
                    LinearLayoutManager(navigator)
                requireView().findViewById<RecyclerView>(R.id.rv_rewards_get_Started)?.adapter = adapter
            }
        }

        // The total is converted with toInt, or passed on as null when the view model has none,
        // then formatted by UnitConverter.formatWithCommas before it is substituted into
        // rewards_started.
        val tvGetStarted = requireView().findViewById<AppCompatTextView>(R.id.tv_get_started_head)
        tvGetStarted.text = String.format(getString(R.string.rewards_started),
            UnitConverter.formatWithCommas(rewardsViewModel.getStartedPointsTotal()?.toInt()))

    }




    override fun onDestroyView() {
        super.onDestroyView()

    }
}
