/*
 * Shows the result screen's option items as a RecyclerView list, with one inflated footer row per
 * item in list order. Each row's text view gets the item's localized name, a top drawable found by
 * the item's localized image name, and a click handler that passes the item's id to the listener.
 */
package com.elvodor.foresight.modules.views.ekg.result

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.ekgresultscreenoptions.models.EKGReadingResultScreenOptionItem
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

/**
 * The list is read on each bind and count, so changes to it show only after the adapter is
 * notified.
 */
class FooterItemAdapter(
        private val context: Context,
        private val footerItems: ArrayList<EKGReadingResultScreenOptionItem>,
        val listener: FooterItemClickListener
) : RecyclerView.Adapter<FooterItemAdapter.FooterViewHolder>() {

    private val layoutInflater: LayoutInflater

    interface FooterItemClickListener {
        fun onFooterItemClick(itemId: Int)
    }

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        holder.bind(footerItems[position])
    }

    override fun getItemCount(): Int {
        return footerItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = layoutInflater.inflate(R.layout.item_ekg_reading_result_footer, parent, false)
        return FooterViewHolder(view)
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(footerItem: EKGReadingResultScreenOptionItem) {

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_reading_result_footer)
                    .text = footerItem.name.getLocalizedString()

            // Only the top drawable slot is set; the null slots clear any start, end or bottom
            // drawable left on a recycled row.
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_reading_result_footer)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            DrawableResolver.instance.getDrawable(footerItem.image.getLocalizedString()),
                            null,
                            null
                    )

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_ekg_reading_result_footer)
                    .setOnClickListener {
                        listener.onFooterItemClick(footerItem.id)
                    }

        }
    }
}
