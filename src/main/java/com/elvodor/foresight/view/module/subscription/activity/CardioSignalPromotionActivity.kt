/*
 * Shows a promotion screen for the CardioSignal app and routes the user onward depending on
 * subscription state and where they came from. onCreate inflates the binding, obtains
 * CardioSignalPromotionViewModel, copies intent extras into it, then draws the views and binds the
 * buttons. That order matters because updateViews and the click handlers read the flags and
 * navigation data that readIntentExtras stores. The download button either opens the store listing
 * and acts about two seconds later, or opens the subscription benefits screen. The subscription
 * button records that the promotion was seen, then opens the success screen or runs finishFlow,
 * and finishes this activity in every case.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionSuccessActivity
import com.elvodor.omronconnect.R
import databinding.CardioSignalPromotionBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import com.elvodor.foresight.entities.intentDataParsing.NavigationData
import com.elvodor.foresight.modules.views.subscription.prefs.PromotionPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionSettings
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.global.utils.AppUtils

class CardioSignalPromotionActivity: BaseActivity() {
    /**
     * Backing field for the view binding, set in onCreate and cleared in onDestroy.
     */
    private var _binding: CardioSignalPromotionBinding? = null
    private lateinit var viewModel: CardioSignalPromotionViewModel

    /**
     * Throws if read before onCreate or after onDestroy, because it force-unwraps the nullable
     * field.
     */
    private val binding get() = _binding!!

    /**
     * Each extra is copied only when present, so a missing extra keeps the view model's own
     * default instead of being forced to false.
     */
    private fun readIntentExtras() {
        if (intent.hasExtra("IS_FROM_SUBSCRIPTION_FLOW")) {
            viewModel.isFromSubscriptionFlow =
                intent.getBooleanExtra("IS_FROM_SUBSCRIPTION_FLOW", false)
        }
        if (intent.hasExtra("IS_IRREGULAR_HEART_BEAT_DETECTED")) {
            viewModel.isDetectedIrregularHeartBeat =
                intent.getBooleanExtra("IS_IRREGULAR_HEART_BEAT_DETECTED", false)
        }
        if (intent.hasExtra("IS_3MONTHS_SKIP_CALLED")) {
            viewModel.isSkipForDetectedIrrBeatCalled =
                intent.getBooleanExtra("IS_3MONTHS_SKIP_CALLED", false)
        }
        if (intent.hasExtra("EXTRA_NAVIGATION_DATA")) {
            // From Android 13 onward, the typed getParcelableExtra is used; older versions use the
            // untyped call, where the safe cast turns a value of another type into null.
            val navigationData = if (AppUtils.isTiramisuOrAbove()) {
                intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
            }
            // A missing or unreadable value falls back to a default NavigationData; for example,
            // navigationType 4 sets isFlowFourSelected to true, and any other value sets it to
            // false.
            viewModel.navigationData = navigationData ?: NavigationData()
            viewModel.isFlowFourSelected = viewModel.navigationData.navigationType == 4
        }
    }

    private fun updateViews() {
        // Subscribed users always see the detection label and the download label, with the no-cost
        // and download texts hidden.
        if (viewModel.isSubscribed()) {
            ViewUtils2.show(binding.tvIrregularHeartbeatDetection)
            ViewUtils2.hide(binding.tvNoCost)
            ViewUtils2.hide(binding.tvDownloadMsg)
            binding.btnDownload.text = getString(R.string.def_download_cardiosignal)
            val description =
                getString(R.string.subscription_purchased_message) + "\n\n" +
                        getString(R.string.irregular_heartbeat_description)
            binding.tvDescription.text = description
        } else {
            if (viewModel.isDetectedIrrBeat) {
                ViewUtils2.show(binding.tvIrregularHeartbeatDetection)
            } else {
                ViewUtils2.hide(binding.tvIrregularHeartbeatDetection)
            }
            binding.tvIrregularHeartbeatDetection.text =
                getString(if (viewModel.isDetectedInLastThreeMonths) R.string.irregular_heart_beat_detected_in_last_three_months else R.string.irregular_heart_beat_detected)
            // The no-cost and download-message texts are shown only when the CardioSignal package
            // is already installed.
            if (!AppUtils.isAppInstalled(this, AppUtils.getCardioSignalPackageName())) {
                ViewUtils2.hide(binding.tvNoCost)
                ViewUtils2.hide(binding.tvDownloadMsg)
            } else {
                ViewUtils2.show(binding.tvNoCost)
                ViewUtils2.show(binding.tvDownloadMsg)
            }
            // When canDownload returns false, the button invites the user to learn about
            // subscribing instead of downloading.
            binding.btnDownload.text = if (viewModel.canDownload() == false) {
                getString(R.string.def_learn_more_about_subscription)
            } else {
                getString(R.string.def_download_cardiosignal)
            }
            // The description order depends on install state, not on subscription: if the app is
            // not installed, the purchased message comes first; if it is installed, the heartbeat
            // description comes first.
            val description = if (!AppUtils.isAppInstalled(
                    this,
                    AppUtils.getCardioSignalPackageName()
                )
            ) {
                getString(R.string.subscription_purchased_message) + "\n\n" +
                        getString(R.string.irregular_heartbeat_description)
            } else {
                getString(R.string.irregular_heartbeat_description) + "\n\n" +
                        getString(R.string.subscription_detail_message)
            }
            binding.tvDescription.text = description
        }
    }

    private fun bindClickListeners() {
        binding.btnDownload.setOnClickListener {
            onDownloadClicked(it)
        }
        binding.subscriptionButton.setOnClickListener {
            onSubscriptionButtonClicked(it)
        }
    }
    private fun onDownloadClicked(view: View) {
        // Clears the shared promotion-shown flag before the user leaves this screen by either
        // path.
        AppState.isPromotionShown = false
        if (viewModel.isSubscribed() || viewModel.canDownload()) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.precordior.cardiosignal")
                )
            )
            // Give the store a moment to open before leaving this screen
            Handler().postDelayed({
                // Runs on the looper of the thread that handled the click, after the 2000 ms
                // delay.
                finishAfterDelay()
            }, 2000)

        } else  {
            getActivityResultLauncher()
            val intent = Intent(this, SubscriptionBenefitsActivity::class.java)
            startActivity(intent)
        }

    }
    /**
     * After the store opens, either hands off to finishFlow, or returns RESULT_OK with a request
     * intent and closes.
     */
    private fun finishAfterDelay(){
        if(viewModel.shouldFinishFlow()){
            finishFlow()
        }
        else {
            // The caller's requestCode extra is echoed back, defaulting to 1 when absent.
            val extraRequestCode = intent.getIntExtra("requestCode", 1)

            setResult(RESULT_OK, createRequestIntent(extraRequestCode))
            finish()
        }
    }

    private fun onSubscriptionButtonClicked(view: View){

        // Marks the promotion as seen and stores the current time in epoch milliseconds as the
        // last promotion time.
        PromotionPreferences(this).setPromotionSeen(true)
        AppState.isPromotionShown = false
        UserPreferences(this).lastPromotionTime = System.currentTimeMillis()
       if(viewModel.isSubscriptionSuccess()){
           getActivityResultLauncher()
            val intent = Intent(this, SubscriptionSuccessActivity::class.java)
           startActivity(intent)

        }
        else if(viewModel.shouldFinishFlow()){
            finishFlow()

        }

        // Reached on every branch, so this screen closes even after opening the success screen or
        // navigating in finishFlow.
        finish()
    }

    /**
     * When a device check is required and the onboarding device is registered, marks the
     * subscription as active, sets RESULT_OK and returns early without navigating or calling
     * finish. Otherwise it navigates according to the screen tag.
     */
    private fun finishFlow(){
        if(viewModel.isDeviceCheckRequired()){
            // The device id is passed through a safe call, so a missing onboarding device yields
            // null here.
            if(viewModel.isDeviceRegistered(viewModel.navigationData.onBoardingDevice?.deviceId)) {
                SubscriptionSettings().isSubscribed = true
                setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                return
            }
        }
        // Flows that started from the profile screen broadcast a menu-change action locally,
        // through the application context, and return to connected devices; all other flows go
        // home.
        if(viewModel.navigationData.screenTag == ScreenTags.PROFILE){
            LocalBroadcastManager.getInstance(ForesightApplication.appContext).sendBroadcast(
                Intent(
                    "MENU_CHANGE_ACTION"
                )
            )
            navigateToConnectedDevices()
        }
        else {
            navigateToHome()
        }
    }

    private fun navigateToHome(){
        getActivityResultLauncher()
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, and the
        // pair makes HomeActivity the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun navigateToConnectedDevices(){
        getActivityResultLauncher()
        val intent = Intent(this, ConnectedDevicesActivity::class.java)
        intent.putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
        // If ConnectedDevicesActivity is already in the back stack, the activities above it are
        // removed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = CardioSignalPromotionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The provider keeps the same view model across configuration changes, but
        // readIntentExtras runs on every onCreate and overwrites the flags from the intent.
        viewModel = ViewModelProvider(this).get(CardioSignalPromotionViewModel::class.java)
        readIntentExtras()
        updateViews()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding so the destroyed view hierarchy is not held.
        _binding = null
    }

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }
}
