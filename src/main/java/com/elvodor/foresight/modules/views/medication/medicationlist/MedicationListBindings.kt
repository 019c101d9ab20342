package com.elvodor.foresight.modules.views.medication.medicationlist

import android.text.InputFilter
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

/**
 * A null adapter leaves any adapter already on the RecyclerView in place.
 */
fun bindRecyclerAdapter(rcView: RecyclerView, adapter: MedicationListAdapter?) {
    if (adapter != null) {
        rcView.adapter = adapter
    }
}

/**
 * A null maxLength keeps the current filters. Otherwise every existing filter is replaced by one
 * length filter.
 */
fun setMaxLength(editText: AppCompatEditText, maxLength: Int?) {
    if (maxLength != null) {
        // A negative length (a name that is not edited) means no limit.
        editText.filters = if (maxLength < 0) arrayOf() else arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }
}
