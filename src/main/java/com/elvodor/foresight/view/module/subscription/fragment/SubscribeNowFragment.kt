/*
 * Shows monthly and yearly subscription prices and a yearly savings figure taken from the fragment
 * arguments, and sends two buttons to the hosting SubscriptionDetailActivity. The binding exists
 * only between onCreateView and onDestroyView, so onActivityCreated fills the texts and wires the
 * buttons while the view is alive. Both buttons log the same analytics event before handing off to
 * the host.
 */
package com.elvodor.foresight.view.module.subscription.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.subscription.activity.SubscriptionDetailActivity
import com.elvodor.omronconnect.R
import nb.SubscribeNowBinding
import od.ResourceUtils
import app.analytics.AnalyticsTracker

class SubscribeNowFragment : BaseFragment() {

    private var yearlyPrice: String? = null
    private var monthlyPrice: String? = null
    private var yearlySavings: String? = null
    private var _binding: SubscribeNowBinding? = null

    /**
     * The getter builds a new listener on each read. With no activity the host call is skipped,
     * and a host of any other type makes the cast throw.
     */
    private val onContinueClick
        get() = View.OnClickListener {
            trackSubscribeTap()
            (activity as SubscriptionDetailActivity?)?.subscribeMonthly()
        }

    /**
     * Logs the tap, then calls subscribeYearly on the host through the same nullable cast.
     */
    private val onLaterClick
        get() = View.OnClickListener {
            trackSubscribeTap()
            (activity as SubscriptionDetailActivity?)?.subscribeYearly()
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bundle.getString returns null for a missing key, and with no arguments all three fields
        // stay null.
        arguments?.let {
            yearlyPrice = it.getString("yearly_price")
            monthlyPrice = it.getString("monthly_price")
            yearlySavings = it.getString("yearly_savings")
        }

        bindPrices()
        bindClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SubscribeNowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun bindPrices() {
        // Every ".00" in the price is removed, so "4.00" becomes "4". Each text joins a short
        // label and a full label through combineStyled.
        binding.monthlyPriceText.text = ResourceUtils.combineStyled(
            getString(R.string.subscribe_monthly_for_label, monthlyPrice?.replace(".00", "")),
            getString(R.string.subscription_monthly_price_full_label, monthlyPrice?.replace(".00", ""))
        )
        binding.yearlyPriceText.text = ResourceUtils.combineStyled(
            getString(R.string.subscribe_yearly_for_label, yearlyPrice?.replace(".00", "")),
            getString(R.string.subscription_yearly_price_full_label, yearlyPrice?.replace(".00", ""))
        )
        binding.savingsText.text = getString(R.string.yearly_saving_value_label, yearlySavings)
    }

    private fun bindClickListeners() {
        binding.continueButton.setOnClickListener(onContinueClick)
        binding.laterButton.setOnClickListener(onLaterClick)
    }

    private fun trackSubscribeTap() {
        AnalyticsTracker.trackEvent("SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN",
            "SUBSCRIPTION_BUTTON_TAP_ACTION")
    }

    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object
}
