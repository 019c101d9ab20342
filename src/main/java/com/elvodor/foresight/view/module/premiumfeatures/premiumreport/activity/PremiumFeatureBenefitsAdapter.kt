/*
 * Renders a list of plain strings in a RecyclerView, one inflated benefit row per string. The
 * caller hands lists in through ListAdapter's submitList. The list diff runs in the background and
 * compares strings by value, so a new list redraws only the rows that changed. Binding reads
 * itemCount to place the dash line, so the look of a row depends on the list's current length as
 * well as on its own text.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

/** The premium benefits, one text row each, a dash line under every row but the last. */
class PremiumFeatureBenefitsAdapter :
    ListAdapter<String, PremiumFeatureBenefitsAdapter.BenefitViewHolder>(object : DiffUtil.ItemCallback<String>() {
        /**
         * A string has nothing but its text to identify it, so identity and content both fall back
         * to equality, and two equal benefit texts count as the same item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class BenefitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder =
        BenefitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subscription_benefits_list, parent, false))

    // Positions run from 0 to itemCount - 1. With three benefits, rows 0 and 1 show the dash line
    // and row 2 hides it; a single benefit hides it on row 0.
    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) = holder.itemView.run {
        val dashLine = findViewById<View>(R.id.v_dash_line)
        if (position == itemCount - 1) dashLine.hide() else dashLine.show()
        findViewById<TextView>(R.id.tv_benefit_item).text = getItem(position)
    }
}
