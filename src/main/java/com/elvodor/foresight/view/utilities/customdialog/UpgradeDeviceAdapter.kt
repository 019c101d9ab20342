/*
 * Lists upgrade devices in the item_product row layout: it sets the name and description text and
 * loads each image with Glide from its URL. All binding happens in onBindViewHolder, so the holder
 * carries no logic. A tap forwards the row's current position to the listener.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.deviceupgradepromotion.UpgradeDevice
import com.elvodor.omronconnect.R

/**
 * The upgrade devices of the promotion dialog: image, name and description; a tap reports the
 * item's position to [listener].
 */
class UpgradeDeviceAdapter(
    private val devices: ArrayList<UpgradeDevice>,
    private val listener: AdapterListener
) : RecyclerView.Adapter<UpgradeDeviceAdapter.ViewHolder>() {

    interface AdapterListener {
        fun onUpgradeDeviceClicked(position: Int)
    }

    /**
     * The caller's ArrayList is held by reference, so items the caller adds or removes appear only
     * after the caller notifies the adapter.
     */
    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        holder.itemView.findViewById<TextView>(R.id.tv_product_name).text = device.productName
        holder.itemView.findViewById<TextView>(R.id.tv_product_description).text = device.description
        Glide.with(holder.itemView.context).load(device.imageUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.iv_product_image))
        // Each bind replaces the previous click listener. Because adapterPosition is read at tap
        // time, a recycled or moved row still reports its current position.
        holder.itemView.setOnClickListener { listener.onUpgradeDeviceClicked(holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
