/*
 * Shows the subscription options screen, builds an options view from the view model's option list
 * and starts Play Billing purchases for the plan the user picks. onCreate first creates the view
 * model, then registers observers on its LiveData, then shows the toolbar and asks the view model
 * to restore purchases before it observes the option list. SKU details can arrive before or after
 * the options view exists, so they are cached in the view model's skuList and pushed to whichever
 * view is present. Purchase, restore and API outcomes come back through observers that hide the
 * loader, record analytics, mark the user as premium or show dialogs.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import app.options.MenuOptionManager
import com.android.billingclient.api.SkuDetails
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOptionDetail
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.subscription.SubscriptionOptionsView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.subscription.adapters.SubscriptionOptionsAdapter
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_subscription_options_extended.*

open class SubscriptionOptionsExtendedActivity : BaseActivity(),
    SubscriptionOptionsAdapter.OptionChosenListener, SubscriptionOptionsView.SubscriptionOptionsListener {
    // When false, initViewModel, initToolbar and observeOptions do nothing, so viewModel stays
    // null and every viewModel?. call in this class is skipped.
    var active: Boolean = true
    var options: List<SubscriptionOptionDetail>? = null
    private var viewModel: SubscriptionPurchaseViewModel? = null
    private var optionsAdapter: SubscriptionOptionsView? = null

    // Returns an empty map until a SKU has been chosen. After a choice, the map has one entry
    // keyed "Subscription Product Identifier" that holds the chosen SKU id.
    private fun buildAnalyticsMap(): HashMap<String, Any> {
        val analyticsMap = HashMap<String, Any>()
        viewModel?.selectedOptionName?.let {
            analyticsMap["Subscription Product Identifier"] = it
        }
        return analyticsMap
    }

    private fun initToolbar() {
        if(active) {
            setupToolbar(toolbar,true)
            setTitleText(R.string.subscription_options)
        }
    }

    // Must run before observeViewModel, because the observers are attached through viewModel and
    // none are registered while it is null.
    private fun initViewModel() {
        if(active) {
            viewModel = ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
            viewModel?.attachActivity(this)
            viewModel?.hideProgress()
        }
    }

    private fun observeOptions() {
        if(active) {
            // Restore is requested before the option list is observed, so a restored subscription
            // can be reported through restoreAvailable.
            viewModel?.restorePurchases()
            viewModel?.optionDetails?.observe(this, object : Observer<List<SubscriptionOptionDetail>> {
        override fun onChanged(it: List<SubscriptionOptionDetail>?) {
            // Null or empty lists are ignored, leaving the container as it was.
            if (!it.isNullOrEmpty()) {

                options = it
                // With exactly one option the heading is hidden, and with two or more it is shown.
                if(options?.size==1) tv_subscription_options_heading.hideView() else tv_subscription_options_heading.showView()

                optionsAdapter = SubscriptionOptionsView(
                    this@SubscriptionOptionsExtendedActivity,
                    it,true
                    ,this@SubscriptionOptionsExtendedActivity,"subscription_option_view"
                )

                ll_options_container.addView(optionsAdapter)

                // The skuDetailsList observer stores skuList. If SKU details arrived before this
                // view was built, this applies them to the new view.
                viewModel?.skuList?.let { skus ->
                    optionsAdapter?.updateSkus(skus)
                }
            }
        }
    })
        }
    }

    private fun observeViewModel() {
        viewModel?.skuDetailsList?.observe(this, object : Observer<List<SkuDetails>> {
            override fun onChanged(list: List<SkuDetails>?) {
                // A null list keeps the earlier skuList, but the loading indicator is still hidden
                // below.
                if (list != null) {
                    viewModel?.skuList = list
                    optionsAdapter?.updateSkus(list)
                }
                hideLoadingIndicator()
            }
        })
        // A true value here takes the failure path: a failure analytics event is sent and the
        // loader is hidden.
        viewModel?.premiumAvailable?.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                if(it)onSubscribeFailed()
            }
        })

        // The loader is shown while this value is true and hidden once it turns false.
        viewModel?.trialAvailable?.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                if(it)showLoadingIndicator() else hideLoadingIndicator()
            }
        })

        viewModel?.subscribeSuccess?.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                if(it) showActiveSubscriptionDialog()
            }
        })

        viewModel?.restoreAvailable?.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                if(it) onPurchaseSuccess()
            }
        })

        // This is the result of a backend call. On success the purchase of viewModel.currentSku
        // starts, and on failure the error message is shown with an OK button. The loader is
        // hidden in both cases, and also when the result is null.
        viewModel?.getApiResultLiveData()?.observe(this, object : Observer<ApiResult<BaseResponseBody>?> {
            override fun onChanged(result: ApiResult<BaseResponseBody>?) {
                result?.let {
                    if (result.isSuccess) {
                        startPurchase(viewModel?.currentSku)
                    } else {
                        showCustomDialog(it.errorMessage, rightButtonText = getString(R.string.def_ok))
                    }
                }
                hideLoadingIndicator()
            }
        })
    }

    // The premium flag is saved in SubscriptionPrefs, a local broadcast "premium_broadcast" with
    // subscribed=true is sent to in-app listeners, and the menu options are refreshed.
    private fun markSubscribed() {
        SubscriptionPrefs(this).isPremiumFeatures = true
        val intent = Intent("premium_broadcast")
        intent.putExtra("subscribed", true)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
        MenuOptionManager.refresh()
    }

    // The SKU id is stored before the analytics event, so buildAnalyticsMap includes it. With no
    // network, only the no-network dialog is shown. A null skuDetails still sends the event, but
    // no purchase starts.
    private fun startPurchase(skuDetails: SkuDetails?) {
        if (this.isNetworkAvailable()) {
            skuDetails?.sku?.let {
                viewModel?.selectedOptionName = it
            }
            AnalyticsTracker.trackScreenAction("SUBSCRIPTION_OPTIONS_SELECTION_SCREEN","SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION",buildAnalyticsMap())
            skuDetails?.let { viewModel?.purchaseSku(it) }
        } else {
            showNoNetworkDialog()
        }
    }

    // Only the right (yes) button has a handler: it shows the loader and hands the SKU to
    // viewModel.selectSku. Any later purchase step comes back through the view model's observers.
    private fun showNonCloudDialog(skuDetails: SkuDetails?) {
        showCustomDialog(
            getString(R.string.def_attention),
            message = getString(R.string.non_cloud_subscription_dialog_message),
            leftButtonText = getString(R.string.non_cloud_subscription_dialog_no_button_text),
            rightButtonText = getString(R.string.non_cloud_subscription_dialog_yes_button_text),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    super.onRightClick(tag)
                    showLoadingIndicator()
                    viewModel?.selectSku(skuDetails)
                }
            })
    }

    // The user is marked premium before the dialog appears, so the flag and broadcast do not
    // depend on the user tapping OK. OK opens the success screen and closes this one.
    fun showActiveSubscriptionDialog() {
        hideLoadingIndicator()
        markSubscribed()
        showCustomDialog(
            getString(R.string.subscription_active_subscription_available_message),
            rightButtonText = getString(R.string.def_ok),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    launchActivity<SubscriptionSuccessActivity>()
                    finish()
                }
            })
    }

    // With network, the confirmation dialog appears only when a view model exists and reports no
    // active subscription. In every other case, including a null view model, startPurchase runs
    // directly.
    override fun onOptionChosen(skuDetails: SkuDetails?) {
        skuDetails.let {
            if(isNetworkAvailable())
               if(viewModel!=null && !(viewModel!!.hasActiveSubscription()!!))
                      showNonCloudDialog(skuDetails)
                 else
                  startPurchase(skuDetails)

            else showNoNetworkDialog()
        }
    }

    fun onSubscribeFailed() {
        AnalyticsTracker.trackScreenAction("SUBSCRIPTION_PACKAGES_SCREEN","SUBSCRIPTION_FAILED",buildAnalyticsMap())
        hideLoadingIndicator()
    }

    // The success screen is launched without finishing this activity, so this screen stays on the
    // back stack.
    fun onPurchaseSuccess() {
        AnalyticsTracker.trackScreenAction("SUBSCRIPTION_PACKAGES_SCREEN","SUBSCRIPTION_SUCCESSFULLY_COMPLETED",buildAnalyticsMap())
        hideLoadingIndicator()
        markSubscribed()
        SubscriptionPrefs(this).isPremiumFeatures = true
        launchActivity<SubscriptionSuccessActivity>()
    }
    // Only an analytics event is sent; the withDiscount value is not used.
    override fun onPeriodToggled(withDiscount: Boolean) {
        AnalyticsTracker.trackScreenAction("SUBSCRIPTION_PACKAGES_SCREEN","YEARLY_TOGGLE_ACTION",buildAnalyticsMap())
    }
    // Order matters: the view model must exist before observers attach, and the loader shown here
    // is hidden by the SKU details, API result or failure observers.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_options_extended)
        initViewModel()
        observeViewModel()
        showLoadingIndicator()
        initToolbar()
        observeOptions()
    }
    override fun getTitleView() = tv_toolbar_title

    // The product type goes to SubscriptionDetailActivity as the "product_type" extra, which may
    // be null.
    override fun onLearnMoreClicked(productType: String?) {
        AnalyticsTracker.trackScreenAction("SUBSCRIPTION_PACKAGES_SCREEN","LEARN_MORE_BUTTON_ACTION",buildAnalyticsMap())
        launchActivity<SubscriptionDetailActivity> {
            putExtra("product_type", productType)
        }
    }
    // Follows the same steps as startPurchase, but the analytics event is tagged with the packages
    // screen name instead of the selection screen name.
    override fun onPlanSelected(skuDetails: SkuDetails?) {
        if(isNetworkAvailable()) {
            skuDetails?.sku?.let {
                viewModel?.selectedOptionName = it
            }
            AnalyticsTracker.trackScreenAction("SUBSCRIPTION_PACKAGES_SCREEN","SUBSCRIBE_AND_PURCHASE_PRODUCT_ACTION",buildAnalyticsMap())
            skuDetails?.let { viewModel?.purchaseSku(it) }
        }
        else showNoNetworkDialog()
    }
    override fun onCompareOptionsClicked() {

    }
    override fun onSubscribeClicked(item: SkuDetails?, isYearlyPlan: Boolean) {

    }
}
