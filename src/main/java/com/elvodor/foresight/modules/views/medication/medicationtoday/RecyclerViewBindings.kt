/*
 * Attaches a today adapter to a RecyclerView; a null adapter leaves the view's current adapter
 * unchanged.
 */
package com.elvodor.foresight.modules.views.medication.medicationtoday

import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.medication.medicationtoday.adapter.MedicationTodayAdapter

object RecyclerViewBindings {
    @JvmStatic
    fun bindAdapter(recyclerView: RecyclerView, adapter: MedicationTodayAdapter?) {
        if (adapter != null) {
            recyclerView.adapter = adapter
        }
    }
}
