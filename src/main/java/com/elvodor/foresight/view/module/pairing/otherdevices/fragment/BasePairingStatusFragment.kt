/*
 * Runs the screen shown after a pairing attempt: it inflates one shared layout, copies the
 * navigation data from the arguments into PairingViewModel, and reacts to LiveData events from the
 * pairing and subscription view models by rewriting texts, showing dialogs or launching the next
 * activity. The primary button, pairing results and dialog buttons all lead into onNextClicked,
 * which either turns this same screen into an offer (cloud benefits, one-year or free
 * subscription) or calls routeAfterPairing to leave it. The navigationData object held by the view
 * model is the shared state: many methods write status, pairingState, step or device into it
 * before passing it on as EXTRA_NAVIGATION_DATA. Activities launched with request codes 20, 21,
 * 111 and 150 report back through onFragmentActivityResult.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.analytics.AnalyticsTracker
import broadcast.BroadcastDispatcher
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.IxdadexCompleteRecordingInstructionActivity
import com.elvodor.foresight.view.module.dashboard.oxygen.OxygenRecordingInstructionActivity
import com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity.WeightFilterSetupActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.ocmigration.OcMigrationPromptActivity
import com.elvodor.foresight.view.module.pairing.nightview.NightViewInstructionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DeviceInstructionVideoActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.module.pairing.thermometer.ThermometerInstructionActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.PremiumFeatureBenefitsActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment.FreePremiumSubscriptionFragment
import com.elvodor.foresight.view.module.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import config.FeatureFlags
import databinding.PairingStatusBinding
import email.EmailInstructionHelper
import helpers.OcMigrationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import migration.GlobalMigrationLoader
import preferences.EmailPreferences
import preferences.PromotionPreferences
import preferences.SubscriptionSettings
import results.Resource
import subscription.SubscriptionViewModel
import ui.ImageBinder
import ui.LinkStyleUtils
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import utils.AppUtils
import utils.LocationPermissionHelper
import utils.NotificationsAccessUtils
import videos.InstructionVideoProvider
import viewmodel.PairingViewModel

/**
 * Abstract base fragment for the pairing status screens.
 * Contains the shared pairing status logic (navigation after pairing, pairing results,
 * dialogs, videos and subscription offers).
 */
abstract class BasePairingStatusFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * tree after it is destroyed.
     */
    private var binding: PairingStatusBinding? = null
    /**
     * Only set by readNavigationData when the navigation data carries a device. While it is null,
     * every ?. call on it is skipped: no loading indicator, no toolbar title and no subscription
     * attach.
     */
    private var devicePairingActivity: DevicePairingActivity? = null
    /**
     * Assigned in onViewCreated. onResume and all click and observer callbacks read it, so they
     * rely on onViewCreated having run first.
     */
    lateinit var pairingViewModel: PairingViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    /**
     * Non-null view of binding. It throws if read after onDestroyView and before the next
     * onCreateView.
     */
    val bindingFrag: PairingStatusBinding
        get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PairingStatusBinding.inflate(inflater, container, false)
        return bindingFrag.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // A step of 0 is set by the YouTube dialog's OK button just before it opens the YouTube
        // app. When the user comes back, this retries the instruction video. Resetting the step to
        // -1 first makes the retry happen only once.
        if (pairingViewModel.navigationData?.step == 0) {
            pairingViewModel.navigationData?.step = -1
            launchDeviceInstruction()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pairingViewModel = ViewModelProvider(this)[PairingViewModel::class.java]
        // Must run before the subscription attach below, because it is the step that sets
        // devicePairingActivity.
        readNavigationData()

        subscriptionViewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        // The subscription view model is attached only when a pairing activity is known. Otherwise
        // it stays unattached.
        devicePairingActivity?.let { subscriptionViewModel.attach(it) }
        pairingViewModel.initialize()
        setupLinkClick()
        pairingViewModel.loadConfiguration(requireContext())
        setupButtons()
        // Observers are registered last, so any event they deliver finds the buttons, the link and
        // the view models already set up.
        observeViewModels()
    }

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 20 and 21 act whatever the resultCode is. Both go to connected devices
        // when the flow began at PROFILE, and to home otherwise. Only 20 passes success=true,
        // which sets status to 2, and only 20 refreshes the migration helper for PROFILE.
        when {
            requestCode == 20 -> {
                if (pairingViewModel.navigationData?.screenTag == ScreenTags.PROFILE) {
                    launchConnectedDevicesActivity(true)
                    OcMigrationHelper.refresh()
                } else {
                    launchHomeActivity(true)
                }
            }
            requestCode == 21 -> {
                if (pairingViewModel.navigationData?.screenTag == ScreenTags.PROFILE) {
                    launchConnectedDevicesActivity(false)
                } else {
                    launchHomeActivity(false)
                }
            }
            // Result of ThermometerInstructionActivity. A positive transfer flag is copied into
            // the host activity's own intent, which is then returned as that activity's result.
            requestCode == 111 && resultCode == Activity.RESULT_OK -> {
                if (pairingViewModel.navigationData?.screenTag == ScreenTags.THERMOMETER_REGISTRATION
                    && data != null && data.getBooleanExtra("extra_thermometer_data_transfer_result", false)) {
                    activity?.intent?.apply {
                        putExtra("extra_thermometer_data_transfer_result", true)
                        putExtra("requestCode", requestCode)
                    }
                }
                if (activity != null) {
                    activity?.setResult(Activity.RESULT_OK, activity?.intent)
                }
                activity?.finish()
            }
            // Result of OxygenRecordingInstructionActivity. The host answers its own caller with
            // an intent built from its original requestCode extra, which defaults to 1 when
            // absent.
            requestCode == 150 && resultCode == Activity.RESULT_OK -> {
                activity?.let { activity ->
                    activity as BaseActivity
                    activity.setResult(
                        Activity.RESULT_OK,
                        activity.createRequestIntent(activity.intent.getIntExtra("requestCode", 1))
                    )
                    activity.finish()
                }
            }
        }
    }

    /**
     * Open for subclasses. It is also the retry action of the alert snackbar. Permission state,
     * context and the possibly null pairing activity are passed to the view model.
     */
    open fun performPairingAction() {
        pairingViewModel.startDevicePairing(
            checkPermissionGranted(),
            requireContext(),
            devicePairingActivity
        )
    }

    protected fun checkAndConnectHeartGuide(deviceId: String?) {
        // Acts only when no device was selected, the given id is not a supported device, and a
        // connected device is current. The coroutine belongs to lifecycleScope, so it is cancelled
        // when the fragment's lifecycle is destroyed.
        if (pairingViewModel.navigationData?.isDeviceSelected != true && !pairingViewModel.isSupportedDevice(deviceId)
            && ConnectedDeviceManager.getCurrent() != null) {
            // Waits five seconds on the IO dispatcher while the fragment is started
            lifecycleScope.launch {
                whenStarted {
                    withContext(Dispatchers.IO) {
                        delay(5000L)
                    }
                }
            }
        }
    }

    private fun readNavigationData() {
        // Stays null when arguments are missing or hold no parcel under this key. Every later
        // navigationData?. access then does nothing.
        pairingViewModel.navigationData = arguments?.getParcelable("EXTRA_NAVIGATION_DATA")

        if (pairingViewModel.navigationData?.device != null) {
            // When a device is present, the host must be DevicePairingActivity, or this cast
            // throws ClassCastException.
            devicePairingActivity = containerActivity() as DevicePairingActivity
        }
    }

    private fun setupLinkClick() {
        bindingFrag.tvBottomLink.setOnClickListener {
            onLearnMoreClicked()
        }
    }

    /**
     * Open. A subclass that overrides it without calling super leaves the primary button without
     * this listener.
     */
    open fun setupButtons() {
        bindingFrag.btnNext.setOnClickListener {
            onPrimaryButtonClick()
        }
    }

    private fun observeViewModels() {
        // subscriptionResult may be null, in which case no subscription outcome reaches this
        // screen. Every observer is tied to viewLifecycleOwner, so none fires after onDestroyView
        // clears binding.
        subscriptionViewModel.subscriptionResult?.observe(viewLifecycleOwner) { onSubscriptionResult(it) }
        pairingViewModel.pairingResult.observe(viewLifecycleOwner) { onPairingResult(it) }
        pairingViewModel.buttonText.observe(viewLifecycleOwner) { onStatusTextChanged(it) }
        pairingViewModel.linkState.observe(viewLifecycleOwner) { onLinkStateChanged(it) }
        pairingViewModel.alertEvent.observe(viewLifecycleOwner) { onAlertChanged(it) }
        pairingViewModel.messageEvent.observe(viewLifecycleOwner) { onToastChanged(it) }
        pairingViewModel.dialogEvent.observe(viewLifecycleOwner) { onNavigationChanged(it) }
    }

    /**
     * Marks pairing as in progress and turns this screen into the cloud benefits offer. The bottom
     * text becomes the link to the regular continuation in routeAfterPairing.
     */
    private fun handleNextAction() {
        pairingViewModel.setPairingInProgress(true)
        devicePairingActivity?.setToolbarTitleText(getString(R.string.hg_pairing_cloud_benefits_screen_title))

        // Branches are checked in this order. A new pairing wins over the premium-eligible,
        // cloud-disabled case, and the generic message covers everything else.
        when {
            pairingViewModel.isNewPairing() -> bindingFrag.tvMessage.setText(R.string.complete_pairing_cloud_benefits_screen_message)
            pairingViewModel.isPremiumEligible() && !pairingViewModel.isCloudEnabled() -> {
                // The literal substring is removed from the display name before it goes into the
                // message. A null device or name yields null here.
                val deviceName = devicePairingActivity!!.viewModel.device?.displayName?.replace("ACME", "")
                // Formatting with "%s" returns the string argument unchanged. The device name is
                // inserted by the resource's own placeholder.
                val description = String.format("%s", getString(R.string.premium_features_free_subscription_success_message, deviceName))
                bindingFrag.tvMessage.text = description
            }
            else -> bindingFrag.tvMessage.setText(R.string.hg_pairing_cloud_benefits_screen_message)
        }
        bindingFrag.tvDescription.setText(R.string.hg_pairing_cloud_benefits_screen_description)
        ImageBinder.load(bindingFrag.ivDevice, pairingViewModel.navigationData?.device?.image)
        bindingFrag.btnNext.setText(R.string.hg_pairing_cloud_benefits_screen_yes_button_text)

        ViewUtils.show(bindingFrag.tvBottomText)
        LinkStyleUtils.underline(bindingFrag.tvBottomText)
        // The bottom text skips the offer and continues with the normal routing. The primary
        // button still goes through onPrimaryButtonClick.
        bindingFrag.tvBottomText.setOnClickListener {
            routeAfterPairing()
        }
    }

    private fun handleSubscribeAction() {
        // Does nothing without a pairing activity. When online, the loading indicator shown here
        // is hidden again in onSubscriptionResult.
        devicePairingActivity?.let { activity ->
            if (NetworkUtils.isOnline(activity)) {
                activity.showLoadingIndicator()
                subscriptionViewModel.subscribe()
            } else {
                activity.showNoInternetDialog()
            }
        }
    }

    private fun onPairingResult(it: Resource?) {
        // A null resource skips all routing, and only the indicator hide at the end runs.
        it?.let {
            // For a supported model, the result only hides the indicator, and the screen stays as
            // it is.
            if (pairingViewModel.isSupportedDevice(pairingViewModel.navigationData?.device?.modelNumber)) {
                devicePairingActivity?.hideLoadingIndicator()
                return
            }
            if (pairingViewModel.isPremiumEligible()) {
                val isWaiting = devicePairingActivity?.viewModel?.isWaiting() == true
                // For premium-eligible devices, a result that arrives while the activity's view
                // model is still waiting is ignored unless this is a new pairing.
                if (isWaiting && !pairingViewModel.isNewPairing()) {
                    devicePairingActivity?.hideLoadingIndicator()
                    return
                }
            }
            // A failed result leaves without the success flag. launchConnectedDevicesActivity then
            // sets status to null, while launchHomeActivity leaves status unchanged.
            if (it.isSuccess) {
                onNextClicked()
            } else if (pairingViewModel.navigationData?.screenTag == ScreenTags.PROFILE) {
                launchConnectedDevicesActivity()
            } else {
                launchHomeActivity()
            }
        }
        // Reached on every path that does not return early. Each early return hides the indicator
        // itself.
        devicePairingActivity?.hideLoadingIndicator()
    }

    private fun onSubscriptionResult(it: Resource?) {
        it?.let {
            // On success the stored subscription state is updated and MENU_CHANGE_ACTION is
            // broadcast before the flow continues.
            if (it.isSuccess) {
                SubscriptionSettings().update()
                BroadcastDispatcher.getInstance(ForesightApplication.getAppContext()).sendBroadcast(Intent("MENU_CHANGE_ACTION"))
                onNextClicked()
            } else {
                // A failure shows the resource's message as the dialog header with a single OK
                // button, and the screen is not changed.
                devicePairingActivity?.let { activity ->
                    activity.showCustomDialog(
                        header = it.message,
                        primLabel = getString(R.string.def_ok)
                    )
                }
            }
        }
        devicePairingActivity?.hideLoadingIndicator()
    }

    /**
     * Rewrites the current screen instead of navigating. The message text set here is what
     * onNextClicked later compares to send the user to premium feature benefits.
     */
    private fun setupOneYearSubscriptionScreen() {
        with(bindingFrag) {
            ViewUtils.hide(tvBottomText)
            tvDescription.setText(R.string.pairing_success_free_subscription_tip_message)
            tvMessage.setText(R.string.hg_one_year_new_subcription_message)
            val device = pairingViewModel.navigationData?.device
            ImageBinder.load(ivDevice, device?.image)
            btnNext.setText(R.string.subscription_benefits_button_title)
        }
    }

    /**
     * Also hides the bottom link. The button title set here, together with isPremiumEligible,
     * makes onNextClicked send the next press to premium benefits.
     */
    private fun setupFreeSubscriptionScreen() {
        devicePairingActivity?.setToolbarTitleText(getString(R.string.hg_pairing_cloud_benefits_screen_title))

        with(bindingFrag) {
            ViewUtils.hide(tvBottomText)
            ViewUtils.hide(tvBottomLink)
            tvDescription.setText(R.string.pairing_success_free_subscription_tip_message)
            val deviceName = devicePairingActivity?.viewModel?.device?.displayName?.replace("ACME", "")
            val description = String.format("%s", getString(R.string.pairing_success_free_subscription_message, deviceName))
            tvMessage.text = description
            val device = pairingViewModel.navigationData?.device
            ImageBinder.load(ivDevice, device?.image)
            btnNext.setText(R.string.subscription_benefits_button_title)
        }
    }

    private fun onStatusTextChanged(it: PairingViewModel.StatusEvent?) {
        // Only StatusText events change the primary button's label. Other events and null are
        // ignored.
        if (it is PairingViewModel.StatusEvent.StatusText) {
            it.let { bindingFrag.btnNext.setText(it.text) }
        }
    }

    private fun onLinkStateChanged(it: PairingViewModel.LinkEvent?) {
        // The link is only ever shown here, never hidden, so once a LinkVisible event arrives it
        // stays visible for the life of the view.
        if (it is PairingViewModel.LinkEvent.LinkVisible) {
            it.let { _ ->
                ViewUtils.show(bindingFrag.tvBottomLink)
                LinkStyleUtils.underline(bindingFrag.tvBottomLink)
            }
        }
    }

    private fun onAlertChanged(it: PairingViewModel.AlertEvent?) {
        // The snackbar action logs a skip event and then starts pairing again through
        // performPairingAction.
        if (it is PairingViewModel.AlertEvent.AlertShown) {
            it.let { alert ->
                requireBaseActivity().showSnackbar(message = alert.text, action = {
                    AnalyticsTracker.trackEvent("DEVICE_PAIRING", "DEVICE_PAIRING_SKIP_ACTION")
                    performPairingAction()
                })
            }
        }
    }

    private fun onToastChanged(it: PairingViewModel.NavEvent?) {
        // Only NavShow events are shown, as a message through the base activity.
        if (it is PairingViewModel.NavEvent.NavShow) {
            it.let { _ ->
                requireBaseActivity().showMessage(it.text)
            }
        }
    }

    private fun onNavigationChanged(it: PairingViewModel.DialogEvent?) {
        // null and any other event type fall into the empty branch and do nothing.
        when (it) {
            is PairingViewModel.DialogEvent.Navigate -> {
                requireBaseActivity().navigateBack()
            }
            is PairingViewModel.DialogEvent.Dialog -> {
                showAdditionalInfoDialog()
            }
            is PairingViewModel.DialogEvent.Finish -> {
                onNextClicked()
            }
            is PairingViewModel.DialogEvent.Error -> {
                showPairingUnsuccessfulDialog()
            }
            else -> {}
        }
    }

    /**
     * OK opens the pairing videos. Skip goes through handleInstructionEmail, which continues with
     * onNextClicked whether or not an email is sent.
     */
    private fun showPairingUnsuccessfulDialog() {
        (activity as BaseActivity).let { activity ->
            activity.showCustomDialog(
                header = activity.getString(R.string.def_pairing_unsuccessful),
                message = activity.getString(R.string.watch_video_pop_up_message),
                secondLabel = activity.getString(R.string.skip),
                primLabel = activity.getString(R.string.watch_video_button_title),
                isCancellable = true,
                listener = object : CustomDialogFragment.OnDialogClickListener {
                    override fun onPositiveButtonClick(tag: String?) {
                        AnalyticsTracker.trackEvent("DEVICE_PAIRING", "WATCH_PAIRING_VIDEO_ACTION")
                        openPairingVideos()
                    }

                    override fun onNegativeButtonClick(tag: String?) {
                        handleInstructionEmail()
                    }
                }
            )
        }
    }

    /**
     * OK requests the location permission. Cancel informs the view model, and inside its callback
     * the screen navigates back only if notification access is not enabled.
     */
    private fun showAdditionalInfoDialog() {
        requireBaseActivity().let { activity ->
            activity.showCustomDialog(
                header = getString(R.string.hg_permissions_additional_info),
                secondLabel = getString(R.string.def_cancel),
                primLabel = getString(R.string.def_ok),
                listener = object : CustomDialogFragment.OnDialogClickListener {
                    override fun onNegativeButtonClick(tag: String?) {
                        super.onNegativeButtonClick(tag)
                        pairingViewModel.onAdditionalInfoDismissed {
                            if (!NotificationsAccessUtils().isEnabled(requireBaseActivity())) {
                                requireBaseActivity().navigateBack()
                            }
                        }
                    }

                    override fun onPositiveButtonClick(tag: String?) {
                        super.onPositiveButtonClick(tag)
                        LocationPermissionHelper.requestPermission(requireBaseActivity())
                    }
                }
            )
        }
    }

    private fun onPrimaryButtonClick() {
        // While the view model reports busy, the primary button acts as the subscribe button of an
        // offer screen.
        if (pairingViewModel.isBusy()) {
            handleSubscribeAction()
        } else {
            AnalyticsTracker.trackEvent("PAIRING_COMPLETE_SCREEN", "DEVICE_PAIRING_SUCCESS_GO_TO_ACTION")
            // The checks run in order and the first match returns. A selected device opened from
            // the dashboard on a new pairing goes to the recording instructions, and this activity
            // finishes.
            if (pairingViewModel.navigationData?.isDeviceSelected == true && pairingViewModel.navigationData?.screenTag == ScreenTags.DASHBOARD && pairingViewModel.isNewPairing()) {
                val baseActivity = activity as BaseActivity
                baseActivity.launchActivity<IxdadexCompleteRecordingInstructionActivity> {
                    putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
                }
                baseActivity.finish()
                return
            }
            // A selected premium device on a new pairing restarts pairing. The screen then waits
            // for the next pairing result in onPairingResult.
            if (pairingViewModel.navigationData?.isDeviceSelected == true && devicePairingActivity?.viewModel?.isPremium() == true && pairingViewModel.isNewPairing()) {
                devicePairingActivity?.showLoadingIndicator()
                pairingViewModel.startPairing()
                return
            }
            // Without a selected device, the view model is reset and the host is finished.
            // Otherwise onNextClicked runs before completeFlow.
            if (pairingViewModel.navigationData?.isDeviceSelected != true) {
                pairingViewModel.reset()
                finishActivity()
            } else {
                onNextClicked()
                pairingViewModel.completeFlow()
            }
        }
    }

    private fun routeAfterPairing() {
        // Does nothing when there is no navigation data. For a selected device, the checks run in
        // order: supported model, premium recognized, premium with free subscription, night view,
        // thermometer, oxygen tile, then the default routing.
        pairingViewModel.navigationData?.let { navigationData ->
            val isSupportedDevice =
                pairingViewModel.isSupportedDevice(pairingViewModel.navigationData?.device?.modelNumber)
            if (navigationData.isDeviceSelected) {
                if (isSupportedDevice) {
                    // In the not-ready branch, isDeviceSelected and isSupportedDevice are both
                    // already true. So launchConnectedDevicesActivity gets success=true and sets
                    // status to 2.
                    if (pairingViewModel.isDeviceReady(navigationData.device)) {
                        handleOwnDevice(navigationData.screenTag == ScreenTags.PROFILE)
                    } else {
                        launchConnectedDevicesActivity(navigationData.isDeviceSelected && pairingViewModel.isSupportedDevice(navigationData.device?.modelNumber))
                    }
                } else if (devicePairingActivity?.viewModel?.isPremium() == true && pairingViewModel.isRecognized(pairingViewModel.navigationData?.device?.modelNumber.toString())) {
                    launchPremiumFeatureBenefits()
                } else if (devicePairingActivity?.viewModel?.isPremium() == true && FeatureFlags.isFreeSubscriptionEnabled()) {
                    showFreePremiumSubscription()
                } else if (pairingViewModel.isNightViewSupported(pairingViewModel.navigationData?.device?.deviceCategory, pairingViewModel.navigationData?.device?.modelNumber)) {
                    // Result code 21 is handled in onFragmentActivityResult, which then leaves for
                    // connected devices or home.
                    requireBaseActivity().launchActivity<NightViewInstructionActivity>(21, resultLauncher())
                } else if (navigationData.status != 2 && pairingViewModel.isThermometerPaired()) {
                    if (pairingViewModel.isThermometerRegistration()) {
                        requireBaseActivity().launchActivity<ThermometerInstructionActivity>(111, resultLauncher())
                    } else {
                        finishActivity()
                    }
                } else if (navigationData.screenTag == ScreenTags.OXYGEN_TILE) {
                    (activity as BaseActivity).launchActivity<OxygenRecordingInstructionActivity>(150)
                } else {
                    // The telehealth analytics event is logged only when the flow carries a
                    // telehealth device and no regular device.
                    if (pairingViewModel.navigationData?.device == null && pairingViewModel.navigationData?.telehealthDevice != null) {
                        AnalyticsTracker.trackEvent(
                            "TELEHEALTH_PAIRING_COMPLETE_SCREEN",
                            "TELEHEALTH_DEVICE_GO_TO_DASHBOARD_ACTION",
                            AnalyticsTracker.resolveLabel(pairingViewModel.navigationData?.telehealthDevice)
                        )
                    }
                    if (pairingViewModel.isSkipAllowed()) {
                        launchWeightFilterSetup()
                    } else if (navigationData.screenTag == ScreenTags.PROFILE || navigationData.status == 2) {
                        launchConnectedDevicesActivity(isSupportedDevice)
                    } else {
                        launchHomeActivity(isSupportedDevice)
                    }
                }
            } else if (pairingViewModel.isThermometerPaired()) {
                if (pairingViewModel.isThermometerRegistration()) {
                    requireBaseActivity().launchActivity<ThermometerInstructionActivity>(111, resultLauncher())
                } else {
                    finishActivity()
                }
            } else {
                // In this branch isDeviceSelected is false, so home is always launched with
                // success=false.
                launchHomeActivity(navigationData.isDeviceSelected && isSupportedDevice)
            }
        }
    }

    private fun handleOwnDevice(navigateNext: Boolean) {
        // When an instruction video is required, it takes priority. Its result (code 20) later
        // routes the same way as the else branch does here.
        if (pairingViewModel.isInstructionVideoRequired()) {
            launchDeviceInstruction()
        } else {
            if (navigateNext) {
                launchConnectedDevicesActivity(pairingViewModel.navigationData?.isDeviceSelected == true && pairingViewModel.isSupportedDevice(pairingViewModel.navigationData?.device?.modelNumber))
            } else {
                launchHomeActivity(true)
            }
        }
    }

    private fun launchConnectedDevicesActivity(success: Boolean = false) {
        // Unlike launchHomeActivity, a false success here clears status to null, so an earlier
        // status of 2 is lost.
        pairingViewModel.navigationData?.status = if (success) 2 else null
        val baseActivity = activity as BaseActivity
        baseActivity.launchActivity<ConnectedDevicesActivity> {
            putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The host finishes after the launch, and CLEAR_TOP removes activities above an existing
        // ConnectedDevicesActivity.
        baseActivity.finish()
    }

    private fun onNextClicked() {
        AnalyticsTracker.trackEvent("DEVICE_PAIRING", "DEVICE_PAIRING_NEXT_ACTION")
        when {
            // A status of 0 ends the host and returns RESULT_OK, with an intent built from its
            // original requestCode extra, to whatever started it.
            pairingViewModel.navigationData?.status == 0 -> {
                activity?.let { activity ->
                    activity as BaseActivity
                    activity.setResult(Activity.RESULT_OK, activity.createRequestIntent(activity.intent.getIntExtra("requestCode", 1)))
                    activity.finish()
                }
            }
            // Offer branches keep the user on this screen. handleNextAction and the two setup
            // methods only rewrite texts, and the latter two also restart pairing.
            pairingViewModel.isPremiumEligibleFlow(devicePairingActivity?.viewModel?.isPremium() == true) -> handleNextAction()
            pairingViewModel.isDeviceRecognized(pairingViewModel.navigationData?.device) -> {
                setupOneYearSubscriptionScreen()
                resetPairingState()
            }
            pairingViewModel.navigationData?.isDeviceSelected == true && pairingViewModel.isPremiumEligible() && pairingViewModel.isPairingReady() -> {
                setupFreeSubscriptionScreen()
                resetPairingState()
            }
            // The text comparisons let a later call find the one-year or free-subscription screen
            // already showing, and continue to premium benefits instead of setting it up again.
            bindingFrag.tvMessage.text == getString(R.string.hg_one_year_new_subcription_message) ||
                    (bindingFrag.btnNext.text == getString(R.string.subscription_benefits_button_title) && pairingViewModel.isPremiumEligible()) -> launchPremiumFeatureBenefits()
            else -> routeAfterPairing()
        }
    }

    private fun resetPairingState() {
        // The loading indicator shown here is hidden by onPairingResult.
        devicePairingActivity?.showLoadingIndicator()
        pairingViewModel.startPairing()
    }

    /**
     * Marks the promotion preference enabled and then leaves with success=true. PROFILE also
     * refreshes the migration helper, the same as result code 20.
     */
    private fun skipPairing() {
        val promotionPreferences = PromotionPreferences(ForesightApplication.getAppContext())
        promotionPreferences.setEnabled(true)
        when {
            pairingViewModel.navigationData?.screenTag == ScreenTags.PROFILE -> {
                launchConnectedDevicesActivity(true)
                OcMigrationHelper.refresh()
            }
            else -> {
                launchHomeActivity(true)
            }
        }
    }

    private fun handleInstructionEmail() {
        // An email is sent only when the check returns exactly false. The permission state decides
        // whether the extra API-type argument is passed. Both paths then continue with
        // onNextClicked.
        if (EmailPreferences(requireContext()).isInstructionEmailSent() == false) {
            if (checkPermissionGranted()) {
                val email = pairingViewModel.userEmail
                EmailInstructionHelper().send(
                    email,
                    devicePairingActivity?.viewModel?.device?.name
                )
            } else {
                val email = pairingViewModel.userEmail
                EmailInstructionHelper().send(
                    email,
                    devicePairingActivity?.viewModel?.device?.name,
                    "SEND_EMAIL_PAIRING_INSTRUCTION_API_TYPE"
                )
            }
            onNextClicked()
        } else {
            onNextClicked()
        }
    }

    /**
     * Skip leaves through skipPairing. OK sets step to 0 before opening YouTube, so onResume
     * retries launchDeviceInstruction when the user returns.
     */
    private fun showYoutubeAppDialog() {
        requireBaseActivity().showCustomDialog(
            header = getString(R.string.enable_youtube_app_title),
            message = getString(R.string.enable_youtube_app_message),
            secondaryMessage = SpannableString(getString(R.string.enable_youtube_app_steps)),
            secondLabel = getString(R.string.def_skip),
            primLabel = getString(R.string.def_ok),
            messageGravity = Gravity.START,
            listener = object : CustomDialogFragment.OnDialogClickListener {
                override fun onNegativeButtonClick(tag: String?) {
                    super.onNegativeButtonClick(tag)
                    skipPairing()
                }

                override fun onPositiveButtonClick(tag: String?) {
                    super.onPositiveButtonClick(tag)
                    pairingViewModel.navigationData?.step = 0
                    AppUtils.openApp(requireBaseActivity(), "com.google.android.youtube")
                }
            })
    }

    private fun openPairingVideos() {
        // When all videos apply, an unlinked flow without a video id opens the pairing video list.
        // Every other case opens the single video by id.
        if (pairingViewModel.isAllVideos()) {
            val videoId = pairingViewModel.getVideoId()
            if (!pairingViewModel.isLinked() && videoId == null) {
                (activity as BaseActivity).launchActivity<VideoListingActivity> {
                    val extraTemp = pairingViewModel.getLinkScreens()
                    // If getLinkScreens returns null, the extra is stored as null.
                    putExtra("EXTRA_IS_PAIRING_LINK_SCREEN", extraTemp?.toTypedArray())
                    putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_PAIRING")
                }
                return
            }
            AppUtils.openVideo(requireBaseActivity(), videoId)
        } else {
            (activity as BaseActivity).launchActivity<VideoListingActivity> {
                putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_ALL")
            }
        }
    }

    private fun showFreePremiumSubscription() {
        // The activity's current device is copied into the navigation data first, so the new
        // fragment is created with it.
        pairingViewModel.navigationData?.device = devicePairingActivity?.viewModel?.device
        val freePremiumSubscriptionFragment =
            FreePremiumSubscriptionFragment.newInstance(pairingViewModel.navigationData)
        // Replaces the contents of the pairing container with the subscription fragment, and does
        // nothing when there is no pairing activity.
        devicePairingActivity?.startFragment(freePremiumSubscriptionFragment, R.id.fl_device_pairing_container)
    }

    private fun onLearnMoreClicked() {
        // The watch flow opens the learn-more page in the app's web view. Other flows log the
        // event and open the pairing videos.
        if (pairingViewModel.isWatchFlow()) {
            requireBaseActivity().openAppWebView(FeatureFlags.getAfibLearnMoreUrl(requireContext()), "AFIB_LEARN_MORE_URL")
        } else {
            AnalyticsTracker.trackEvent("DEVICE_PAIRING", "WATCH_PAIRING_VIDEO_ACTION")
            openPairingVideos()
        }
    }

    private fun launchHomeActivity(success: Boolean = false) {
        // Only a true success writes status 2, and a false one leaves any previous status in
        // place.
        if (success) pairingViewModel.navigationData?.status = 2
        pairingViewModel.navigationData?.pairingState = 4
        pairingViewModel.navigationData?.isFromPairing = true
        (activity as BaseActivity).run {
            val result = GlobalMigrationLoader.loadMigration(ForesightApplication.getAppContext(), false)
            // When a migration prompt is required, it replaces the whole task instead of
            // HomeActivity. Both intents carry the same navigation data, and the host finishes
            // either way.
            if (result.isMigrationPromptRequired()) {
                launchActivity<OcMigrationPromptActivity> {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("EXTRA_PROMPT_CONTENT", result)
                    putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
                }
            } else {
                launchActivity<HomeActivity> {
                    putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            finish()
        }
    }

    private fun launchPremiumFeatureBenefits() {
        // Sets the same pairingState of 4 as launchHomeActivity. The launch and finish both go
        // through devicePairingActivity, so nothing happens when it is null.
        pairingViewModel.navigationData?.pairingState = 4
        devicePairingActivity?.apply {
            launchActivity<PremiumFeatureBenefitsActivity> {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
            }
        }
        devicePairingActivity?.finish()
    }

    private fun launchWeightFilterSetup() {
        val baseActivity = activity as BaseActivity
        pairingViewModel.navigationData?.let {
            // The device id from the pairing activity's entity is stored as telehealthId before
            // the navigation data is passed to the weight filter setup.
            it.telehealthId = devicePairingActivity?.viewModel?.deviceEntity?.deviceId
        }
        baseActivity.launchActivity<WeightFilterSetupActivity> {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
        }
        baseActivity.finish()
    }

    private fun launchDeviceInstruction() {
        // Without the YouTube app, the dialog is shown instead. Its OK path brings the user back
        // here through onResume. Result code 20 from the video activity is handled in
        // onFragmentActivityResult.
        if (AppUtils.isAppInstalled(ForesightApplication.getAppContext(), "com.google.android.youtube")) {
            requireBaseActivity().launchActivity<DeviceInstructionVideoActivity>(20, resultLauncher()) {
                putExtra(
                    "instruction_video",
                    InstructionVideoProvider().provide()
                )
            }
        } else {
            showYoutubeAppDialog()
        }
    }

    /**
     * Open so subclasses can change how the flow ends. By default it finishes the host activity if
     * there is one.
     */
    open fun finishActivity() {
        activity?.finish()
    }
}
