/*
 * Shows a full-width dialog that lists either weekly bonus rewards or one-time rewards.
 * newInstance stores the chosen list and a flag in the arguments bundle under shared keys.
 * onViewCreated reads the flag back, fills the matching field and retitles the dialog for the
 * one-time case. setupList then builds the adapter that fits that list, sorting one-time rewards
 * by sortOrder first.
 */
package com.elvodor.foresight.modules.views.rewards.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.OneTimeRewardsModel
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.WeeklyRewards
import com.elvodor.foresight.modules.views.rewards.OneTimeRewardsAdapter
import com.elvodor.omronconnect.R
import java.util.Collections

class HistoryRewardsWeeklyBonusEarningsFragment : DialogFragment() {
    /**
     * Decides which of the two list fields is filled and which adapter setupList builds.
     */
    private var isFromWeeklyBonus: Boolean = false
    private var weeklyRewards: List<WeeklyRewards>? = null
    private var oneTimeRewards: MutableList<OneTimeRewardsModel>? = null

    companion object {
        fun newInstance(
            receivedRewards: List<OneTimeRewardsModel>? = null,
            totalWeeklyBonusPoints: List<WeeklyRewards>? = null,
            isFromWeeklyBonus: Boolean? = false
        ): HistoryRewardsWeeklyBonusEarningsFragment {
            val historyRewardsWeeklyBonusEarningsFragment = HistoryRewardsWeeklyBonusEarningsFragment()
            val args = Bundle()
            // A null flag writes nothing, so onViewCreated reads the flag as false and finds no
            // list, leaving the dialog empty.
            isFromWeeklyBonus?.let {
                if (it) {
                    // Only the list that matches the flag is stored, and a null list stores no
                    // data key at all.
                    totalWeeklyBonusPoints?.let { points -> args.putParcelableArrayList("REWARDS_DATA", ArrayList(points)) }
                } else {
                    receivedRewards?.let { rewards -> args.putParcelableArrayList("REWARDS_DATA", ArrayList(rewards)) }
                }
                args.putBoolean("IS_FROM_WEEKLY_BONUS_POINTS", it)
            }
            historyRewardsWeeklyBonusEarningsFragment.arguments = args
            return historyRewardsWeeklyBonusEarningsFragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_weekly_bonus_earnings, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; the width fills the screen and
        // the height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        // getBoolean returns false when the key is absent, so a missing flag means one-time mode.
        isFromWeeklyBonus = args?.getBoolean("IS_FROM_WEEKLY_BONUS_POINTS")!!
        if (isFromWeeklyBonus) {
            weeklyRewards = args?.getParcelableArrayList("REWARDS_DATA")
        } else {
            oneTimeRewards = args?.getParcelableArrayList("REWARDS_DATA")
        }

        if (!isFromWeeklyBonus) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text =
                getString(R.string.rewards_one_time_activity)
        }
        setupList()

        requireView().findViewById<AppCompatImageButton>(R.id.iv_cross)
            .setOnClickListener { dismiss() }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupList() {
        var rvAdapter: RecyclerView.Adapter<*>? = null

        val rvWeeklyBonusEarnings =
            requireView().findViewById<RecyclerView>(R.id.rv_weekly_bonus_earnings)
        rvWeeklyBonusEarnings.itemAnimator = DefaultItemAnimator()

        if (isFromWeeklyBonus) {
            weeklyRewards?.let { rwrds ->
                rvAdapter = WeeklyRewardsAdapter(rvWeeklyBonusEarnings.context, rwrds)
            }
        } else {
            // Sorts the stored list in place in ascending order, so sortOrder values 3, 1, 2
            // display as 1, 2, 3.
            oneTimeRewards?.let { Collections.sort(it, SortOrderComparator) }
            oneTimeRewards?.let { rvAdapter = OneTimeRewardsAdapter(it as ArrayList<OneTimeRewardsModel>, true) }
        }

        // If no list was passed, rvAdapter stays null and the list shows no rows.
        rvWeeklyBonusEarnings.adapter = rvAdapter
    }

    private object SortOrderComparator :
        Comparator<OneTimeRewardsModel> {

        /**
         * Collections.sort is stable, so rewards with equal sortOrder keep their incoming order.
         */
        override fun compare(first: OneTimeRewardsModel, second: OneTimeRewardsModel) =
            first.sortOrder.compareTo(second.sortOrder)
    }
}
