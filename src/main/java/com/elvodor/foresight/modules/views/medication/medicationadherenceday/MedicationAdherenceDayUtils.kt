/*
 * Sets the given adapter on a RecyclerView; a null adapter leaves whatever adapter the view
 * already has.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherenceday

import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter

fun bindDayList(recyclerView: RecyclerView, adapter: MedicationAdherenceDayAdapter?) {
    if (adapter != null) {
        recyclerView.adapter = adapter
    }
}
