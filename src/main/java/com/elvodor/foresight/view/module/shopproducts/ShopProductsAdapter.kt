/*
 * Shows products as rows with a name, a description and an image that Glide loads from the
 * product's URL. The caller supplies the first list and a click listener. updateItems swaps the
 * whole list and redraws every row. A tap hands the listener the row's position, which the caller
 * maps back to its own list.
 */
package com.elvodor.foresight.view.module.shopproducts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.Products
import com.elvodor.omronconnect.R

/** The product list: image, name and description; a tap reports the item's position. */
class ShopProductsAdapter(
    private val context: Context,
    private var products: List<Products>,
    private val listener: OnProductClickListener
) : RecyclerView.Adapter<ShopProductsAdapter.ViewHolder>() {

    interface OnProductClickListener {
        fun onProductClick(position: Int)
    }

    /**
     * Keeps the caller's list reference without copying it. No diff is computed, so
     * notifyDataSetChanged rebinds every visible row.
     */
    fun updateItems(items: List<Products>) {
        products = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(products[position])
        // adapterPosition is read when the row is tapped, not when it is bound, so a row that has
        // moved since binding reports where it sits now. While the row is being removed, the value
        // is RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { listener.onProductClick(holder.adapterPosition) }
    }

    /**
     * UpsellProductsAdapter uses this holder too and binds the same item layout through it, so
     * both lists fill their rows the same way.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(product: Products) {
            itemView.findViewById<TextView>(R.id.tv_product_name).text = product.productName
            itemView.findViewById<TextView>(R.id.tv_product_description).text = product.description
            Glide.with(itemView.context).load(product.imageUrl).into(itemView.findViewById<ImageView>(R.id.iv_product_image))
        }
    }
}
