/*
 * Shows one row per key of pointsByCategory, pairing each position's category key and PointsData
 * value with a RewardsHistoryItem from the history list. onBindViewHolder picks the item first.
 * bindItem then sets the title, the progress bar tint and the icon from that item. After that,
 * either bindPointsData fills the percentage, measurement count, earned points and bar progress,
 * or bindEmptyData fills placeholders when there is no usable points data. The row count comes
 * from the map alone, so history items whose id is not a key are never shown on their own.
 */
package com.elvodor.foresight.modules.views.rewards.earnings

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.PointsData
import com.elvodor.foresight.global.parsers.rewards.model.RewardsHistoryItem
import com.elvodor.foresight.global.utils.formatWithCommas
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.omronconnect.R

/**
 * A null map gives an empty list, and row order follows the HashMap's iteration order, not the
 * order in which entries were added.
 */
class EarningsHistoryAdapter(
    private val pointsByCategory: HashMap<String, PointsData>?,
    isShowBPScore: Boolean,
    rewardsHistoryItemList: ArrayList<RewardsHistoryItem>
) : RecyclerView.Adapter<EarningsHistoryAdapter.EarningsHistoryViewHolder>() {

    /**
     * The list passed in is used without copying, so the categoryName written in onBindViewHolder
     * lands on the caller's object.
     */
    private val historyItems = rewardsHistoryItemList

    /**
     * singleOrNull returns null both when no item's id equals the key and when more than one does,
     * so either case takes the fallback.
     */
    override fun onBindViewHolder(holder: EarningsHistoryViewHolder, position: Int) {

        // Find the single item matching the category, or fall back to the last item with the current category name
        val rewardsHistoryItem = historyItems
            .singleOrNull { it.id == pointsByCategory?.keys?.elementAt(position) }
            ?: historyItems.last().apply {
                // The fallback needs a non-empty list, because last() throws
                // NoSuchElementException on an empty one. It overwrites categoryName on that one
                // shared last item, so the item holds whichever key was bound most recently.
                categoryName = pointsByCategory?.keys?.elementAt(position) ?: ""
            }

        // Keys and values of an unchanged HashMap iterate in the same order, so the same position
        // pairs this value with the key used above.
        val pointsData = pointsByCategory?.values?.elementAt(position)

        // Render list item view components from points and rewards data
        holder.bindItem(rewardsHistoryItem)

        // A null map, a null value or containsData() returning false all lead to the placeholder
        // binding.
        if (pointsData != null && pointsData.containsData()) {
            holder.bindPointsData(pointsData, rewardsHistoryItem)
        } else {
            holder.bindEmptyData(rewardsHistoryItem)
        }
    }

    override fun getItemCount(): Int = pointsByCategory?.size ?: 0

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarningsHistoryViewHolder {

        return EarningsHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_details_history_earnings,
                    parent,
                    false
                )
        )
    }

    /**
     * Inner so it can reach the adapter. Each bind method looks its views up by id on every call
     * rather than caching them.
     */
    inner class EarningsHistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Binds points data to the list item view
         */
        fun bindPointsData(pointsData: PointsData, item: RewardsHistoryItem) {

            // (points earned / max points) * 100
            val maxPoints = pointsData.maxPoints?.toInt()
            // A null or zero maximum gives 0 instead of dividing by zero. For example, 30 earned
            // of 40 gives 30.0 * 100 / 40 = 75, and the result is truncated toward zero.
            val progress = if (maxPoints != null && maxPoints != 0)
                ((pointsData.pointsEarned?.toDouble() ?: 0.0) * 100 / maxPoints).toInt()
            else
                0

            itemView.apply {
                findViewById<AppCompatTextView>(ViewIds.actv_value_percentage).text =
                    context.getString(R.string.def_percentage, progress)
                // If the resource name doesn't resolve, run is skipped and the text is set to
                // null, clearing it. Otherwise the string resource is formatted with
                // "count/required", so 3 of 5 gives "3/5".
                findViewById<AppCompatTextView>(ViewIds.actv_measurement_count).text =
                    context.getIdentifierFromResourceName(
                        "string",
                        item.progressTrackedName
                    )?.run {
                        context.getString(
                            this,
                            String.format(
                                "%s/%s",
                                (pointsData.measurementCount ?: 0).toString(),
                                pointsData.measurementRequiredCount.toString()
                            )
                        )
                    }
                // A null pointsEarned is shown as 0 and is passed through formatWithCommas.
                findViewById<AppCompatTextView>(ViewIds.actv_earned_points).text =
                    context.getString(
                        R.string.rewards_value_points_earned,
                        (pointsData.pointsEarned ?: 0).formatWithCommas()
                    )
                // The percentage text is not capped above 100, but ProgressBar keeps its progress
                // within its own range.
                findViewById<ProgressBar>(ViewIds.pb_earning_history_details).progress = progress
            }
        }

        /**
         * Binds empty data to the list item view
         */
        fun bindEmptyData(item: RewardsHistoryItem) {
            itemView.apply {
                // Same resource-name rule as bindPointsData: an unresolved name leaves the text
                // null, and a resolved one gets the empty-value placeholder instead of counts.
                findViewById<AppCompatTextView>(ViewIds.actv_measurement_count).text =
                    context.getIdentifierFromResourceName(
                        "string",
                        item.progressTrackedName
                    )?.run {
                        context.getString(
                            this,
                            context.getString(R.string.def_empty_value)
                        )
                    }
                findViewById<AppCompatTextView>(ViewIds.actv_earned_points).text =
                    context.getString(
                        R.string.rewards_value_points_earned,
                        context.getString(R.string.def_empty_value)
                    )
                // Resets the bar so a recycled row doesn't keep the earlier progress.
                findViewById<ProgressBar>(ViewIds.pb_earning_history_details).progress = 0
            }
        }

        /**
         * Binds item properties to the list item
         */
        fun bindItem(item: RewardsHistoryItem) {
            itemView.apply {
                // An id of "default", in any letter case, uses categoryName directly as the title.
                // Any other id treats categoryName as a string resource name, and the title is
                // null when that name doesn't resolve.
                if (item.id.equals("default", ignoreCase = true))
                    findViewById<AppCompatTextView>(ViewIds.actv_title_earning_history_details).text =
                        item.categoryName
                else
                    findViewById<AppCompatTextView>(ViewIds.actv_title_earning_history_details).text =
                        context.getIdentifierFromResourceName(
                            "string",
                            item.categoryName
                        )?.run { context.getString(this) }
                // Color.parseColor throws IllegalArgumentException for an unparsable color string.
                // SRC_IN paints the drawable's shape entirely in that color.
                findViewById<ProgressBar>(ViewIds.pb_earning_history_details).progressDrawable
                    .setColorFilter(
                        Color.parseColor(item.color),
                        PorterDuff.Mode.SRC_IN
                    )
                DrawableResolver.resolveResourceId(item.image)
                // The icon comes from the image name that DrawableResolver maps to a drawable
                // resource id.
                findViewById<AppCompatImageView>(ViewIds.aciv_icon_earning_history_details).setImageResource(
                    DrawableResolver.resolveResourceId(item.image)
                )
            }
        }
    }
}
