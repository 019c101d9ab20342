package com.elvodor.foresight.modules.views.medication.medicationtoday.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R

/**
 * Rows of today's doses: medicine name and reminder time; the buttons report the row's position.
 */
class MedicationTodayAdapter(
    private val context: Context,
    private var listItems: List<MedicationDay>,
    private val listener: OnItemActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemActionListener {
        fun onStatusClicked(position: Int, status: String)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = listItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_medication_adherence_day, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listItems[position]
        holder.itemView.findViewById<TextView>(R.id.tv_medicine_name).text = item.medicineName
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.reminderTime?.date ?: ""
        holder.itemView.findViewById<View>(R.id.btn_consumed).setOnClickListener { listener?.onStatusClicked(position, "consumed") }
        holder.itemView.findViewById<View>(R.id.btn_skip).setOnClickListener { listener?.onStatusClicked(position, "skipped") }
        holder.itemView.findViewById<View>(R.id.btn_not_consumed).setOnClickListener { listener?.onStatusClicked(position, "unconsumed") }
    }

    fun setListItems(updatedList: List<MedicationDay>) {
        listItems = updatedList
        notifyDataSetChanged()
    }
}
