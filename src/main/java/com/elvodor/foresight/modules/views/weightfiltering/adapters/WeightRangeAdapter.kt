/*
 * Lists weight filter ranges, each with a checkbox and data-bound to its item. Each bind sets the
 * view model, enables or dims the checkbox from isEnabled, then attaches a checked-change handler.
 * That handler reports the new state and row position to OnRangeCheckedListener. The adapter never
 * writes isSelected itself, so keeping the item in step is left to the listener.
 */
package com.elvodor.foresight.modules.views.weightfiltering.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WeightFilterRangeBinding
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.modules.views.weightfiltering.models.WeightFilterRangeListItem

class WeightRangeAdapter(private val context: Context,
                         private val weightRangeItems: List<WeightFilterRangeListItem>,
                         private val listener: OnRangeCheckedListener) : RecyclerView.Adapter<WeightRangeAdapter.WeightRangeViewHolder>() {

    override fun getItemCount(): Int {
        return weightRangeItems.size
    }

    override fun onBindViewHolder(holder: WeightRangeViewHolder, position: Int) {
        val item = weightRangeItems[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightRangeViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = WeightFilterRangeBinding.inflate(layoutInflater, parent, false)
        return WeightRangeViewHolder(binding)
    }


    inner class WeightRangeViewHolder(private val binding: WeightFilterRangeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: WeightFilterRangeListItem?) {
            binding.apply {
                setViewModel(item)
                executePendingBindings()
                updateCheckBoxState(item, this)
                setClickListener(this)
            }
        }

        // Disabled ranges are shown dimmed
        private fun updateCheckBoxState(item: WeightFilterRangeListItem?, binding: WeightFilterRangeBinding) {
            // A null item is treated as disabled, so its box is disabled and drawn at half
            // opacity.
            if (item != null && item.isEnabled) {
                binding.checkBox.enable()
                binding.checkBox.alpha = 1.0f
            } else {
                binding.checkBox.disable()
                binding.checkBox.alpha = 0.5f
            }
        }

        private fun setClickListener(binding: WeightFilterRangeBinding) {
            // Unlike a click listener, this fires on every checked change, including changes made
            // by code. Rows whose adapterPosition is negative are skipped.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (adapterPosition >= 0)
                    listener.onRangeChecked(isChecked, adapterPosition)
            }
        }
    }

    interface OnRangeCheckedListener {
        fun onRangeChecked(isChecked: Boolean, position: Int)
    }
}
