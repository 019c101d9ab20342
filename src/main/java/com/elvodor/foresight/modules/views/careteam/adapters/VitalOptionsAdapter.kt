/*
 * Shows one member's vital options as checkbox rows. Binding checks the box when active is 1 and
 * greys out and disables the row when enabled is 0. A checkbox click writes active back into the
 * VitalOption in place, calls VitalSelectionListener.onVitalsChanged, and then rebinds every row.
 * Tapping the label calls the checkbox's performClick, so it follows the same path.
 */
package com.elvodor.foresight.modules.views.careteam.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.R.id.cb_item
import com.elvodor.omronconnect.R.id.tv_check_box

/**
 * vitalOptions is the caller's list, and changes to its options are visible to the caller without
 * copying.
 */
class VitalOptionsAdapter(context: Context, var vitalOptions: ArrayList<VitalOption>,
                          var clickListener: VitalSelectionListener) : RecyclerView.Adapter<VitalOptionsAdapter.VitalOptionViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = vitalOptions.size

    override fun onBindViewHolder(holder: VitalOptionViewHolder, position: Int) {
        holder.bindOption(vitalOptions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalOptionViewHolder {
        val view = inflater.inflate(R.layout.list_item_multiple_choice, parent, false)
        return VitalOptionViewHolder(view)
    }

    inner class VitalOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun setChildrenEnabled(enabled: Boolean, viewGroup: ViewGroup) {
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                child.isEnabled = enabled
                if (child is ViewGroup) {
                    setChildrenEnabled(enabled, child)
                }
            }
        }

        private fun bindCheckBoxClick(option: VitalOption) {
            itemView.findViewById<AppCompatCheckBox>(cb_item).setOnClickListener { view ->
                if ((view as CheckBox).isChecked) {
                    option.active = 1
                } else {
                    option.active = 0
                }
                clickListener.onVitalsChanged()
                // Runs after the listener has been told, and rebinds every row of this nested
                // list, not only the clicked one.
                notifyDataSetChanged()
            }
        }

        fun bindOption(vitalOptionViewModel: VitalOption): VitalOption {
            itemView.findViewById<AppCompatTextView>(tv_check_box).text = vitalOptionViewModel.title

            itemView.findViewById<AppCompatCheckBox>(cb_item).isChecked = vitalOptionViewModel.active == 1

            bindCheckBoxClick(vitalOptionViewModel)

            // Only an enabled value of 0 disables the row; any other value leaves it enabled at
            // full opacity. The subtree walk is needed because disabling the row alone does not
            // disable the checkbox or label inside it.
            if (vitalOptionViewModel.enabled == 0) {
                itemView.disable()
                setChildrenEnabled(false, itemView as ViewGroup)
                (itemView as ViewGroup).alpha = 0.5f
            } else {
                setChildrenEnabled(true, itemView as ViewGroup)
                (itemView as ViewGroup).alpha = 1f
                itemView.enable()
            }

            itemView.findViewById<AppCompatTextView>(tv_check_box).setOnClickListener { itemView.findViewById<AppCompatCheckBox>(cb_item).performClick() }
            return vitalOptionViewModel
        }
    }

    interface VitalSelectionListener {
        fun onVitalsChanged()
    }
}
