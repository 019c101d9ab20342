/*
 * Shows subscription options for comparison inside a container, under a toolbar with a back
 * button. onCreate creates the purchase view model, attaches it and hides its progress, then sets
 * up the toolbar. It then launches billing and observes optionDetails, and each non-empty list
 * delivered adds a new SubscriptionOptionsView to the container.
 */
package com.elvodor.foresight.modules.views.subscription

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.uicomponents.subscription.SubscriptionOptionsView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel as SubscriptionViewModel
import com.elvodor.omronconnect.R

class SubscriptionComparisionActivity : BaseActivity() {
    /**
     * Points to the most recently added view only; nothing removes earlier views, so every
     * non-empty delivery adds another one to the container.
     */
    private var comparisonView: SubscriptionOptionsView? = null
    private var subscriptionViewModel: SubscriptionViewModel? = null

    public override fun getTitleView(): TextView {
            return findViewById(ViewIds.tv_toolbar_title)
        }

    private fun initToolbar() {
        val toolbarView = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbarView, showBackButton = true)
        setTitleText(R.string.compare_subscription_options_title)


    }

    private fun showSubscriptionOptions() {
        // Billing starts before the observer is registered, but LiveData hands a new observer its
        // latest value once the activity is started, so an early result still reaches it.
        subscriptionViewModel?.launchBilling()
        subscriptionViewModel?.optionDetails?.observe(this, Observer {
            if (!it.isNullOrEmpty()){
                comparisonView = SubscriptionOptionsView(this, it, true, null, "compare_subscription_view")
                findViewById<LinearLayoutCompat>(ViewIds.ll_subscription_container).addView(comparisonView)
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compare_subscription)
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel?.attachActivity(this)
        subscriptionViewModel?.hideProgress()
        initToolbar()
        showSubscriptionOptions()
    }
}
