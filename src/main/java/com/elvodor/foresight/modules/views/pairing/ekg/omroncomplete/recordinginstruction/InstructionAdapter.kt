/*
 * Shows a list of EKG introduction messages, one row per message, with each row's text set to the
 * localized form of that message's description. The adapter reads the list it was given directly,
 * so that list's size and order decide the rows; onCreateViewHolder inflates the row layout and
 * bind fills it.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.omroncomplete.recordinginstruction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import ekg.parser.model.EKGIntroductionMessage

class InstructionAdapter(private val messages: ArrayList<EKGIntroductionMessage>) :
    RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>() {

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_ixdadex_complete_instructions,
            parent,
            false
        )
        return InstructionViewHolder(view)
    }

    inner class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: EKGIntroductionMessage) {
            val tvInstructionDescription: AppCompatTextView =
                itemView.findViewById(ViewIds.tvInstructionDescription)
            // getLocalizedString can yield null (the activity null-checks its result), and then
            // the row's text is set to null and shows as empty.
            tvInstructionDescription.text = getLocalizedString(data.getDescription())
        }
    }
}
