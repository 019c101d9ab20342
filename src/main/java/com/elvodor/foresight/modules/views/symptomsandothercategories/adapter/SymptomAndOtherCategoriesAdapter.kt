/*
 * Shows symptom and category entries in a RecyclerView and picks each row's type from two checks:
 * whether its localized title is empty and whether it has an image. Rows with a title are bound by
 * ViewHolder. It posts a LineCountChecker to run after layout and attaches an OptionClickListener.
 * A row whose title wraps records its position in multiLinePositions and is rebound once. setItems
 * replaces the list and resets those positions. A click removes the item and then reports it, and
 * computeSpanSize gives each position a span of 1, 2 or 3.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.applyEmptyItemStyle
import com.elvodor.foresight.global.utils.extensions.applySingleLineStyle
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

/**
 * selectionType decides the selected flag set on click: 0 marks the clicked item selected, and any
 * other value marks it unselected.
 */
class SymptomAndOtherCategoriesAdapter(
    private val context: Context,
    val selectionType: Int,
    val listener: OnItemClickListener?
) : RecyclerView.Adapter<SymptomAndOtherCategoriesAdapter.ViewHolder>() {
    private var items: ArrayList<SymptomAndOtherCategoriesDetails> = ArrayList()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the adapter positions of rows whose title wrapped past one line, so each one is
     * rebound only once.
     */
    val multiLinePositions = ArrayList<Int>()

    override fun getItemCount(): Int {
        return items.size
    }

    // 2: empty title, 0: title with image, 1: title without image
    override fun getItemViewType(position: Int): Int {
        val title = items[position]?.title.getLocalizedString() ?: ""
        // For example, a title "Headache" with no image gives 1, the same title with an image
        // gives 0, and a title that localizes to empty gives 2.
        val re = if (title.length == 0) 2 else (if (items[position]?.image.isNullOrEmpty()) 1 else 0)
        return re
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            2->{
                // Empty-title rows are never bound, so they get no text, icon, click listener or
                // line check.
                holder.itemView.applyEmptyItemStyle()
            }
            else->{
                holder.bind(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       // Types 1 and 2 both use the manual layout; only type 0 uses the normal one.
       return if (viewType == 0) {
            val view = layoutInflater.inflate(R.layout.item_symptom_normal, parent, false)
            ViewHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.item_symptom_manual, parent, false)
            ViewHolder(view)
        }
    }


    fun setItems(itemList: ArrayList<SymptomAndOtherCategoriesDetails>) {
        this.items = itemList
        // Recorded positions belong to the old list, so they are cleared; otherwise a new row at a
        // stale position would never be rebound after wrapping.
        multiLinePositions.clear()
        notifyDataSetChanged()
    }



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(symptomAndOtherCategoriesDetails: SymptomAndOtherCategoriesDetails) = with(itemView) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_option_name).text = symptomAndOtherCategoriesDetails.title.getLocalizedString()
            // Posting defers the check until the text view has laid out the new text, so lineCount
            // reflects it.
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_option_name).post(LineCountChecker(itemView,this@ViewHolder,symptomAndOtherCategoriesDetails))

            symptomAndOtherCategoriesDetails.image?.let {
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_option_icon).setImageResource(DrawableResolver.resolveResourceId(it))
            }

            itemView.setOnClickListener (OptionClickListener(symptomAndOtherCategoriesDetails,itemView,this@ViewHolder,symptomAndOtherCategoriesDetails))
            symptomAndOtherCategoriesDetails
        }

        inner class LineCountChecker(
            private val itemView: View,
            private val holder: ViewHolder,
            details: SymptomAndOtherCategoriesDetails
        ) : Runnable {
            /**
             * Every rebind posts a fresh checker, so the early return on a recorded position is
             * what stops a wrapping row from rebinding forever.
             */
            override fun run() {
                val tvName = itemView.findViewById<AppCompatTextView>(ViewIds.tv_option_name)
                if (tvName.lineCount > 1) {
                    // Multi-line rows record their adapter position in multiLinePositions and
                    // request a rebind. Single-line rows get the single-line style instead.
                    // A row already recorded is not rebound again (its text may still wrap).
                    if (holder.adapterPosition in multiLinePositions) return
                    multiLinePositions.add(holder.adapterPosition)
                    holder?.let { notifyItemChanged(it.adapterPosition) }
                } else {
                    itemView.findViewById<AppCompatTextView>(ViewIds.tv_option_name).applySingleLineStyle()
                }
            }
        }

        inner class OptionClickListener(
            private val item: SymptomAndOtherCategoriesDetails,
            private val itemView: View,
            private val holder: ViewHolder,
            val details: SymptomAndOtherCategoriesDetails
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                // Without a listener, a click does nothing: the item stays in the list and its
                // selected flag is unchanged.
                listener?.let {
                    items.remove(item)
                    // Set on the same object that is passed to onItemClick.
                    details.selected = selectionType == 0
                    it.onItemClick(details)
                }
            }
        }


    }

    companion object {
        fun computeSpanSize(position: Int, count: Int, wide: Boolean = false): Int {
            // With count 5, position 1 gives 2, position 4 gives 3 and position 6 gives 1; passing
            // wide true gives 3 for any position up to count.
            return if (count < position) 1 else if (position < 3 && !wide) 2 else 3
        }
    }

    interface OnItemClickListener {
        fun onItemClick(s:SymptomAndOtherCategoriesDetails)
    }
}
