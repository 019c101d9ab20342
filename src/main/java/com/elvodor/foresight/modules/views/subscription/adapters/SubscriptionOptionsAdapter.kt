/*
 * Shows the purchasable subscription plans. The rows come from the SkuDetails passed to
 * setSkuDetails, and the texts for each row come from the SubscriptionOption whose identifier
 * matches that SKU. Until setSkuDetails is called the adapter has no rows, and each call replaces
 * the whole list and redraws every row. A tap on a row's button hands that row's SkuDetails to the
 * OptionChosenListener, if one was given.
 */
package com.elvodor.foresight.modules.views.subscription.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.android.billingclient.api.SkuDetails
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOption
import com.elvodor.foresight.global.utils.getCurrencySymbol
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import java.util.Locale

class SubscriptionOptionsAdapter(
    context: Context,
    private val options: List<SubscriptionOption>?,
    private val listener: OptionChosenListener?
) : RecyclerView.Adapter<SubscriptionOptionsAdapter.OptionViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Null until setSkuDetails runs; this list sets the row count and order, while options only
     * supply the texts.
     */
    private var skuDetails: MutableList<out SkuDetails>? = null

    interface OptionChosenListener {
        fun onOptionChosen(skuDetail: SkuDetails?)
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(skuDetail: SkuDetails?) = itemView.run {
            // The click listener is set again on every bind, so a recycled button reports the
            // SkuDetails of the row it now shows.
            findViewById<AppCompatButton>(ViewIds.bt_choose_subscription)
                .setOnClickListener { listener?.onOptionChosen(skuDetail) }
            val identifier = skuDetail?.sku
            // An option matches when its identifier equals skuDetail.sku, and the first match
            // wins. With no match, every text keeps its previous value.
            val option = options?.firstOrNull { it.identifier == identifier }
            option?.let { subscriptionOption ->
                val symbol = skuDetail?.priceCurrencyCode?.let { getCurrencySymbol(it) }
                findViewById<AppCompatTextView>(ViewIds.tv_subscription_title).text =
                    getLocalizedString(subscriptionOption.priceDescription)?.format(skuDetail?.price, symbol)
                findViewById<AppCompatTextView>(ViewIds.tv_subscription_desc).text =
                    getLocalizedString(subscriptionOption.productDescription)
                findViewById<AppCompatButton>(ViewIds.bt_choose_subscription).text =
                    getLocalizedString(subscriptionOption.subscriptionButtonDescription)
                findViewById<AppCompatTextView>(ViewIds.tv_subscription_interval).text =
                    subscriptionOption.headerName.toString().uppercase(Locale.getDefault())
                subscriptionOption
            }
        }
    }

    override fun getItemCount(): Int {
        return skuDetails?.size ?: 0
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(skuDetails?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): OptionViewHolder {
        val view = inflater.inflate(R.layout.item_subscriptions_option, parent, false)
        return OptionViewHolder(view)
    }

    fun setSkuDetails(skuDetails: MutableList<out SkuDetails>) {
        this.skuDetails = skuDetails
        // Every row is rebound, since no finer-grained change is reported.
        notifyDataSetChanged()
    }
}
