/*
 * Shows a comparison of subscription options. onCreate creates SubscriptionViewModel, initializes
 * it, fetches subscriptions, sets up the toolbar with the compare title, then requests
 * subscription details and observes the detail list. Each non-empty list that arrives is built
 * into a SubscriptionDetailView with isMosaic true and added to comparisonContainer. Null or empty
 * lists are skipped.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import nb.SubscriptionComparisionBinding
import qk.SubscriptionViewModel
import sl.SubscriptionDetailView

class SubscriptionComparisionActivity : BaseActivity() {

    private var binding : SubscriptionComparisionBinding? = null
    /**
     * Reached only through safe calls, so each view-model step is skipped while this is null.
     */
    private var subscriptionViewModel : SubscriptionViewModel? = null
    private var comparisonView : SubscriptionDetailView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionComparisionBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel?.initialize(this)
        subscriptionViewModel?.fetchSubscriptions()

        setupToolbar()
        observeDetails()
    }

    private fun setupToolbar(){
        setupToolbar(
            binding!!.viewToolbar.toolbar,
            true
        )
        setToolbarTitleRes(R.string.compare_subscription_options_title)
    }

    private fun observeDetails(){
        // Details are requested before observing; LiveData still delivers its current value to the
        // observer once the activity is started.
        subscriptionViewModel?.fetchSubscriptionDetails()
        subscriptionViewModel?.getSubscriptionDetailList()?.observe(this, Observer { subscriptionDetailList ->
            if (subscriptionDetailList.isNullOrEmpty()){
                return@Observer
            }

            // Reached only after the null-or-empty check, so the !! on the list below holds.
            comparisonView = SubscriptionDetailView(
                this,
                subscriptionDetailList!!,
                isMosaic = true,
                null,
                tag = "compare_subscription_view"
            )
            binding!!.comparisonContainer.addView(comparisonView)
        })
    }

    override fun getToolbarTitleView(): TextView? = binding!!.viewToolbar.toolbarTitle


    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
