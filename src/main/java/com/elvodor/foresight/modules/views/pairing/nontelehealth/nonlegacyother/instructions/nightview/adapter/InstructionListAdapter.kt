/*
 * Binds each instruction string to a row that shows its 1-based number and its localized text. The
 * list given at construction sets the item count. Each bind passes the entry at its position
 * through getLocalizedString before filling the row.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.nightview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class InstructionListAdapter (
    context: Context,
    private val instructionsList: List<String>)
    : RecyclerView.Adapter<InstructionListAdapter.InstructionViewHolder>() {

    /**
     * Created once from the context and reused for every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        val instruction = getLocalizedString(instructionsList[position])
        holder.bindInstruction(instruction, position)
    }

    override fun getItemCount() = instructionsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_nightview_instruction_list, parent, false)
        return InstructionViewHolder(view)
    }

    inner class InstructionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindInstruction(instruction: String?, position: Int): Unit? {

            // Numbers are 1-based, so position 0 shows "1".
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_serial_number).text = (position + 1).toString()

            // The result is Unit when the text is set and null when the instruction is null, and
            // in that case the instruction text is left unchanged.
            return instruction?.let {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_instruction).text = it
            }

        }

    }
}
