/*
 * Shows a numbered list of instruction strings in a RecyclerView. Each row is inflated from
 * item_device_series_instruction, and binding fills its number and text from the row position. The
 * list is fixed at construction.
 */
package com.elvodor.foresight.modules.views.pairing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_device_series_instruction.view.*

class InstructionAdapter(
        private val instructionList: List<String>
) : RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>() {

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        holder.itemView.let {
            // Numbers start at one, so position 0 shows "1" beside the first instruction.
            it.tv_instruction_no.text =  (position + 1).toString()
            it.tv_instruction.text = instructionList[position]
        }
    }

    override fun getItemCount(): Int = instructionList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_device_series_instruction, parent, false)
        return InstructionAdapter.InstructionViewHolder(itemView)
    }

    class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
