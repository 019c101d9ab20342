/*
 * Data binding adapter for the "adapter" attribute that attaches a search medication adapter to a
 * RecyclerView.
 */
@file:JvmName("RecyclerViewBinder")

package com.elvodor.foresight.modules.views.medication.searchmedication

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("adapter")
fun setAdapter(rcView: RecyclerView, adapter: SearchMedicationAdapter?) {
    // A null adapter is ignored, leaving any adapter already on the view in place.
    adapter?.let {
        rcView.setAdapter(it)
    }
}
