/*
 * Binds a DeviceListAdapter to a RecyclerView from layout XML. A null adapter leaves the current
 * adapter in place.
 */
@file:JvmName("PairingBindings")

package com.elvodor.foresight.modules.views.pairing

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("adapter")
fun bindAdapter(rcView: RecyclerView, adapter: DeviceListAdapter?) {
    adapter?.let {
        rcView.adapter = it
    }
}
