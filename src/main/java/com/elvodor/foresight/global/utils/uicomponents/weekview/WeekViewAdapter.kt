/*
 * Binds each WeekViewData to an inflated checkbox row, showing its label and selected state. A
 * user toggle writes the new state into that same item object and then passes the item to the
 * optional listener.
 */
package com.elvodor.foresight.global.utils.uicomponents.weekview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class WeekViewAdapter(
    private val context: Context,
    private val listItems: List<WeekViewData>,
    private val listener: OnItemCheckedListener?
) : RecyclerView.Adapter<WeekViewAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemCheckedListener {
        fun onItemChecked(item: WeekViewData)
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(weekViewItemViewHolder: ViewHolder, position: Int) {
        val item = listItems[position]
        weekViewItemViewHolder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_day).text = item.displayText
        // A reused row still holds the listener of the day it showed before, which must not take this day's state.
        weekViewItemViewHolder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_day).setOnCheckedChangeListener(null)
        // Set while no listener is attached, so restoring the stored state does not count as a
        // user change and does not call onItemChecked.
        weekViewItemViewHolder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_day).isChecked = item.isSelected
        weekViewItemViewHolder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_day).setOnCheckedChangeListener { _, isChecked ->
            item.isSelected = isChecked
            listener?.onItemChecked(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_day_selection_view, parent, false))
    }
}
