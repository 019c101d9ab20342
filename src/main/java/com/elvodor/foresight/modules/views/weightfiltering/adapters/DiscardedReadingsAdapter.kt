/*
 * Shows discarded readings in a RecyclerView, each row data-bound to its item, with a checkbox
 * that records selection. Each bind sets the view model, styles the weight label according to
 * weightUnit, then attaches the checkbox handler. Ticking a box writes isSelected onto the shared
 * list item and then passes the new state and row position to OnItemCheckedListener.
 */
package com.elvodor.foresight.modules.views.weightfiltering.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DiscardedReadingItemBinding
import com.elvodor.foresight.global.utils.extensions.setRelativeSize
import com.elvodor.foresight.modules.views.weightfiltering.models.DiscardedReadingsListItem
import com.elvodor.omronconnect.R

class DiscardedReadingsAdapter(val context: Context,
                               private val weightUnit: String,
                               private val discardedReadingsList: List<DiscardedReadingsListItem>,
                               private val listener: OnItemCheckedListener) : RecyclerView.Adapter<DiscardedReadingsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return discardedReadingsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = discardedReadingsList[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = DiscardedReadingItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }


    inner class ViewHolder(private val binding: DiscardedReadingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The item may be null, in which case the data binding still runs but bindWeightByUnit
         * returns without touching the label.
         */
        fun bind(item: DiscardedReadingsListItem?) {
            binding.apply {
                setViewModel(item)
                executePendingBindings()
                bindWeightByUnit(item)
                setClickListener(this)
            }
        }

        /**
         * Example: "70.5 kg" with weightUnit "kg" finds the unit at index 5, so the range passed
         * is 0 to 4, the position of the space before the unit. This assumes exactly one separator
         * character between the number and the unit.
         */
        private fun bindWeight(item: DiscardedReadingsListItem) {
            binding.label.text = item.formattedWeight
            // Enlarge the numeric part in front of the unit
            binding.label.setRelativeSize(0,
                    item.formattedWeight.indexOf(weightUnit, 0, true) - 1,
                    1.6f)
        }

        /**
         * Handles text holding a stone part, a pound part or both, and enlarges each number
         * separately.
         */
        private fun bindStoneWeight(item: DiscardedReadingsListItem) {
            binding.label.text = item.formattedWeight
            val stone = context.getString(R.string.def_stone)
            val lb = context.getString(R.string.def_lb)
            // The pound value starts right after the stone unit
            var startIndex = 0

            if (item.formattedWeight.contains(stone)) {
                binding.label.setRelativeSize(0,
                        item.formattedWeight.indexOf(stone, 0, true) - 1,
                        1.6f)
                // The pound digits start one separator past the stone unit. With the stone unit at
                // index 3 and two characters long, startIndex is 3 + 2 + 1 = 6. Without a stone
                // part, startIndex stays 0.
                startIndex = item.formattedWeight.indexOf(stone, 0, true) + stone.length + 1
            }
            if (item.formattedWeight.contains(lb)) {
                binding.label.setRelativeSize(startIndex,
                        item.formattedWeight.indexOf(lb, 0, true) - 1,
                        1.6f)
            }
        }

        private fun bindWeightByUnit(item: DiscardedReadingsListItem?) {
            if (item == null)
                return
            if (weightUnit != "st")
                bindWeight(item)
            else
                bindStoneWeight(item)
        }

        private fun setClickListener(binding: DiscardedReadingItemBinding) {
            binding.checkBox.setOnClickListener {
                // adapterPosition is negative while the row has no settled position, and the tap
                // is ignored then. An OnClickListener fires on user taps, not on programmatic
                // checked changes.
                if (adapterPosition >= 0) {
                    val isChecked = (it as CheckBox).isChecked
                    // The item is updated before the listener runs, so the listener already sees
                    // the new isSelected value in the list.
                    discardedReadingsList[adapterPosition].isSelected = isChecked
                    listener.onItemChecked(isChecked, adapterPosition)
                }
            }
        }
    }

    interface OnItemCheckedListener {
        fun onItemChecked(isChecked: Boolean, position: Int)
    }
}
