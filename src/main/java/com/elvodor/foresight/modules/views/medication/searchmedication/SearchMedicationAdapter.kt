/*
 * Shows medication names in a RecyclerView and highlights in each name the first case-insensitive
 * occurrence of the current filter. updateItems replaces the list and the filter together and
 * redraws every row. A tap reports the row's bound position to the listener.
 */
package com.elvodor.foresight.modules.views.medication.searchmedication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.utils.extensions.applyHighlight
import com.elvodor.omronconnect.R
import java.util.Locale

class SearchMedicationAdapter(
    private val context: Context,
    private var medicineList: List<Medicine>,
    val listener: OnItemClickListener? // On item click listener
) : RecyclerView.Adapter<SearchMedicationAdapter.ItemViewHolder>() {
    private var filter: String = ""

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    //This method is called when binding the data to the views being created in RecyclerView
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = medicineList[position]

        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_medicine_name).apply {
            text = item.medicineName
            highlightMatch(
                this, item.medicineName
            )
        }
        // The position is captured at bind time; it stays correct because every list change goes
        // through updateItems, which rebinds all rows.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
    }

    //This method returns the number of items present in the list
    override fun getItemCount(): Int = medicineList.size

    //This method is called when the new views needs to be created
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_item_search_medication, parent, false
        )
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun highlightMatch(textView: AppCompatTextView, text: String) {
        /**
         * Both strings are lowercased with the default locale, so "PRO" matches inside
         * "Ibuprofen". An empty filter matches at index 0 and yields an empty range.
         */
        val isMatched =
            text.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
        if (isMatched) {
            val startIndex =
                text.lowercase(Locale.getDefault())
                    .indexOf(filter.lowercase(Locale.getDefault()))
            // Ibuprofen with filter "pro" gives startIndex 2 and endIndex 5, covering "pro".
            val endIndex = startIndex + filter.length
            textView.applyHighlight(startIndex, endIndex)
        }
    }

    fun updateItems(updatedMedicineList: List<Medicine>, filter: String) {
        this.medicineList = updatedMedicineList
        this.filter = filter
        // A full refresh is needed since the filter change alters highlighting on rows whose data
        // is unchanged.
        notifyDataSetChanged()
    }
}
