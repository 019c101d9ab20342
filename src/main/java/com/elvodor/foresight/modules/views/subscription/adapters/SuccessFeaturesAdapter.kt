/*
 * Shows the features unlocked by a subscription as tappable rows, each with a localized title and
 * an image resolved through DrawableResolver from the feature's image value. Rows follow the order
 * of the given list. A tap reports the row's adapter position to the SuccessSelectionListener, so
 * the receiver must index the same list to find the feature.
 */
package com.elvodor.foresight.modules.views.subscription.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.subscriptionsuccess.model.SubscriptionSuccessFeature
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class SuccessFeaturesAdapter(
    private val context: Context,
    private val subscriptionSuccessOptionsList: List<SubscriptionSuccessFeature>,
    private val subscriptionSuccessSelectedListener: SuccessSelectionListener
) : RecyclerView.Adapter<SuccessFeaturesAdapter.FeatureViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    interface SuccessSelectionListener {
        fun onItemSelected(position: Int)
    }

    inner class FeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title, image and click listener are all set again on every bind, so a recycled row
         * keeps nothing from the feature it showed before.
         */
        fun bind(subscriptionSuccessFeature: SubscriptionSuccessFeature) {
            val view = itemView
            view.findViewById<AppCompatTextView>(ViewIds.tv_subscription_success_feature).text =
                getLocalizedString(subscriptionSuccessFeature.title)
            view.findViewById<AppCompatImageView>(ViewIds.iv_subscription_success_feature).setImageDrawable(
                DrawableResolver.getDrawable(subscriptionSuccessFeature.image)
            )
            view.setOnClickListener {
                // adapterPosition is read when the row is tapped, not when it is bound, so it
                // follows later moves. RecyclerView gives NO_POSITION (-1) when the holder is no
                // longer tied to a position, and that value is passed on unchanged.
                subscriptionSuccessSelectedListener.onItemSelected(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return subscriptionSuccessOptionsList.size
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(subscriptionSuccessOptionsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): FeatureViewHolder {
        val view = inflater.inflate(R.layout.item_subscription_success_feature_list, parent, false)
        return FeatureViewHolder(view)
    }
}
