/*
 * Binds a list of one-time reward entries into rows that show a category and its points. The
 * showMaxPoints flag given at construction steers every row. It decides whether the first row
 * shows the section header or the points title. It also decides whether values read as earned/max
 * in a tighter, smaller style, or as a comma-formatted total with a points suffix.
 */
package com.elvodor.foresight.modules.views.rewards

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.OneTimeRewardsModel
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.omronconnect.R
import app.resource.ids.ViewIds

class OneTimeRewardsAdapter(rewardsOneTimeList: ArrayList<OneTimeRewardsModel>, showMaxPoints: Boolean?) :
    RecyclerView.Adapter<OneTimeRewardsAdapter.OneTimeRewardViewHolder>() {

    /**
     * The adapter keeps the caller's list object itself, so later changes to it appear once the
     * adapter is notified.
     */
    private val items = rewardsOneTimeList
    private val showMaxPoints = showMaxPoints

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: OneTimeRewardViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneTimeRewardViewHolder {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rewards_one_time, parent, false)
        return OneTimeRewardViewHolder(view)
    }

    inner class OneTimeRewardViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(oneTimePoint: OneTimeRewardsModel) {
            // When the flag is null, none of these branches runs, so the header and title keep
            // whatever visibility the view already had.
            showMaxPoints?.let {
                // Row 0 with false shows the header and hides the title, row 0 with true shows the
                // title and leaves the header as is, and every other row hides both.
                if ((adapterPosition == 0) && (!it)) {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_one_time_header).show()
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_points_title).hide()
                } else if (adapterPosition == 0 && it){
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_points_title).show()
                } else {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_one_time_header).hide()
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_points_title).hide()
                }
            }
            itemView.findViewById<TextView>(ViewIds.tv_rewards_one_time_key).text = oneTimePoint.category
            var points = UnitConverter.formatWithCommas(oneTimePoint.pointsEarned) + itemView.context.resources.getString(R.string.rewards_points)
            if (showMaxPoints == true) {
                val linearLayoutLayoutParams = itemView.findViewById<RelativeLayout>(ViewIds.rl_one_time_rewards)
                    .layoutParams as LinearLayoutCompat.LayoutParams
                linearLayoutLayoutParams.setMargins(0,  itemView.resources.getDimension(R.dimen.margin_xsmall).toInt(), 0,0)
                itemView.findViewById<RelativeLayout>(ViewIds.rl_one_time_rewards).layoutParams = linearLayoutLayoutParams
                // getDimension already returns pixels, so sizes are set in PX units to avoid
                // scaling them twice.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_one_time_key).setTextSize(TypedValue.COMPLEX_UNIT_PX,  itemView.resources.getDimension(R.dimen.text_small))
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_one_time_value).setTextSize(TypedValue.COMPLEX_UNIT_PX,  itemView.resources.getDimension(R.dimen.text_small))
            }
            // With max points on, earned 30 and max 50 read as 30/50; otherwise the
            // comma-formatted points string built above is shown.
            itemView.findViewById<TextView>(ViewIds.tv_rewards_one_time_value).text = if (showMaxPoints == true) String.format("%s/%s", oneTimePoint.pointsEarned.toString(), oneTimePoint.maxPoints.toString()) else points
        }
    }
}
