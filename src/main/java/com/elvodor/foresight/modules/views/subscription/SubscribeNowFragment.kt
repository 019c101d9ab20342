/*
 * Shows monthly and yearly subscription offers and a yearly savings value, taking its three price
 * strings from fragment arguments. onActivityCreated copies the arguments into fields. Then
 * bindPrices formats them into the text views, and setupClickListeners wires both buttons, which
 * log the same analytics action and hand the purchase to the host SubscriptionDetailActivity. The
 * fields must be filled before bindPrices runs, since it reads them directly.
 */
package com.elvodor.foresight.modules.views.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.buildPriceSpan
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

/**
 * Fragment Screen for Subscribe Now
 */
class SubscribeNowFragment : BaseFragment() {

    /**
     * Held as already formatted strings from the arguments, and all three stay null when no
     * arguments bundle was supplied.
     */
    private var yearlyPrice: String? = null
    private var monthlyPrice: String? = null
    private var yearlySavings: String? = null

    private fun trackSubscribeTap() {
        AnalyticsTracker.shared.trackScreenAction(
            screenName = "SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN",
            actionName = "SUBSCRIPTION_BUTTON_TAP_ACTION"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_subscribe_now, container, false)
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.bt_subscribe_monthly).setOnClickListener {
            // Both buttons log identical screen and action names; the safe call skips the purchase
            // when the fragment has no activity.
            trackSubscribeTap()
            (activity as SubscriptionDetailActivity?)?.subscribeMonthly()
        }
        requireView().findViewById<AppCompatButton>(R.id.bt_subscribe_yearly).setOnClickListener {
            trackSubscribeTap()
            (activity as SubscriptionDetailActivity?)?.subscribeYearly()
        }
    }

    private fun bindPrices() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_monthly_subscription).also {
            // Only a literal ".00" is stripped, so "4.00" becomes "4" while "4.99" passes through
            // unchanged; the same trimmed price feeds both the label and the full description.
            val monthlyLabel = getString(R.string.subscribe_monthly_for_label, monthlyPrice?.replace(".00", ""))
            val monthlyDesc = getString(
                R.string.subscription_monthly_price_full_label,
                monthlyPrice?.replace(".00", "")
            )
            it.text = monthlyLabel.buildPriceSpan(monthlyDesc)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_yearly_subscription).also {
            val yearlyLabel = getString(R.string.subscribe_yearly_for_label, yearlyPrice?.replace(".00", ""))
            val yearlyDesc = getString(
                R.string.subscription_yearly_price_full_label,
                yearlyPrice?.replace(".00", "")
            )
            it.text = yearlyLabel.buildPriceSpan(yearlyDesc)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_yearly_savings_value).also {
            // The savings string is inserted as received, without the ".00" trimming applied to
            // the prices.
            it.text = getString(R.string.yearly_saving_value_label, yearlySavings)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            yearlyPrice = bundle.getString("yearly_price")
            monthlyPrice = bundle.getString("monthly_price")
            yearlySavings = bundle.getString("yearly_savings")
        }
        bindPrices()
        setupClickListeners()
    }
}
