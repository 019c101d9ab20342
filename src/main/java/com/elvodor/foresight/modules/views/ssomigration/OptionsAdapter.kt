/*
 * Shows each option of a list as a checkbox row whose title has its description part in bold.
 * Clicks go back through OptionSelectedListener with the row position and the box's new checked
 * state. The adapter only reads the models; the listener's owner changes isChecked on the same
 * list and calls notifyDataSetChanged, which rebinds the rows. isLocked must be set before rows
 * are bound, because bind reads it.
 */
package com.elvodor.foresight.modules.views.ssomigration

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.parsers.futurehistorytransfer.model.OCDataOptionModel
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.omronconnect.R
import java.util.ArrayList
import java.util.Locale

class OptionsAdapter(
    private var context: Context,
    private var ocDataOptionsList: ArrayList<OCDataOptionModel>,
    private var ocDataOptionSelectedListener: OptionSelectedListener) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * When true, the row of the option with id 3 is shown checked, disabled and half transparent
     * whatever its model's isChecked says; the model itself is not changed.
     */
    var isLocked = false

    override fun getItemCount(): Int {
        return ocDataOptionsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
            layoutInflater.inflate(
                R.layout.item_oc_data_option,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(ocDataOptionsList[position])
    }


    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A null model leaves the recycled row showing whatever it was last bound to.
         */
        fun bind(model: OCDataOptionModel?) = with(itemView) {
                model?.let {

                    val boldSpan = StyleSpan(Typeface.BOLD)

                    val spannableString = SpannableStringBuilder(model.title)
                    // The bold span covers the first case-insensitive match of the description
                    // inside the title, so the description must occur in the title. Example: title
                    // "Sync steps data" with description "Steps" gives start 5 and end 10.
                    val textStart = model.title.toLowerCase(Locale.getDefault())
                        .indexOf(model.description.toLowerCase(Locale.getDefault()))
                    spannableString.setSpan(
                        boldSpan,
                        textStart,
                        textStart + model.description.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    findViewById<CheckBox>(R.id.cb_oc_data_option).text = spannableString

                    /* A locked option 3 stays checked and is disabled
                    * */
                    if (isLocked && model.id == 3) {

                        findViewById<AppCompatCheckBox>(R.id.cb_oc_data_option).disableView()
                        findViewById<CheckBox>(R.id.cb_oc_data_option).isChecked = true
                        findViewById<CheckBox>(R.id.cb_oc_data_option).alpha = 0.5f

                    } else {
                        // Rows are recycled, so this branch must reset the enabled state, alpha
                        // and checked state that a locked bind may have left on this view.
                        findViewById<AppCompatCheckBox>(R.id.cb_oc_data_option).enableView()
                        findViewById<CheckBox>(R.id.cb_oc_data_option).alpha = 1f
                        findViewById<CheckBox>(R.id.cb_oc_data_option).isChecked =
                            model.isChecked
                    }

                    findViewById<CheckBox>(R.id.cb_oc_data_option).setOnClickListener(
                        OptionClickListener(
                            itemView,
                            this@OptionViewHolder,
                            model
                        )
                    )
                }
        }

        inner class OptionClickListener(
            private val itemView: View,
            private val holder: OptionViewHolder,
            model: OCDataOptionModel) :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is read at click time rather than captured in bind, so it follows
                // later moves of the row. A CheckBox toggles itself before its click listener
                // runs, so the isChecked passed on is the new state.
                val position = holder.adapterPosition
                ocDataOptionSelectedListener.onOptionChecked(
                    position,
                    itemView.findViewById<CheckBox>(R.id.cb_oc_data_option).isChecked
                )
            }
        }

    }


    /**
     * Implemented by the owner of the list, where position indexes that same list.
     */
    interface OptionSelectedListener {
        fun onOptionChecked(position:Int,isChecked: Boolean)
    }
}
