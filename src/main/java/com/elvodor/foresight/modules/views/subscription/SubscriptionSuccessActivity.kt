/*
 * Shows the screen that follows a successful subscription: a congratulation header, a toolbar
 * title with a Done button, and a list of feature rows from SubscriptionSuccessViewModel. onCreate
 * gets the view models, fills the views and then sets up the toolbar. The feature list is kept in
 * a field so that onItemSelected can map a tapped row's position back to that feature's id. The
 * Done button, the back key and most row routes start HomeActivity as the root of a fresh task,
 * sometimes with a FRAGMENT_TAG extra, and finish this screen. The smart cap route instead opens
 * SmartCapPurchaseStatusActivity on top and leaves this screen in place.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.parsers.subscriptionsuccess.model.SubscriptionSuccessFeature
import com.elvodor.foresight.global.utils.extensions.getSpannableText
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.HomeActivityViewModel
import com.elvodor.foresight.modules.views.medication.MedicationPreferences
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.smartcappairing.purchase.SmartCapPurchaseStatusActivity
import com.elvodor.foresight.modules.views.subscription.adapters.SuccessFeaturesAdapter
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionSuccessViewModel
import com.elvodor.omronconnect.R

/**
 * Implements SuccessSelectionListener so that the adapter built in setupFeatureList can report row
 * taps back to onItemSelected.
 */
class SubscriptionSuccessActivity : BaseActivity(), SuccessFeaturesAdapter.SuccessSelectionListener {


    private lateinit var subscriptionSuccessViewModel: SubscriptionSuccessViewModel
    private lateinit var homeActivityViewModel: HomeActivityViewModel
    /**
     * This is the same list handed to the adapter, so a row position from the adapter indexes the
     * matching feature here; it is assigned in onCreate, before any tap can arrive.
     */
    private lateinit var subscriptionSuccessFeatureList: ArrayList<SubscriptionSuccessFeature>
    private lateinit var subscriptionSuccessFeatureListAdapter: SuccessFeaturesAdapter

    override fun onItemSelected(position: Int) {
        // Routes by the feature's id rather than its position. An id other than the three handled
        // here does nothing, and a position outside the list would throw.
        when (subscriptionSuccessFeatureList[position].id) {
            "REWARDS" -> {
                navigateToRewards()
            }
            "PREMIUM_REPORTS" -> {
                navigateToPremiumReports()
            }
            "MEDICATION" -> {
                openMedicationFlow()
            }
        }
    }


    /**
     * Does not call super, so back never returns to the previous screen; like Done, it resets the
     * task to HomeActivity.
     */
    override fun onBackPressed() {
        navigateToHome()
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_success)
        // ViewModelProvider(this) scopes each view model to this activity, so these instances live
        // only as long as it does.
        subscriptionSuccessViewModel =
            ViewModelProvider(this).get(SubscriptionSuccessViewModel::class.java)
        homeActivityViewModel = ViewModelProvider(this).get(HomeActivityViewModel::class.java)
        val signInViewModel:SignInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        val dailyReportViewModel:DailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        // Order matters: setupFeatureList reads subscriptionSuccessViewModel, so that view model
        // must be assigned above first.
        setCongratulationMessage()
        setupFeatureList()
        readSignInFlowExtra()
        setupToolbarAndDoneButton()
    }


    private fun readSignInFlowExtra() {
        intent?.let {
            val isSignInFlow = it.getBooleanExtra("subscription_benefit_sign_in_flow",false)
        }
    }


    /*
    * To navigate to the add Medication flow
    * */
    private fun openMedicationFlow() {
        // A user who already has medications goes to the smart cap purchase screen; one with none
        // goes to the medication fragment inside HomeActivity.
        if (homeActivityViewModel.hasMedications()) {
            navigateToSmartCapPurchase()
        } else {
            navigateToMedicationFragment()
        }

    }

    /**
     * Set Congratulation message
     */

    private fun setCongratulationMessage() {
        // Inside apply, `this` is the Resources object, which getSpannableText receives, while
        // findViewById still resolves to the activity.
        resources.apply {
            val subscriptionSuccessHeader = findViewById<TextView>(ViewIds.tv_you_have_subscribed)
            subscriptionSuccessHeader.text = getSpannableText(
                this,
                R.string.subscription_congratulation_premium_message
            )
        }
    }

    /*
     * To navigate to Home screen
     * */
    private fun navigateToHome() {
        Intent(this, HomeActivity::class.java).apply {
            // Setting NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
            // HomeActivity starts as the only screen; finish() also ends this one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this, null)
            finish()
        }
    }

    private fun navigateToMedicationFragment() {
        Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Same launch as navigateToHome, plus a FRAGMENT_TAG extra; the premium reports and
            // rewards routes use the same key with their own values.
            putExtra("FRAGMENT_TAG", "MEDICATION_BASE_FRAGMENT")
            startActivity(this, null)
            finish()
        }
    }

    private fun navigateToPremiumReports() {
        // The action is logged before the navigation, so it is recorded even though this activity
        // finishes right after.
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_SUCCESS_SCREEN",
            "SUBSCRIPTION_SUCCESS_VIEW_PREMIUM_REPORTS_ACTION"
        )
        Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("FRAGMENT_TAG", "PREMIUM_REPORT_FRAGMENT")
            startActivity(this, null)
            finish()
        }
    }

    private fun navigateToRewards() {
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_SUCCESS_SCREEN",
            "SUBSCRIPTION_SUCCESS_VIEW_REWARDS_ACTION"
        )
        Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("FRAGMENT_TAG", "REWARDS_BASE_FRAGMENT")
            startActivity(this, null)
            finish()
        }
    }

    private fun navigateToSmartCapPurchase() {
        AnalyticsTracker.trackScreenAction(
            "SUBSCRIPTION_SUCCESS_SCREEN",
            "SUBSCRIPTION_SUCCESS_TRACK_MEDICAITON_ACTION"
        )
        Intent(this, SmartCapPurchaseStatusActivity::class.java).apply {
            // Inside apply, `this` is the Intent, so the activity must be named explicitly to
            // build MedicationPreferences; the first-purchase flag is set to false before the
            // launch.
            MedicationPreferences(this@SubscriptionSuccessActivity).setSmartCapFirstTimePurchase(
                false
            )
            putExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", false)
            putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", false)
            // Unlike the other routes, there are no task flags and no finish(), so pressing back
            // on the purchase screen returns here.
            startActivity(this, null)
        }
    }

    /**
     *  Set up the list of subscription features
     */

    private fun setupFeatureList() {
        subscriptionSuccessFeatureList = subscriptionSuccessViewModel.getSubscriptionFeatures()
        // This activity is passed twice: once as a context and once where a
        // SuccessSelectionListener fits, which is how taps reach onItemSelected.
        subscriptionSuccessFeatureListAdapter = SuccessFeaturesAdapter(this, subscriptionSuccessFeatureList, this)
        // LinearLayoutManager with no orientation given lays the rows out vertically.
        findViewById<RecyclerView>(ViewIds.rv_subscription_success_features).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv_subscription_success_features).adapter = subscriptionSuccessFeatureListAdapter
    }


    /**
     *  Setup toolbar and Done button
     */
    private fun setupToolbarAndDoneButton() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), false)
        setToolbarTitle(
            getSpannableText(
                resources,
            R.string.subscription_congratulations_premium_title,
            )
        )
        // Done logs its own analytics action and then takes the same route to Home as the back
        // key.
        setupActionButton(true, getString(R.string.def_done)
        ) {
            AnalyticsTracker.trackScreenAction(
                "SUBSCRIPTION_SUCCESS_SCREEN",
                "SUBSCRIPTION_SUCCESS_DONE_TAP_ACTION"
            )
            navigateToHome()
        }
        setDisallowRecreate(true)
    }
}
