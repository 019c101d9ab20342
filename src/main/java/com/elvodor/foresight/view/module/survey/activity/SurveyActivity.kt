/*
 * Shows a subscription-cancellation survey screen whose texts and actions depend on the survey
 * type that SurveyViewModel reads from the launching intent. Tapping the confirm button sets a
 * OneSignal trigger so that an in-app survey message appears. A loading indicator tied to the view
 * model's LiveData covers the wait. OneSignal lifecycle and click handlers clear the loading
 * state, log the submitted survey, close the screen, and for paid surveys open Play Store
 * subscription management. A ten-second check reports a timeout if loading is still on, and
 * onCreate must bind the view and load the intent before anything reads binding or surveyType.
 */
package com.elvodor.foresight.view.module.survey.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.elvodor.foresight.utility.constants.SurveyTriggers
import com.elvodor.foresight.utility.constants.SurveyType
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import com.onesignal.OSInAppMessage
import com.onesignal.OSInAppMessageAction
import com.onesignal.OSInAppMessageLifecycleHandler
import com.onesignal.OneSignal

import com.elvodor.foresight.global.utils.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import databinding.SubscriptionCancelSurveyBinding

import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils

import com.elvodor.foresight.global.utils.FeatureFlags

import app.analytics.AnalyticsTracker

class SurveyActivity : BaseActivity() {

    private lateinit var surveyViewModel: SurveyViewModel
    private var _binding: SubscriptionCancelSurveyBinding? = null
    /**
     * Throws if read before bindView runs or after onDestroy has cleared the backing field.
     */
    private val binding get() = _binding!!

    private fun bindView()
    {
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription_cancel_survey)
        binding.lifecycleOwner = this
    }

    private fun initViewModel()
    {
        surveyViewModel = ViewModelProvider(this)[SurveyViewModel::class.java]
    }

    private fun onLoadingChanged(activity: SurveyActivity, showLoading: Boolean)
    {
        if (showLoading){
            activity.showLoadingIndicator()
        }else{
            activity.hideLoadingIndicator()
        }
    }

    private fun onOneSignalAction(activity: SurveyActivity, action: OSInAppMessageAction)
    {
        // Acts only when the clicked action carries tags to add. Their string form is parsed as
        // JSON into a map, and its SURVEY_NAME value picks the analytics event, so a missing or
        // unknown name is logged as a submission error.
        action.tags?.tagsToAdd?.toString()?.let { jsonString ->
            val params = AppUtils.jsonToMap(jsonString)
            val logSurveyType = params["SURVEY_NAME"]
            // The trial trigger key is removed whichever survey name arrives.
            OneSignal.removeTriggerForKey(FeatureFlags.triggerKey(SurveyTriggers.TRIAL_SUBSCRIPTION_CANCELLATION_TRIGGER))

            when (logSurveyType) {
                "TRIAL_SUBSCRIPTION_CANCELLATION" -> AnalyticsTracker.trackScreenEvent("SURVEY_POPUP_MESSAGE", "TRIAL_SUBSCRIPTION_CANCELLATION_SUBMIT_ACTION", params)
                "PAID_SUBSCRIPTION_CANCELLATION" -> AnalyticsTracker.trackScreenEvent("SURVEY_POPUP_MESSAGE", "PAID_SUBSCRIPTION_CANCELLATION_SUBMIT_ACTION", params)
                else -> AnalyticsTracker.trackScreenEvent("SURVEY_POPUP_MESSAGE", "SURVEY_SUBMITION_ERROR", params)
            }

            // Reached only inside the let block, so an action without tags leaves the screen open.
            activity.finish()
        }
    }

    private fun setupTexts() {
        // Only PAID replaces the texts; every other type, including null, keeps the texts from the
        // layout.
        when (surveyViewModel.surveyType) {
            SurveyType.PAID -> {
                binding.tvTitle.text = getString(R.string.cancel_premium_membership_title)
                binding.tvMessage.text = getString(R.string.cancel_premium_membership_message)
                binding.tvAdvantage.text = getString(R.string.cancel_premium_membership_message_advantage)
                binding.tvReason.text = getString(R.string.cancel_premium_membership_message_reason)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindView comes first because setupDontWantButton and setupTexts read binding.
        // handleIntent must run after initViewModel and before setupTexts, so that surveyType is
        // already set.
        bindView()
        setupDontWantButton()
        initViewModel()
        handleIntent()
        setupTexts()
        setupClickListeners()
        setupOneSignalActionListener()
        setupOneSignalObserver()
        observeLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding; any later access through binding throws.
        _binding = null
    }

    private fun handleIntent() {
        surveyViewModel.handleIntent(intent)
    }

    private fun observeLoading()
    {
        val activity = this
        // If showLoading is null, no observer is attached and the indicator is driven only by
        // direct calls.
        surveyViewModel.showLoading?.observe(this) { showLoading -> onLoadingChanged(activity, showLoading) }
    }

    private fun setupOneSignalActionListener() {
        val activity = this
        // Registers the handler with OneSignal, capturing this activity so the click can finish
        // it.
        OneSignal.setInAppMessageClickHandler { action -> onOneSignalAction(activity, action) }
    }

    private fun setupOneSignalObserver()
    {
        OneSignal.setInAppMessageLifecycleHandler(object : OSInAppMessageLifecycleHandler() {
            override fun onWillDisplayInAppMessage(event: OSInAppMessage) {
                super.onWillDisplayInAppMessage(event)
            }

            override fun onWillDismissInAppMessage(event: OSInAppMessage) {
                super.onWillDismissInAppMessage(event)
                // When a paid survey message is about to close, the user is sent on to
                // subscription management, which also finishes this activity.
                when (surveyViewModel.surveyType) {
                    SurveyType.PAID -> openSubscriptionManagement()
                    else -> {}
                }
            }

            override fun onDidDisplayInAppMessage(event: OSInAppMessage) {
                super.onDidDisplayInAppMessage(event)
                // Posting false here and on dismissal clears loading, which also makes the pending
                // timeout check do nothing.
                surveyViewModel.loadingLiveData?.postValue(false)
            }

            override fun onDidDismissInAppMessage(event: OSInAppMessage) {
                super.onDidDismissInAppMessage(event)
                surveyViewModel.loadingLiveData?.postValue(false)
            }
        })
    }

    private fun setupClickListeners()
    {
        val activity = this

        binding.btnSure.setOnClickListener {
            // Loading is posted as true before the connectivity check, so the indicator appears on
            // every tap.
            activity.surveyViewModel.loadingLiveData?.postValue(true)
            if (NetworkUtils.isConnected(activity))
            {
                when (surveyViewModel.surveyType) {
                    SurveyType.PAID -> {
                        AnalyticsTracker.trackScreenEvent("SUBSCRIPTION_SURVEY_MESSAGE_SCREEN", "PAID_SUBSCRIPTION_CANCELLATION_SURE_ACTION")
                        // Removing the key before adding it with true sets the trigger fresh on
                        // each tap.
                        OneSignal.removeTriggerForKey(FeatureFlags.triggerKey(SurveyTriggers.PAID_SUBSCRIPTION_CANCELLATION_TRIGGER))
                        OneSignal.addTrigger(FeatureFlags.triggerKey(SurveyTriggers.PAID_SUBSCRIPTION_CANCELLATION_TRIGGER), true)
                    }
                    SurveyType.TRIAL -> {
                        AnalyticsTracker.trackScreenEvent("SUBSCRIPTION_SURVEY_MESSAGE_SCREEN", "TRIAL_SUBSCRIPTION_CANCELLATION_SURE_ACTION")
                        OneSignal.removeTriggerForKey(FeatureFlags.triggerKey(SurveyTriggers.TRIAL_SUBSCRIPTION_CANCELLATION_TRIGGER))
                        OneSignal.addTrigger(FeatureFlags.triggerKey(SurveyTriggers.TRIAL_SUBSCRIPTION_CANCELLATION_TRIGGER), true)
                    }
                    else -> {}
                }

                // The survey type is passed as it was at tap time, so the timeout report names
                // that type.
                activity.checkForOneSignalMessageAfterDelay(surveyViewModel.surveyType)
            }
            else
            {
                showMessageDialog(getString(R.string.def_network_error))
            }
        }

        binding.btnIDontWant.setOnClickListener {
            // Types other than PAID and TRIAL, including null, make the button do nothing.
            when (surveyViewModel.surveyType) {
                SurveyType.PAID -> {
                    AnalyticsTracker.trackScreenEvent("SUBSCRIPTION_SURVEY_MESSAGE_SCREEN", "PAID_SUBSCRIPTION_CANCELLATION_DONT_WANT_ACTION")
                    openSubscriptionManagement()
                }
                SurveyType.TRIAL -> {
                    AnalyticsTracker.trackScreenEvent("SUBSCRIPTION_SURVEY_MESSAGE_SCREEN", "TRIAL_SUBSCRIPTION_CANCELLATION_DONT_WANT_ACTION")
                    finish()
                }
                else -> {}
            }
        }
    }

    private fun openSubscriptionManagement()
    {
        // Builds a Play Store subscriptions address with the view model's sku and a fixed package
        // name as query parameters; the sku is inserted without encoding.
        val subscriptionUrl = "https://play.google.com/store/account/subscriptions" +
          "?sku=" + surveyViewModel.sku + "&package=com.example.healthmonitor"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionUrl))
        startActivity(intent)
        // Finishing means the user does not return to the survey after leaving the store page.
        finish()
    }

    // Reports a timeout if the survey message has not shown up after 10 seconds
    private fun checkForOneSignalMessageAfterDelay(surveyType: SurveyType?)
    {
        // Runs on lifecycleScope, so the check is cancelled if the activity is destroyed before
        // the delay ends.
        lifecycleScope.launch(Dispatchers.Main)
        {
            delay(10000)
            // Still true only if no display or dismiss callback has posted false within the ten
            // seconds.
            if (surveyViewModel.loadingLiveData?.value == true)
            {
                // Any type that is not TRIAL, including null, is reported as the paid survey.
                val surveyTypeValue = if (surveyType == SurveyType.TRIAL) "TRIAL_SUBSCRIPTION_CANCELLATION" else "PAID_SUBSCRIPTION_CANCELLATION"
                val params = hashMapOf<String, Any?>("SurveyType" to surveyTypeValue)

                AnalyticsTracker.trackScreenEvent("SUBSCRIPTION_SURVEY_MESSAGE_SCREEN", "ONESIGNAL_SURVEY_TIMED_OUT", params)

                showAlertDialog(getString(R.string.survey_error_message), positiveButtonText = getString(R.string.def_ok))
                // Hides the indicator directly; the loadingLiveData value itself is left as true.
                hideLoadingIndicator()
            }
        }
    }

    private fun setupDontWantButton()
    {
        // Underlines the text of the button that declines the survey.
        ViewUtils.underline(binding.btnIDontWant)
    }
}
