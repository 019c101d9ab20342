/*
 * Shows a list of images whose drawables are named by strings. Each row is a single ImageView, and
 * it is filled from the name at its position when bound.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.need_help

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.omronconnect.R

class NeedHelpImageAdapter(
    private val images: ArrayList<String>
) : RecyclerView.Adapter<NeedHelpImageAdapter.ImageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // The inflated layout's root view must be an ImageView, or this cast throws.
        val imageView = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_image_need_help, parent, false) as ImageView
        return ImageViewHolder(imageView)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    /**
     * The same cast is valid here because every holder is created with an ImageView.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        (holder.itemView as ImageView)
            .setImageFromResourceName(name = images[position])
    }

    class ImageViewHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
