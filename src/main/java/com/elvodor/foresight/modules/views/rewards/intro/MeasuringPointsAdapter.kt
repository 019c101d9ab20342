/*
 * Renders the nested rows of a measuring category, turning each RewardsMoreInfo entry into one row
 * with its title and a points label. The list is held as given, and the row count follows its
 * size.
 */
package com.elvodor.foresight.modules.views.rewards.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ViewIds

import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsMoreInfo
import com.elvodor.foresight.global.utils.formatWithCommas
import com.elvodor.omronconnect.R

import java.util.ArrayList

class MeasuringPointsAdapter(private val context: Context, private val rewardsMoreInfo: ArrayList<RewardsMoreInfo>) :
    RecyclerView.Adapter<MeasuringPointsAdapter.PointsViewHolder>() {

    /**
     * Caches no views; the two text views are looked up again on each bind.
     */
    class PointsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_rewards_intro_measuring_points,
            parent,
            false
        )
        return PointsViewHolder(view)
    }

    override fun onBindViewHolder(holder: PointsViewHolder, position: Int) {
        val item = rewardsMoreInfo[position]
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_points_title).text = item.title
        // Uses the same points resource string and comma formatting as the get-started rows, so
        // point values read alike in both lists.
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_rewards_points).text =
            String.format(holder.itemView.context.getString(R.string.rewards_get_started_points), formatWithCommas(item.points))
    }

    override fun getItemCount(): Int {
        return rewardsMoreInfo.size
    }
}
