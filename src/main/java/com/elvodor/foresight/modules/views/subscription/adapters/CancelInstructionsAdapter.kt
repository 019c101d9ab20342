/*
 * Shows a numbered list of subscription cancellation steps. Each row gets the localized
 * description of one SubscriptionCancelInstruction and a step number worked out from its position.
 * The list is held by reference, and rows are inflated from item_subscription_cancel_list, then
 * filled on bind.
 */
package com.elvodor.foresight.modules.views.subscription.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionCancelInstruction
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class CancelInstructionsAdapter(
    context: Context,
    private val subscriptionInstructionsList: ArrayList<SubscriptionCancelInstruction>
) : RecyclerView.Adapter<CancelInstructionsAdapter.CancelInstructionViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    inner class CancelInstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // When instruction is null, the message view keeps the text left from the row's earlier
        // binding, but the step number is still set every time.
        fun bind(instruction: SubscriptionCancelInstruction?, position: Int) = itemView.run {
            instruction?.run {
                findViewById<AppCompatTextView>(ViewIds.tv_subscription_cancel_message).text =
                    getLocalizedString(description)
            }
            // Positions start at 0, so the third row (position 2) shows "3".
            findViewById<AppCompatTextView>(ViewIds.tv_subscription_position).text = (position + 1).toString()
        }
    }

    override fun onBindViewHolder(holder: CancelInstructionViewHolder, position: Int) {
        holder.bind(subscriptionInstructionsList[position], position)
    }

    override fun getItemCount(): Int {
        return subscriptionInstructionsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): CancelInstructionViewHolder {
        val view = inflater.inflate(R.layout.item_subscription_cancel_list, parent, false)
        return CancelInstructionViewHolder(view)
    }
}
