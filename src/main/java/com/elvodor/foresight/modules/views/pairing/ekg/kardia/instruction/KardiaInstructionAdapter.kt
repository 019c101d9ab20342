/*
 * Binds each introduction message of the device to one list row, showing the message's icon and
 * its localized description. Each row is drawn with a divider except the final one. Because
 * RecyclerView reuses views, the divider's visibility is set on every bind rather than only being
 * hidden once.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import ekg.parser.model.EKGIntroductionMessage
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class KardiaInstructionAdapter(private val messages: ArrayList<EKGIntroductionMessage>) :
    RecyclerView.Adapter<KardiaInstructionAdapter.InstructionViewHolder>() {

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        holder.bind(messages[position])
        // For example, with 3 messages lastIndex is 2, so positions 0 and 1 show the divider and
        // position 2 hides it.
        if (position == messages.lastIndex) {
            holder.hideDivider()
        } else {
            // Visibility is restored explicitly because a recycled holder may earlier have been
            // bound to the last position and had its divider hidden.
            holder.itemView.findViewById<AppCompatImageView>(ViewIds.aciv_kardia_instruction_divider).visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder =
        InstructionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_kardia_instruction, parent, false)
        )

    /**
     * Views are looked up on every bind rather than cached in the holder.
     */
    inner class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(message: EKGIntroductionMessage) {
            itemView.findViewById<AppCompatImageView>(ViewIds.aciv_kardia_instruction_icon).setImageFromResourceName(message.getImage())
            // A null localized string leaves the row's description empty.
            itemView.findViewById<AppCompatTextView>(ViewIds.actv_kardia_instruction_description).text = message.getDescription()
                .getLocalizedString()
        }

        fun hideDivider() {
            itemView.findViewById<AppCompatImageView>(ViewIds.aciv_kardia_instruction_divider).hide()
        }
    }
}
