/*
 * Shows a dialog that lists either weekly reward entries or one-time reward entries, never both.
 * newInstance writes one list and a mode flag into the arguments bundle. onViewCreated reads the
 * flag, restores the matching list from the same key and retitles the dialog in one-time mode.
 * setupRecyclerView then picks the adapter for that mode, so the mode flag and the two list fields
 * are the state these steps share.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.b0_2
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.OneTimeRewardsModel
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.WeeklyRewards
import com.elvodor.omronconnect.R
import adapters.OneTimeRewardsAdapter
import adapters.WeeklyRewardsAdapter
import java.util.Collections
import utils.AppUtils
import databinding.HistoryRewardsWeeklyBonusEarningsBinding

class HistoryRewardsWeeklyBonusEarningsFragment : DialogFragment() {

    private var _binding: HistoryRewardsWeeklyBonusEarningsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null there.
     */
    private val binding get() = _binding!!
    private var weeklyRewards: List<WeeklyRewards>? = null
    private var oneTimeRewards: List<OneTimeRewardsModel>? = null
    private var isFromWeeklyBonus = false

    companion object {
        /**
         * Both lists share the REWARDS_DATA key, so only the list matching isFromWeeklyBonus is
         * stored. A null flag puts nothing in the bundle, and a null list for the chosen mode
         * leaves REWARDS_DATA absent.
         */
        fun newInstance(
            oneTimeRewards: List<OneTimeRewardsModel>? = null,
            weeklyRewards: List<WeeklyRewards>? = null,
            isFromWeeklyBonus: Boolean? = false
        ): HistoryRewardsWeeklyBonusEarningsFragment {
            val fragment = HistoryRewardsWeeklyBonusEarningsFragment()
            val args = Bundle()
            isFromWeeklyBonus?.let {
                if (it) {
                    weeklyRewards?.let { it1 ->
                        args.putParcelableArrayList(REWARDS_DATA, ArrayList(it1))
                    }
                } else {
                    oneTimeRewards?.let { it1 ->
                        args.putParcelableArrayList(REWARDS_DATA, ArrayList(it1))
                    }
                }
                args.putBoolean(IS_FROM_WEEKLY_BONUS_POINTS, it)
            }
            fragment.arguments = args
            return fragment
        }

        private const val REWARDS_DATA = "REWARDS_DATA"
        private const val IS_FROM_WEEKLY_BONUS_POINTS = "IS_FROM_WEEKLY_BONUS_POINTS"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            HistoryRewardsWeeklyBonusEarningsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog exists, so the window spans the full width while its
        // height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBoolean returns false when the key is missing, so a bundle built with a null flag
        // falls into the one-time branch; the !! fails only if no arguments were set.
        isFromWeeklyBonus =
            arguments?.getBoolean(IS_FROM_WEEKLY_BONUS_POINTS)!!
        if (isFromWeeklyBonus) {
            // The typed overload is used from Android 13 up and the untyped call on older
            // versions; a missing list leaves the field null.
            weeklyRewards = if (AppUtils.isAndroid13OrAbove()) {
                arguments?.getParcelableArrayList(REWARDS_DATA, WeeklyRewards::class.java)
            } else {
                arguments?.getParcelableArrayList(REWARDS_DATA)
            }
        } else {
            oneTimeRewards = if (AppUtils.isAndroid13OrAbove()) {
                arguments?.getParcelableArrayList(REWARDS_DATA, OneTimeRewardsModel::class.java)
            } else {
                arguments?.getParcelableArrayList(REWARDS_DATA)
            }
        }


        /**
         * Update title if opened as one time activity points.
         */
        if (!isFromWeeklyBonus) {
            binding.tvTitle.text = getString(R.string.rewards_one_time_activity)
            b0_2.r0(binding.tvTitle, true)

        }

        setupRecyclerView()
        binding.btnClose.setOnClickListener {
            dismiss()
        }

    }

    private fun setupRecyclerView() = with(binding.rvRewards) {

        this.itemAnimator = DefaultItemAnimator()
        // A null list for the current mode yields a null adapter, so the list shows no rows.
        val adapter = if (isFromWeeklyBonus) {
            weeklyRewards?.let {
                WeeklyRewardsAdapter(context, it)
            }
        } else {
            // Sorts the stored list in place by its sort order
            oneTimeRewards?.let {
                // For example, entries with sortOrder 3, 1, 2 reach the adapter as 1, 2, 3.
                Collections.sort(it) { t, t2 -> t.sortOrder.compareTo(t2.sortOrder) }
            }

            oneTimeRewards?.let {
                // The cast holds because the field is only set from getParcelableArrayList, which
                // returns an ArrayList.
                OneTimeRewardsAdapter(it as ArrayList<OneTimeRewardsModel>, true)
            }
        }
        this.adapter = adapter
    }
}
