/*
 * Shows the how-to-earn-points page of the rewards introduction and fills two text views from a
 * RewardsIntroductionViewModel shared with the host activity. onCreateView inflates the layout.
 * onViewCreated then calls showRewardsInfo, which has to run after inflation because it finds its
 * views through requireView.
 */
package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.elvodor.foresight.global.utils.getCurrencySymbol
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

class RewardsIntroEarnFragment : BaseFragment() {

    /**
     * activityViewModels scopes this view model to the host activity, so every intro page reads
     * the same instance and the same data.
     */
    private val rewardsViewModel: RewardsIntroductionViewModel by activityViewModels()

    companion object {
        fun newInstance(): RewardsIntroEarnFragment {
            return RewardsIntroEarnFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_how_to_earn_points, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showRewardsInfo()
    }

    /**
     * The bottom info text is always set, while the points line is filled only when both the
     * rewards data and its currency are non-null and otherwise keeps the layout's own text.
     */
    private fun showRewardsInfo() {
        val infoTextView = requireView().findViewById<AppCompatTextView>(R.id.tv_rewards_bottom_info)
        infoTextView.text = rewardsViewModel.getRewardsInfo()

        val rewardsData = rewardsViewModel.getRewardsData()
        // The currency symbol is joined to cashValue as plain text, so a symbol "$" and a
        // cashValue of 5 give "$5", which becomes the second argument of rewards_timeline_point
        // after the points count.
        rewardsData?.let {data->
            data.currency?.let {currency->
                val cashValue = getCurrencySymbol(currency)+data.cashValue
                val pointTextView = requireView().findViewById<AppCompatTextView>(R.id.tv_rewards_point_text)
                pointTextView.text = String.format(getString(R.string.rewards_timeline_point),
                    data.points.toString(), cashValue)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
