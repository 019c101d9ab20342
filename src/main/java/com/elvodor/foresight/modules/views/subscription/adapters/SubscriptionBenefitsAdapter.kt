/*
 * Lists subscription benefits as text rows from item_subscription_benefits_list, with a dash line
 * under every row except the one at the end of the list. Strings are shown as given, with no
 * localization step. The last-row check reads the list size at the moment each row is bound.
 */
package com.elvodor.foresight.modules.views.subscription.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class SubscriptionBenefitsAdapter(
    context: Context,
    private val subscriptionBenefitsList: ArrayList<String>
) : RecyclerView.Adapter<SubscriptionBenefitsAdapter.BenefitViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    inner class BenefitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(benefit: String?, position: Int) = itemView.run {
            // The last item has no dash line below it
            if (position == subscriptionBenefitsList.size - 1) {
                findViewById<View>(ViewIds.v_dash_line).hide()
            } else {
                findViewById<View>(ViewIds.v_dash_line).show()
            }
            // A null benefit leaves the recycled row's earlier text in place.
            benefit?.let { findViewById<TextView>(ViewIds.tv_benefit_item).text = it }
        }
    }

    override fun getItemCount(): Int {
        return subscriptionBenefitsList.size
    }

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        holder.bind(subscriptionBenefitsList[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        position: Int
    ): BenefitViewHolder {
        val view = inflater.inflate(R.layout.item_subscription_benefits_list, parent, false)
        return BenefitViewHolder(view)
    }
}
