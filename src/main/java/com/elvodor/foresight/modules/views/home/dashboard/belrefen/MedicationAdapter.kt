/*
 * Shows medication groups as rows, each with its name and a nested vertical list of that group's
 * days. Group names are the map's keys, copied in key order when the adapter is created. Each bind
 * builds a fresh BelreFenMedicationAdapter from the group's entries whose medicineName equals the
 * key.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R

class MedicationAdapter(
        private val context: Context,
        private val medicationsList: Map<String, List<MedicationDay>>
) : RecyclerView.Adapter<MedicationAdapter.MedicationViewHolder>() {

    /**
     * Fixes the key order so position i always maps to the same key; getItemCount uses the map
     * size, so the map must not change after construction.
     */
    private val groupNames = medicationsList.keys.toTypedArray()

    inner class MedicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_med_name)
        val medicationsList: RecyclerView = itemView.findViewById(R.id.rv_medications)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MedicationViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_medication_daily_overview, parent, false)
        return MedicationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MedicationViewHolder, i: Int) {

        // Setup group name into the holder
        holder.nameView.text = groupNames[i]

        val medicationDaysData = ArrayList<MedicationDay>()
        medicationsList[groupNames[i]]?.let { medicationDays ->
            medicationDays.indices.forEach {
                // Entries whose medicineName differs from the group key are dropped, so a group
                // can bind with an empty nested list.
                if (groupNames[i] == medicationDays[it].medicineName) {
                    medicationDaysData.add(medicationDays[it])
                }
            }
        }

        // Setup adapter for each item
        val belreFenMedicationAdapter = BelreFenMedicationAdapter(context, medicationDaysData)

        // Setup layout manager
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        holder.medicationsList.layoutManager = layoutManager
        holder.medicationsList.adapter = belreFenMedicationAdapter
        // Freezing stops the nested list from scrolling or laying out on its own, so it behaves as
        // static rows inside the outer list.
        holder.medicationsList.isLayoutFrozen = true
    }

    override fun getItemCount(): Int {
        return medicationsList.size
    }
}
