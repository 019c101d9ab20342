/*
 * Shows a row of radio-button tabs in a RecyclerView, one item per string, and keeps at most one
 * checked through selectedPosition. The public fields are read each time a row is bound, so
 * changes to them show only after the rows rebind. onCreateViewHolder sizes each row, and bind
 * styles it and sets its checked state. A click stores the new position, calls onTabSelected and
 * rebinds every row so the previous tab unchecks.
 */
package com.elvodor.foresight.global.utils.uicomponents.historydatefilter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class CustomSegmentAdapter(
    context: Context,
    tabsArrayList: ArrayList<String>
) : RecyclerView.Adapter<CustomSegmentAdapter.TabViewHolder>() {

    /**
     * Holds the list that was passed in rather than a copy, so changing the caller's list changes
     * itemCount; rows update only when the adapter is notified.
     */
    private var tabs: ArrayList<String> = tabsArrayList
    var onTabSelected: ((Int) -> Unit)? = null
    /**
     * Index of the checked tab, starting at the first tab; a value outside 0 until itemCount
     * leaves every tab unchecked.
     */
    var selectedPosition = 0
    /**
     * Null keeps the text size from the layout; otherwise the value goes to TextView.textSize,
     * which reads it as sp.
     */
    var textSize: Float? = null
    var textColor: Int? = null
    /**
     * When true, rows wrap their content instead of splitting the parent width, and every row uses
     * the gray selector regardless of style.
     */
    var wrapContent = false
    var style: Int = 0// 1 uses custom_tab_radio_button_selector, otherwise left, middle or right selector by position.
    var paddingLeft: Int? = null
    var paddingRight: Int? = null
    var paddingTop: Int? = null
    var paddingBottom: Int? = null
    var context: Context = context
        private set
    // Color resources for the checked and unchecked states
    var stateColors = intArrayOf(-1, -1)

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(tabTitle: String) {
            itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).text = tabTitle
            if (textSize != null) {
                itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).textSize = textSize!!
            }
            // Only whether a text color is set matters; the tab text color selector is applied
            if (textColor != null) {
                itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setTextColor(
                    ContextCompat.getColorStateList(itemView.context, R.color.selector_insights_tab_text_color))
            }

            // Each side falls back to its own dimension when its field is null: medium for left
            // and right, small for top and bottom.
            itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setPadding(
                paddingLeft ?: itemView.context.resources.getDimensionPixelSize(R.dimen.padding_medium),
                paddingTop ?: itemView.context.resources.getDimensionPixelSize(R.dimen.padding_small),
                paddingRight ?: itemView.context.resources.getDimensionPixelSize(R.dimen.padding_medium),
                paddingBottom ?: itemView.context.resources.getDimensionPixelSize(R.dimen.padding_small)
            )

            // Set background based on style and position
            if (wrapContent) {
                itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setBackgroundResource(R.drawable.custom_radio_button_gray_selector)
                // applyBackground replaces the background set on the line above with a state list
                // built from the same drawable and tinted by stateColors; every branch below does
                // the same.
                applyBackground(itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom), R.drawable.custom_radio_button_gray_selector)
            } else if (style == 1) {
                itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setBackgroundResource(R.drawable.custom_tab_radio_button_selector)
                applyBackground(itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom), R.drawable.custom_tab_radio_button_selector)
            } else {
                // With a single tab, position 0 also equals itemCount - 1, and the first branch
                // wins, so that tab gets the left selector; with three tabs, positions 0, 1 and 2
                // get left, middle and right.
                when (adapterPosition) {
                    0 -> {
                        itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setBackgroundResource(R.drawable.custom_radio_button_left_selector)
                        applyBackground(itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom), R.drawable.custom_radio_button_left_selector)
                    }
                    itemCount - 1 -> {
                        itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setBackgroundResource(R.drawable.custom_radio_button_right_selector)
                        applyBackground(itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom), R.drawable.custom_radio_button_right_selector)
                    }
                    else -> {
                        itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setBackgroundResource(R.drawable.custom_radio_button_middle_selector)
                        applyBackground(itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom), R.drawable.custom_radio_button_middle_selector)
                    }
                }
            }

            // Recomputed on every bind because views are recycled; otherwise a reused view would
            // keep the checked state of the row it showed before.
            itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).isChecked = selectedPosition == adapterPosition

            itemView.findViewById<AppCompatRadioButton>(ViewIds.rbtn_custom).setOnClickListener {
                // The callback runs before selectedPosition changes, so inside it selectedPosition
                // still holds the previously checked tab.
                onTabSelected?.invoke(adapterPosition)
                selectedPosition = adapterPosition
                // Rebinding every row is what clears the old tab's checked state and sets the new
                // one.
                notifyDataSetChanged()
            }
        }

        // Builds a two-state background from drawableRes, with the checked entry tinted by
        // stateColors[0] and the fallback entry tinted by stateColors[1]. The empty state array
        // matches any state, so it has to be added after the checked entry, because
        // StateListDrawable uses the first entry that matches.
        private fun applyBackground(view: AppCompatRadioButton, drawableRes: Int) {
            val stateListDrawable = StateListDrawable()
            // Selected state (checked)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_checked),
                context.getDrawable(drawableRes)?.apply {
                    setColorFilter(ContextCompat.getColor(context, stateColors[0]), PorterDuff.Mode.SRC_ATOP)
                })
            // Unselected state (default)
            stateListDrawable.addState(intArrayOf(),
                context.getDrawable(drawableRes)?.apply {
                    setColorFilter(ContextCompat.getColor(context, stateColors[1]), PorterDuff.Mode.SRC_ATOP)
                })
            view.setBackgroundDrawable(stateListDrawable)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_custom_radio_group, parent, false)
        if (wrapContent) {
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            // Each row gets an equal share of the parent's measured width: a 900 px parent with 3
            // tabs gives 300 px rows, and integer division drops any remainder.
            view.layoutParams = RecyclerView.LayoutParams(parent.measuredWidth / tabs.size, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.bind(tabs[position])
    }

    override fun getItemCount(): Int = tabs.size
}
