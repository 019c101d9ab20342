/*
 * Shows a list of rewards-earnings rows, each a daily or monthly points summary with a progress
 * arc, percentage, date and an expandable breakdown. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder either binds the item at that position or, when the list is empty, binds
 * one placeholder row. Binding a row runs several helpers on the holder: setup of the
 * expand/collapse details and the nested EarningsHistoryAdapter, the arc scale and value, the
 * bonus views, the percentage, the points text and the date. The expanded state lives on each
 * item's isExpanded flag, so a recycled view reapplies it when it is bound again. Taps on the
 * weekly bonus link are passed to WeeklyBonusListener.
 */
package com.elvodor.foresight.modules.views.rewards.earnings

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsDailyItem
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsItem
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsMonthlyItem
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.WeeklyRewards
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.sort
import com.elvodor.foresight.global.parsers.rewards.RewardsHistoryParser
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView
import com.elvodor.omronconnect.R

import kotlin.math.roundToInt

/**
 * Generic over any RewardsItem, but only RewardsDailyItem and RewardsMonthlyItem get points, arc
 * and bonus handling; the context is used only for the fallback empty-value text in
 * formatPointsText.
 */
class RewardsEarningsAdapter<T:RewardsItem>(rewardsHistoryData: List<T>,
                                            private val weeklyBonusInterface: WeeklyBonusListener,
                                            private val context: Context):
    RecyclerView.Adapter<RewardsEarningsAdapter<T>.EarningsViewHolder<T>>() {

    private val rewardsData = rewardsHistoryData
    /**
     * Parsed once when the adapter is built and shared by every row: it orders each item's
     * rewardsMap and is handed to each nested EarningsHistoryAdapter.
     */
    private var rewardsHistory = RewardsHistoryParser.parse(ForesightApplication.accessor.instance)
    inner class EarningsViewHolder<T : RewardsItem>(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        // Binds a new default RewardsItem, which is neither daily nor monthly, so only the details
        // and a 0 percentage are set; the arc and bonus views are left as they are.
        fun bindEmptyState() {
            setupDetails(RewardsItem())
            setPercentageText(0)
        }
        // The rotation runs from the old arrow angle to the new one, based on the state already
        // stored: expanded goes from 0 to 180 degrees, collapsed from 180 to 0.
        private fun animateExpansion(item: RewardsItem, immediate: Boolean) {
            val arrowView: AppCompatImageView = itemView.findViewById(R.id.ib_drop_down)
            val animator = ObjectAnimator.ofFloat(
                arrowView, "rotation",
                if (item.isExpanded) 0.0f else 180.0f,
                if (item.isExpanded) 180.0f else 0.0f
            )
            // A zero duration snaps the arrow to its final angle during binding, so a recycled row
            // shows the stored state at once; taps get a visible 300 ms turn.
            animator.duration = if (immediate) 0L else 300L

            animator.start()
            if (item.isExpanded) {
                // The one-time rewards list is shown only when the item's map has the
                // "rewardsOneTime" key, and only while the row is expanded.
                if (item.rewardsMap.containsKey("rewardsOneTime")) {
                    itemView.findViewById<RecyclerView>(R.id.rv_rewards_one_time).show()
                } else {
                    itemView.findViewById<RecyclerView>(R.id.rv_rewards_one_time).hide()
                }
                itemView.findViewById<RecyclerView>(R.id.rv_earning_detail).show()
            } else {
                itemView.findViewById<RecyclerView>(R.id.rv_earning_detail).hide()
                itemView.findViewById<RecyclerView>(R.id.rv_rewards_one_time).hide()
            }
        }

        // Produces "earned/max", for example 12 of 20 gives "12/20". The empty-value string is
        // used only when both numbers are 0, so 5 earned of 0 max still shows "5/0".
        private fun formatPointsText(item: RewardsItem): String {
            return when (item) {
                is RewardsDailyItem -> {
                    if (item.totalPointsEarned == 0 && item.dailyMaxPoints == 0) {
                        itemView.context.getString(R.string.def_empty_value)
                    } else {
                        "${item.totalPointsEarned}/${item.dailyMaxPoints}"
                    }
                }
                is RewardsMonthlyItem -> {
                    if (item.totalPointsEarned == 0 && item.monthlyMaxPoints == 0) {
                        itemView.context.getString(R.string.def_empty_value)
                    } else {
                        "${item.totalPointsEarned}/${item.monthlyMaxPoints}"
                    }
                }
                else -> context.getString(R.string.def_empty_value)
            }
        }

        // The arc's full scale is the larger of max and earned, so 25 earned of 20 max sets the
        // scale to 25 and the arc can fill without overflowing. Other item types leave the arc
        // unchanged.
        private fun updateProgressArc(item: RewardsItem) {
            when (item) {
                is RewardsDailyItem -> {
                    itemView.findViewById<CircleArcProgressView>(R.id.capv_earnings_history).setArcAngleValues(
                        if (item.dailyMaxPoints < item.totalPointsEarned) {
                            item.totalPointsEarned.toFloat()
                        } else {
                            item.dailyMaxPoints.toFloat()
                        }
                    )
                }
                is RewardsMonthlyItem -> {
                    itemView.findViewById<CircleArcProgressView>(R.id.capv_earnings_history).setArcAngleValues(
                        if (item.monthlyMaxPoints < item.totalPointsEarned) {
                            item.totalPointsEarned.toFloat()
                        } else {
                            item.monthlyMaxPoints.toFloat()
                        }
                    )
                }
            }
        }

        // Percentage of the maximum points, capped at 100
        private fun updatePercentage(item: RewardsItem) {
            when (item) {
                is RewardsDailyItem -> {
                    if (item.dailyMaxPoints != 0) {
                        // Example: 15 of 20 gives 75, 2 of 3 gives 66.67, which rounds to 67, and
                        // 30 of 20 gives 150, which is shown as 100. The zero-max branch avoids
                        // dividing by zero.
                        val percentage =
                            ((item.totalPointsEarned.toFloat() / item.dailyMaxPoints) * 100)
                        setPercentageText(
                            if (percentage > 100) 100
                            else percentage.roundToInt()
                        )
                    } else {
                        setPercentageText(0)
                    }
                }
                is RewardsMonthlyItem -> {
                    if (item.monthlyMaxPoints != 0) {
                        val percentage =
                            ((item.totalPointsEarned.toFloat() / item.monthlyMaxPoints) * 100)
                        setPercentageText(
                            if (percentage > 100) 100
                            else percentage.roundToInt()
                        )
                    } else {
                        setPercentageText(0)
                    }
                }
            }
        }

        // Runs on every bind, so the click listeners are replaced each time and capture the item
        // now bound to this holder rather than a previous one.
        private fun setupDetails(item: RewardsItem) {
            animateExpansion(item, true)
            val dropDownButton: AppCompatImageView = itemView.findViewById(R.id.ib_drop_down)
            dropDownButton.setOnClickListener {
                // The flag is flipped before animateExpansion because that method reads the new
                // state to choose the rotation and which lists to show.
                item.isExpanded = !item.isExpanded
                AnalyticsTracker.trackScreenAction("REWARDS_HISTORY_SCREEN",
                    "REWARDS_EXPAND_AND_COLLAPSE_ACTION")
                animateExpansion(item, false)
            }
            val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_earning_detail)
            recyclerView.itemAnimator = DefaultItemAnimator()
            val rewardsHistoryMap = item.rewardsMap
            // A new nested adapter is built on each bind. The boolean tells it whether the row is
            // monthly.
            val earningsAdapter = EarningsHistoryAdapter(
                rewardsHistoryMap.sort(rewardsHistory),
                item is RewardsMonthlyItem,
                rewardsHistory
            )
            recyclerView.adapter = earningsAdapter
            val tvWeeklyBonus: AppCompatTextView = itemView.findViewById(R.id.tv_weekly_bonus_earnings)
            tvWeeklyBonus.setOnClickListener{
                // The click is forwarded only for monthly items with weekly rewards; for daily
                // items updateBonusViews hides this view anyway.
                if (item is RewardsMonthlyItem && item.weeklyRewards.isNotEmpty()) {
                    weeklyBonusInterface.onWeeklyRewardsClick(item.weeklyRewards)
                }
            }
        }

        // Daily rows hide both bonus views. Monthly rows always show the bonus points block, and
        // show the weekly bonus link only when there are weekly rewards and some monthly bonus
        // points were earned.
        private fun updateBonusViews(item: RewardsItem) {
            when (item) {
                is RewardsDailyItem -> {
                    itemView.findViewById<AppCompatTextView>(R.id.tv_weekly_bonus_earnings).hide()
                    itemView.findViewById<LinearLayoutCompat>(R.id.ll_bonus_points).hide()
                }
                is RewardsMonthlyItem -> {
                    if (!item.weeklyRewards.isNullOrEmpty()
                        && item.totalMonthlyBonusEarnedPoints != 0) {
                        itemView.findViewById<AppCompatTextView>(R.id.tv_weekly_bonus_earnings).show()
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.tv_weekly_bonus_earnings).hide()
                    }
                    itemView.findViewById<LinearLayoutCompat>(R.id.ll_bonus_points).show()
                    // Same pattern as the main points text: "earned/max", or the empty-value
                    // string only when both are 0.
                    itemView.findViewById<TextView>(R.id.tv_bonus_points_earned).text =
                        if (item.totalMonthlyBonusEarnedPoints == 0
                            && item.totalMonthlyBonusMaxPoints == 0) {
                            itemView.context.getString(R.string.def_empty_value) }
                        else "${item.totalMonthlyBonusEarnedPoints}" +
                                "/${item.totalMonthlyBonusMaxPoints}"
                }
            }
        }

        // Fills the def_percentage format string with the whole-number percentage.
        private fun setPercentageText(percentage: Int) {
            itemView.findViewById<TextView>(R.id.actv_earning_percentage).text =
                itemView.context.getString(R.string.def_percentage, percentage)
        }

        // The two label views are looked up with a safe call, so a layout without them is skipped;
        // each label gets a trailing space.
        fun bind(item: T) {
            itemView.findViewById<TextView>(R.id.tv_rewards_bonus_points)?.text =
                itemView.resources.getString(R.string.rewards_bonus_points_label) + " "

            itemView.findViewById<TextView>(R.id.tv_total_points)?.text =
                itemView.resources.getString(R.string.total_points_label) + " "
            setupDetails(item)
            // Sets the arc's full scale before setPresentArcValues below sets how much of it is
            // filled.
            updateProgressArc(item)
            updateBonusViews(item)
            // The present value is the raw points earned; for daily and monthly rows the scale set
            // above is never smaller than this value.
            itemView.findViewById<CircleArcProgressView>(R.id.capv_earnings_history)
                .setPresentArcValues(item.totalPointsEarned.toFloat())
            updatePercentage(item)

            itemView.findViewById<TextView>(R.id.actv_total_points_earned).text =
                formatPointsText(item)
            // Falls back to the plain date format when there is no time zone or the offset formatting fails
            itemView.findViewById<TextView>(R.id.actv_earning_date).text =
                item.timeZone?.let {
                    // Daily rows use the "MMM dd yyyy" pattern and monthly rows "MMMM yyyy". The
                    // item's time zone is turned into an offset in milliseconds, and the user's
                    // day/month order setting is passed along.
                    ForesightDateUtils.formatDateWithOffset(
                    if(item is RewardsDailyItem) "MMM dd yyyy"
                        else "MMMM yyyy",
                    item.date,
                    ForesightDateUtils.getTimeZoneOffsetMillis(it),
                        UserProfileManager.isDayMonthFormat()) } ?: ForesightDateUtils.formatDate(
                    if(item is RewardsDailyItem) "MMM dd yyyy"
                    else "MMMM yyyy",item.date)
        }
    }

    /**
     * Implemented by the host to receive a monthly item's weekly rewards list when its bonus link
     * is tapped.
     */
    interface WeeklyBonusListener {
        fun onWeeklyRewardsClick(weeklyRewards: List<WeeklyRewards>)
    }

    // A single placeholder row is shown when there is no data
    override fun getItemCount(): Int {
        return if (rewardsData.isEmpty()) {
            1
        } else {
            rewardsData.size
        }
    }
    override fun onBindViewHolder(
        holder: EarningsViewHolder<T>,
        position: Int
    ) {
        // With empty data the only position is 0, matching the item count of 1, so the placeholder
        // is bound instead of indexing the list.
        if (rewardsData.isEmpty()) {
            holder.bindEmptyState()
        } else {
            holder.bind(rewardsData[position])
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EarningsViewHolder<T> {
        // Inflated with attachToRoot false because the RecyclerView attaches the holder's view
        // itself.
        return EarningsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_earnings_history_rewards, parent, false)
        )
    }
}
