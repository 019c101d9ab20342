/*
 * Assigns the adapter to the RecyclerView only when one is given, and leaves any current adapter
 * in place when it is null.
 */
@file:JvmName("RecyclerViewExtensionsKt")

package com.elvodor.foresight.modules.views.profile.connecteddevices

import androidx.recyclerview.widget.RecyclerView

fun setAdapterIfPresent(rcView: RecyclerView, adapter: ConnectedDevicesAdapter?) {
    adapter?.let { rcView.adapter = it }
}
