/*
 * Binds a list of insights into a RecyclerView, using a card layout or a row layout. The list,
 * date and two flags live in fields that setState writes at construction and again in
 * updateInsights, which then redraws everything. The item type depends on the view model's
 * frequency value as well as the flags. For bp insights on rows at day frequency, binding also
 * asks the view model for that day's average reading. Icon and title colour come from
 * resolveInsightStyle and fall back to what the holder captured from its freshly inflated layout.
 */
package com.elvodor.foresight.modules.views.insights.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.Insight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.insights.history.HistoricalInsightsViewModel
import com.elvodor.omronconnect.R
import java.util.Calendar

class InsightsAdapter(
    context: Context,
    private val viewModel: HistoricalInsightsViewModel,
    insights: List<Insight>,
    calendarDate: Calendar,
    isCurrentDay: Boolean,
    isFullScreen: Boolean
) : RecyclerView.Adapter<InsightsAdapter.InsightViewHolder>() {
    /**
     * lateinit is safe because init calls setState before any other member can read these fields.
     */
    private lateinit var insights: List<Insight>
    private lateinit var calendarDate: Calendar
    private var isCurrentDay: Boolean = false
    private var isFullScreen: Boolean = false

    init {
        setState(insights, calendarDate, isCurrentDay, isFullScreen)
    }

    private fun setState(
        insightList: List<Insight>,
        calendarDate: Calendar,
        isCurrentDay: Boolean,
        isFullScreen: Boolean
    ) {
        insights = insightList
        this.calendarDate = calendarDate
        this.isCurrentDay = isCurrentDay
        this.isFullScreen = isFullScreen

    }

    inner class InsightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Captured when the holder is created, before any bind changes them, so a reused view can
         * get the layout's own icon and title colours back.
         */
        val defaultLogo = itemView.findViewById<AppCompatImageView>(ViewIds.iv_insight_logo).drawable
        val defaultTitleColors = itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_title).textColors
    }

    /**
     * Replaces all state and calls notifyDataSetChanged, so every visible item rebinds and its
     * view type is evaluated again.
     */
    fun updateInsights(
        insights: List<Insight>,
        calendarDate: Calendar,
        isCurrentDay: Boolean,
        isFullScreen: Boolean
    ) {
        setState(insights, calendarDate, isCurrentDay, isFullScreen)
        notifyDataSetChanged()
    }

    // icon and accent colour per insight type; some icons are given as raw drawable ids
    private fun resolveInsightStyle(type: String?): Pair<Int?, Int?> {
        // A null or unknown type yields no icon and no accent colour, so the bind restores the
        // layout's own icon and title colour.
        return when (type) {
            "activity" -> R.drawable.ic_activity to R.color.insights_activity_accent
            "bp" -> R.drawable.ic_insight_bp to R.color.insights_bp_accent
            "sleep" -> R.drawable.ic_insight_sleep to R.color.insights_sleep_accent
            "weight" -> R.drawable.ic_insight_weight to R.color.insights_weight_accent
            else -> null to null
        }
    }

    override fun getItemCount() = insights.size

    /**
     * No input depends on position, so every item gets the same type: frequency 0 with
     * isCurrentDay and isFullScreen both true gives 1 (card layout); any other frequency,
     * including null, or either flag false gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        val frequency = viewModel.frequency.value
        val isDay = frequency == 0 && isCurrentDay && isFullScreen
        return if (isDay) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsightViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == 1) {
            inflater.inflate(R.layout.item_day_card_insight, parent, false)
        } else {
            inflater.inflate(R.layout.item_day_insight, parent, false)
        }
        return InsightViewHolder(layout)
    }

    override fun onBindViewHolder(holder: InsightViewHolder, position: Int) {
        val isDay = getItemViewType(position) == 1
        val item = insights[position]
        val itemView = holder.itemView

        itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_title).text = item.title
        itemView.findViewById<AppCompatTextView>(ViewIds.tv_desc_message).text = item.message

        val (iconRes, colorRes) = resolveInsightStyle(item.type)
        // Holders are reused, so the fallback must restore the default icon explicitly rather than
        // leave one set by an earlier bind.
        iconRes?.let {
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_insight_logo).setImageResource(it)
        } ?: itemView.findViewById<AppCompatImageView>(ViewIds.iv_insight_logo).setImageDrawable(holder.defaultLogo)
        colorRes?.let {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_title)
                .setTextColor(ContextCompat.getColor(itemView.context, it))
        } ?: itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_title).setTextColor(holder.defaultTitleColors)

        // Card items skip the note and the background striping; only row items set them.
        if (!isDay) {
            val isDayFrequency = viewModel.frequency.value == 0
            val isBp = item.type == "bp"
            if (isDayFrequency && isBp) {
                // The day's start and end millis are taken from calendarDate, so the average
                // covers that whole calendar day.
                val calendar = calendarDate.time
                val context = itemView.context
                val startMillis = ForesightDateUtils.getStartOfDayMillis(calendar)
                val endMillis = ForesightDateUtils.getEndOfDayMillis(calendar)
                // getRatio runs on every bind of such a row; a null result hides the note,
                // otherwise it shows the systolic and diastolic values.
                val bpRatio = viewModel.getRatio(context, startMillis, endMillis)
                if (bpRatio != null) {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_note).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_note).text = itemView.context.getString(R.string.historical_insights_average_bp, bpRatio.systolic, bpRatio.diastolic)
                } else {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_note).visibility = View.GONE
                }
            } else {
                // Hidden explicitly so a reused row does not keep a note from an earlier bp bind.
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_insight_note).visibility = View.GONE
            }

            // Rows alternate backgrounds: positions 0, 2 and 4 are white, positions 1 and 3 use
            // the rounded-white colour.
            if (position % 2 == 0) {
                itemView.setBackgroundResource(android.R.color.white)
            } else {
                itemView.setBackgroundResource(R.color.history_rounded_white)
            }
        }
    }

}
