/*
 * Shows terms options in a `RecyclerView`, with one row per option holding a localized description
 * and a checkbox. Clicking a row or its checkbox reports the row position and the new checked
 * state to `OnTermsCheckedListener`. The adapter does not store checked state itself; the listener
 * receives each change as it happens.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.termsoptions.model.TermsOption
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class TermsAdapter(
    private val context: Context,
    private val termsOptionsList: List<TermsOption>,
    private val termsClickListener: OnTermsCheckedListener
) :
    RecyclerView.Adapter<TermsAdapter.TermsViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return termsOptionsList.size
    }

    override fun onBindViewHolder(holder: TermsViewHolder, position: Int) {
        val termsOption = termsOptionsList[position]
        holder.bind(termsOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsViewHolder {
        // `attachToRoot` is false because the `RecyclerView` adds the row view itself.
        val view =
            layoutInflater.inflate(R.layout.item_terms_and_condition, parent, false)
        return TermsViewHolder(view)
    }

    inner class TermsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The text is set only for a non-null item. The click listeners are attached either way.
         */
        fun bind(currentItem: TermsOption?) {
            currentItem?.apply {
                itemView.run {
                    findViewById<AppCompatTextView>(ViewIds.tv_terms).text =
                        description.getLocalizedString()
                }
            }
            itemView.apply {
                // A row click triggers the checkbox's own click. It toggles the box and runs the
                // listener below, so both paths report the same way.
                setOnClickListener {
                    currentItem?.apply {
                        itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_terms).performClick()
                    }
                }
                // Reports the row's position at click time and the checkbox state after the
                // toggle.
                findViewById<AppCompatCheckBox>(ViewIds.cb_terms).setOnClickListener {
                    termsClickListener.onTermsChecked(
                        adapterPosition,
                        itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_terms).isChecked
                    )
                }
            }
        }
    }
    /**
     * Implemented by the screen to receive each toggle along with its position.
     */
    interface OnTermsCheckedListener {
        fun onTermsChecked(position: Int, isChecked: Boolean)
    }
}
