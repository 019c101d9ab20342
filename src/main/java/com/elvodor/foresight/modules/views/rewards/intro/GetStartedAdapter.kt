/*
 * Feeds a RecyclerView with one row per get-started entry, each showing a plus sign, the entry's
 * message and its point value. Rows are inflated from a single layout and filled in on every bind,
 * with no state kept in the view holder. Only the last row hides its divider.
 */
package com.elvodor.foresight.modules.views.rewards.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ViewIds

import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsGetStartedData
import com.elvodor.foresight.global.utils.formatWithCommas
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

import java.util.ArrayList

class GetStartedAdapter(private val context: Context, rewardsGetStarted: ArrayList<RewardsGetStartedData>) :
    RecyclerView.Adapter<GetStartedAdapter.GetStartedViewHolder>() {

    private val items = rewardsGetStarted

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Plain holder that caches no views; each bind looks them up again with findViewById.
     */
    class GetStartedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GetStartedViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_view_rewards_on_board_get_started,
            parent, false
        )
        return GetStartedViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GetStartedViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_plus_symbol).text = "+"
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_get_started).text = item.getStartedMessage
        // The localized points string takes the comma-formatted point count as its single format
        // argument.
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_get_points).text =
            String.format(
                holder.itemView.context.getString(R.string.rewards_get_started_points),
                formatWithCommas(item.getStartedPoints)
            )
        // The divider line is hidden below the last item
        if (position == items.size - 1) {
            holder.itemView.findViewById<View>(ViewIds.view_line).hide()
        } else {
            // The line must be shown again because a recycled row that was last before may still
            // have it hidden.
            holder.itemView.findViewById<View>(ViewIds.view_line).show()
        }
    }
}
