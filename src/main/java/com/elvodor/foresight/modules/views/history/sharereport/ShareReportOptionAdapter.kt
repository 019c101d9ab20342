/*
 * Displays each share-report option as a row with its icon, localized name and a checkbox, and
 * reports checkbox taps to the supplied listener by position. The adapter reads isSelected when
 * binding but never writes it, so the listener is where a change of selection must be recorded.
 * Taps on the row and on the checkbox both end in the checkbox's click handler.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class ShareReportOptionAdapter(
    private val context: Context,
    private val shareReportOptions: List<ShareReportOption>,
    val shareReportOptionsSelectedListener: OptionSelectedListener
) : RecyclerView.Adapter<ShareReportOptionAdapter.OptionViewHolder>() {

    /**
     * Receives the row's adapter position and the checkbox state after the tap; this is the only
     * way a selection change leaves the adapter.
     */
    interface OptionSelectedListener {
        fun onOptionChecked(position: Int, isChecked: Boolean)
    }

    // Inflater used to create views from XML layouts
    private val layoutInflater: LayoutInflater =
        LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while RecyclerView attaches it itself.
        val itemView = layoutInflater.inflate(
            R.layout.item_history_share_report_options,
            parent,
            false
        )
        return OptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(shareReportOptions[position])
    }

    override fun getItemCount(): Int = shareReportOptions.size

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(shareReportOption: ShareReportOption) {
            // Load option icon
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_share_report_option)
                .setImageDrawable(
                    DrawableResolver.getDrawable(
                        shareReportOption.icon
                    )
                )

            // Set localized option name
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_share_report_option)
                .text = shareReportOption.name.getLocalizedString()

            // Set current selection state
            val checkBox =
                itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_share_report_option)
            // Setting isChecked in code does not fire the click listener below, so binding a
            // recycled row never notifies the listener.
            checkBox.isChecked = shareReportOption.isSelected

            // Toggle checkbox when user taps the entire row
            itemView.setOnClickListener {
                // performClick toggles the checkbox and runs its click listener, so a row tap
                // reports exactly like a direct checkbox tap.
                itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_share_report_option)
                    .performClick()
            }

            // Notify listener when checkbox selection changes
            itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_share_report_option)
                .setOnClickListener {
                    // adapterPosition is read at click time rather than bind time, so it follows
                    // the holder if rows move; it can be RecyclerView.NO_POSITION once the holder
                    // is detached from the data.
                    shareReportOptionsSelectedListener.onOptionChecked(adapterPosition, checkBox.isChecked)
                }
        }
    }
}
