/*
 * Lists weekly reward totals, one row per WeeklyRewards entry in the given list order. Each row
 * shows the points total with a label and a "week of" date formatted with the entry's time offset.
 */
package com.elvodor.foresight.modules.views.rewards.earnings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.WeeklyRewards
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R

class WeeklyRewardsAdapter(
    private val context: Context,
    listWeeklyRewards: List<WeeklyRewards>
) : RecyclerView.Adapter<WeeklyRewardsAdapter.WeeklyRewardsViewHolder>() {

    private val weeklyRewards = listWeeklyRewards
    /**
     * Created once from the constructor context and reused for every row.
     */
    private val layoutInflater: LayoutInflater =
        LayoutInflater.from(context)

    override fun onBindViewHolder(holder: WeeklyRewardsViewHolder, position: Int) {
        holder.bindWeek(weeklyRewards[position])
    }

    override fun getItemCount(): Int = weeklyRewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklyRewardsViewHolder =
        WeeklyRewardsViewHolder(
            layoutInflater.inflate(
                R.layout.item_view_dialog_weekly_earnings,
                parent,
                false
            )
        )

    inner class WeeklyRewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindWeek(weeklyRewards: WeeklyRewards) {
            // Inside apply, context resolves to the row view's context, not to the adapter's
            // context property.
            itemView.apply {

                // Joins the total and the localized label with a space, so a total of 120 shows as
                // 120 followed by the points label.
                findViewById<AppCompatTextView>(ViewIds.tv_points).text = String.format(
                    "%s %s",
                    weeklyRewards.totalPointsEarned.toString(), context.getString(R.string.rewards_points)
                )
                // Both timeZone and date must be present; if either is null, the argument passed
                // to the week label is null. The date uses the "MMM dd yyyy" pattern and the
                // user's day-month preference from UserProfileManager.
                findViewById<AppCompatTextView>(ViewIds.tv_week).text =
                    context.getString(
                        R.string.rewards_week_of_label,
                        weeklyRewards.timeZone?.toLong()?.let { timeZone ->
                            weeklyRewards.date?.toLong()?.let { date ->
                                ForesightDateUtils.formatDateWithOffset(
                                    "MMM dd yyyy",
                                    date,
                                    timeZone,
                                    UserProfileManager.isDayMonthFormat()
                                )
                            }
                        }
                    )
            }
        }
    }
}
