/*
 * Lists extended subscription benefits as plain text rows inflated from
 * item_subscription_benefits_extented_list, one row per string in the given list. Each string is
 * passed through getLocalizedString in onBindViewHolder before it reaches the holder, so bind only
 * writes the result.
 */
package com.elvodor.foresight.modules.views.subscription.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class ExtendedBenefitsAdapter(
    context: Context,
    private val subscriptionBenefitsList: ArrayList<String>
) : RecyclerView.Adapter<ExtendedBenefitsAdapter.ExtendedBenefitViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    inner class ExtendedBenefitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // A null benefit writes nothing, so the recycled row keeps the text from its earlier
        // binding.
        fun bind(benefit: String?) = itemView.run {
            benefit?.let { findViewById<TextView>(ViewIds.tv_benefit_item).text = it }
        }
    }

    override fun getItemCount(): Int {
        return subscriptionBenefitsList.size
    }

    override fun onBindViewHolder(holder: ExtendedBenefitViewHolder, position: Int) {
        // Localization happens here rather than in bind, so bind only ever receives the localized
        // value.
        holder.bind(getLocalizedString(subscriptionBenefitsList[position]))
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ExtendedBenefitViewHolder {
        val view = inflater.inflate(R.layout.item_subscription_benefits_extented_list, parent, false)
        return ExtendedBenefitViewHolder(view)
    }
}
