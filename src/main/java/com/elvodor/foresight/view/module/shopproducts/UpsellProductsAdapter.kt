/*
 * Fills the item_product row layout from a product list and binds it through
 * ShopProductsAdapter.ViewHolder, so upsell rows and product rows render the same way. updateItems
 * swaps the list and redraws every row, and a tap passes the row's current adapter position to the
 * upsell listener.
 */
package com.elvodor.foresight.view.module.shopproducts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.Products
import com.elvodor.omronconnect.R

/** The horizontal upsell list, shown like the product list; a tap reports the item's position. */
class UpsellProductsAdapter(
    private val context: Context,
    private var products: List<Products>,
    private val listener: OnUpsellItemClickListener
) : RecyclerView.Adapter<ShopProductsAdapter.ViewHolder>() {

    interface OnUpsellItemClickListener {
        fun onUpsellItemClick(position: Int)
    }

    fun updateItems(items: List<Products>) {
        products = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = products.size

    /**
     * Inflates with the context given to the adapter, not the parent's, while the holder's image
     * load uses the row view's own context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShopProductsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false))

    override fun onBindViewHolder(holder: ShopProductsAdapter.ViewHolder, position: Int) {
        holder.bind(products[position])
        holder.itemView.setOnClickListener { listener.onUpsellItemClick(holder.adapterPosition) }
    }
}
