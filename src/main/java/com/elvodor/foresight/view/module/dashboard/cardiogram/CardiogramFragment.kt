/*
 * Shows the latest cardiogram reading (HRV, respiration, heart rate, waveform envelope and AFib
 * status), or a no-reading panel when there is none, and starts new recordings.
 * CardiogramViewModel exposes LiveData streams that the observers set up in onViewCreated turn
 * into UI changes; refreshes come from the local "VITAL_SYNC_ACTION" broadcast, a successful sync,
 * becoming visible, being unhidden, or refreshContent. Recording runs through subscription,
 * feature, network and quota checks before startRecording; its session-token result then launches
 * a session. onAttach must set homeActivity and onCreateView must build the view model and binding
 * before onViewCreated uses them, and the receiver registered there is removed in onDestroyView.
 */
package com.elvodor.foresight.view.module.dashboard.cardiogram

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import app.home.menu.HomeMenuProvider
import com.elvodor.foresight.view.module.dashboard.cardiogram.activity.CardiogramDetailsActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.foresight.view.module.subscription.activity.CardioSignalPromotionActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.AppUtils
import com.elvodor.foresight.global.utils.ForesightDateUtils as DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.CardiogramBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker
import java.util.Locale

/**
 * This suppression covers the whole class, so any deprecated call added anywhere in it is also
 * left unreported.
 */
@Suppress("DEPRECATION")
class CardiogramFragment : DashboardComponentFragment(), View.OnClickListener {

    private lateinit var fragmentView: View
    /**
     * binding and cardiogramViewModel are assigned in onCreateView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CardiogramBinding
    private lateinit var cardiogramViewModel: CardiogramViewModel

    /**
     * Assigned in onAttach by casting the host context, so hosting this fragment in any other
     * activity throws ClassCastException.
     */
    private lateinit var homeActivity: HomeActivity
    /**
     * Read from the arguments in onViewCreated; it picks the analytics screen name and whether the
     * toolbar and lock screen are configured.
     */
    private var fromCardiosignalMenu = false

    /**
     * Ignores the intent's contents; any matching broadcast triggers a refresh, but only between
     * registration in onViewCreated and removal in onDestroyView.
     */
    private val vitalSyncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cardiogramViewModel.refresh()
        }
    }

    private fun registerVitalSyncReceiver() {
        // Registered once per created view and paired with unregisterReceiver in onDestroyView, so
        // a recreated view does not end up with two registrations.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(vitalSyncReceiver, IntentFilter("VITAL_SYNC_ACTION"))
    }

    /* ----------------------------- Observers ----------------------------- */

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // observing again in a later onViewCreated does not stack them.
        cardiogramViewModel.cardiogramLiveData.observe(viewLifecycleOwner) { cardiogram ->
            onCardiogramChanged(cardiogram)
        }

        // The loading indicator hidden here is the one shown in showPremiumAccessDialog before
        // onSubscribeClicked.
        cardiogramViewModel.subscriptionResultLiveData.observe(
            viewLifecycleOwner
        ) { event ->
            requireBaseActivity().hideLoadingIndicator()
            // A null event still hides the indicator first, then does nothing else.
            event ?: return@observe

            if (event.isSuccess) {
                // On success the bottom navigation and menus are rebuilt, then the menu item for
                // the current screen is selected again.
                homeActivity.apply {
                    setupBottomNavigation()
                    setMenuSetUp(true)

                    for (menuItem in HomeMenuProvider.loadMenuItems()) {
                        // Only the first matching branch runs. When the current root is
                        // "MENU_MORE", the first branch is skipped and only the item whose root
                        // matches getCurrentScreen() is selected.
                        when {
                            getCurrentScreen() != "MENU_MORE" &&
                                    menuItem.rootViewController == getCurrentScreen() -> {
                                onOverflowItemClick(menuItem, false)
                            }

                            // Items with an empty root are passed to onOverflowItemClick on every
                            // pass, whatever the current screen is.
                            menuItem.rootViewController.isEmpty() -> {
                                onOverflowItemClick(menuItem, false)
                            }
                        }
                    }
                }

                if (event.isSuccess) {
                    // The indicator shown here stays up until readingResultLiveData delivers the
                    // outcome of startRecording.
                    requireBaseActivity().showLoadingIndicator()
                    cardiogramViewModel.startRecording(this)
                }

            } else {
                requireBaseActivity().showMessageDialog(
                    event.message,
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
        }
    }

    /**
     * A null cardiogram is also saved and rendered, which switches the UI to the no-reading panel.
     */
    private fun onCardiogramChanged(cardiogram: Cardiogram?) {
        cardiogramViewModel.saveCardiogram(cardiogram)
        updateUIForData(cardiogram)
    }

    private fun refreshDataIfAllowed() {
        // When isLockScreenEnabled() returns false, the layout is neither shown nor refreshed.
        if (!cardiogramViewModel.isLockScreenEnabled()) return
        showCardiogramLayout()
        refreshCardiogram()
    }

    private fun observeSyncState() {
        cardiogramViewModel.syncResultLiveData.observe(viewLifecycleOwner)
        { event ->
            if (event.isSuccess) {
                // A hidden fragment still refreshes its data but keeps the layout as it is;
                // onHiddenChanged shows it later. Failed syncs are ignored.
                if (!isHidden) {
                    showCardiogramLayout()
                }
                refreshCardiogram()
            }
        }
    }


    private fun observeSessionToken() {
        // Success with no network shows the no-network dialog instead of starting a session; a
        // failure shows the event's message.
        cardiogramViewModel.readingResultLiveData.observe(
            viewLifecycleOwner
        ) { event ->

            requireBaseActivity().hideLoadingIndicator()
            when {
                event.isSuccess -> {
                    if (NetworkUtils.isOnline(requireBaseActivity())) {
                        // If any link in event.data?.data?.sessionToken is null, toString() yields
                        // the text "null", and that text is passed on as the token.
                        startSession(event.data?.data?.sessionToken.toString())
                    } else {
                        requireBaseActivity().showNoNetworkDialog()

                    }
                }

                else -> {
                    showErrorDialog(event.message)
                }
            }
        }
    }

    private fun startSession(sessionToken: String) {
        // The request is built from the token first, then handed to launchSession together with
        // the base activity.
        cardiogramViewModel.launchSession(getBaseActivity(), cardiogramViewModel.buildSessionRequest(sessionToken))
    }


    /**
     * Non-null data shows the scroll view and binds values; null shows the no-reading panel.
     */
    private fun updateUIForData(cardiogram: Cardiogram?) {
        if (cardiogram != null) {
            ViewUtils2.hide(binding.rlCardiogramNoReading)
            ViewUtils2.show(binding.svCardiogram)

            bindCardiogramValues(cardiogram)
        } else {
            ViewUtils2.show(binding.rlCardiogramNoReading)
            ViewUtils2.hide(binding.svCardiogram)
            val bundle = arguments
            if (bundle != null) {
                // Key "IS_FROM_CARDIO_SIGNAL" is distinct from "IS_FROM_CARDIOSIGNAL_MENU"; when
                // true, the empty state says the reading is being processed and hides the record
                // button.
                val isFromCardiosignal = bundle.getBoolean("IS_FROM_CARDIO_SIGNAL", false)
                if (isFromCardiosignal) {
                    binding.tvNoReadingMessage.text = getString(R.string.cardiosignal_your_reading_is_being_processed_message)
                    ViewUtils2.hide(binding.btnRecordCardiogram)
                }
            }

        }
        // Clearing after each render means the processing message can appear only on the first
        // null render; it also removes "IS_FROM_CARDIOSIGNAL_MENU", so a later onViewCreated on
        // this instance reads false.
        arguments?.clear()
    }

    @SuppressLint("SetTextI18n")
    private fun bindCardiogramValues(cardiogram: Cardiogram) {
        ViewUtils2.show(binding.tvLastReadingLabel)
        // Runs in the view's lifecycle scope on Main, so it is cancelled if the view is destroyed
        // first. The measurement's time zone wins; otherwise the device offset is used, and a null
        // result leaves the date text unchanged.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val timeZone = cardiogram.measurement?.timeZone ?: DateUtils.getTimeZoneOffsetSeconds()
            if (timeZone != null) {
                binding.tvLastReadingDate.text = cardiogramViewModel.formatTimestamp(timeZone.toLong())
            }
        }

        // The leading space in the HRV title is kept on purpose in the string.
        binding.viewHrv.setTitle(" " + getString(R.string.def_hrv))
        binding.viewHrv.setUnit(getString(R.string.def_ms))
        // A null afibAnalysis or null value shows the literal text "null", because toString() is
        // called on the nullable value.
        binding.viewHrv.setValue(cardiogram.afibAnalysis?.hrv.toString())

        binding.viewRespiration.setTitle(getString(R.string.def_respiration))
        // The unit is "/" followed by the lowercased minute label; a resource of "Min" would give
        // "/min".
        binding.viewRespiration.setUnit("/" + getString(R.string.def_min).lowercase(Locale.getDefault()))
        binding.viewRespiration.setValue(cardiogram.afibAnalysis?.respirationRate.toString())

        binding.viewHeartRate.setTitle(getString(R.string.google_fit_heart_rate_label))
        binding.viewHeartRate.setUnit(getString(R.string.def_bpm_title).lowercase(Locale.getDefault()))
        binding.viewHeartRate.setValue(cardiogram.afibAnalysis?.hr.toString())

        val graphData = cardiogram.graphEnvelope
        if (graphData != null) {
            // The waveform gets the screen width as a float and its own ArrayList copy of the
            // envelope; with no envelope the graph keeps its previous data.
            binding.cardiogramGraph.setGraphData(AppUtils.getScreenWidth(requireBaseActivity()).toFloat(), false, ArrayList(graphData))
        }

        binding.tvStatusLabel.text = getString(R.string.def_status) + ": "
        // Only an explicit true reports AFib; a null analysis or a null flag falls through to the
        // no-AFib text.
        if (cardiogram.afibAnalysis?.afib == true) {
            binding.tvStatus.text = getString(R.string.cardiogram_afib_detected)
        } else {
            binding.tvStatus.text = getString(R.string.cardiogram_no_afib_detected)
        }
        // Shown again here because the null branch of updateUIForData may have hidden it earlier.
        ViewUtils2.show(binding.btnRecordCardiogram)
    }

    /* ----------------------------- UI Setup ----------------------------- */

    private fun setClickListeners() {
        fragmentView.apply {
            // Inside apply, this is the View, so the fragment has to be named explicitly as the
            // listener.
            binding.btnRecordCardiogram.setOnClickListener(this@CardiogramFragment)
            binding.llGraphCardiogram.setOnClickListener(this@CardiogramFragment)
        }
    }

    private fun updateRecordButtonText() {
        // The "subscribe to take a new reading" text goes with isSubscribed() returning true,
        // matching the branch in onClick that opens SubscriptionBenefitsActivity.
        if (cardiogramViewModel.isSubscribed()) {
            binding.btnRecordCardiogram.text = getString(R.string.cardiosignal_subscribe_to_take_a_new_reading)
        } else {
            binding.btnRecordCardiogram.text = getString(R.string.cardiosignal_take_a_new_cardiogram_recording)
        }
    }

    /* ----------------------------- Lifecycle ----------------------------- */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    companion object {
        /**
         * Sets no arguments, so fromCardiosignalMenu stays false unless the caller adds them.
         */
        fun newInstance(): CardiogramFragment =
            CardiogramFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Scoped to this fragment, so the same view model instance comes back after the view is
        // recreated.
        cardiogramViewModel = ViewModelProvider(this).get(CardiogramViewModel::class.java)
        binding = CardiogramBinding.inflate(inflater, container, false)
        // Gives the data-binding layout a reference to this fragment.
        binding.setFragment(this)
        fragmentView = binding.getRoot()
        setClickListeners()
        return fragmentView
    }


    /* ----------------------------- Actions ----------------------------- */
    override fun onClick(view: View?) {
        // Any other view id is ignored.
        when (view?.id) {

            R.id.btn_record_cardiogram -> {
                // When isSubscribed() returns true, the click only logs analytics and opens
                // SubscriptionBenefitsActivity; no recording starts.
                if (cardiogramViewModel.isSubscribed()) {
                    if (fromCardiosignalMenu) {
                        AnalyticsTracker.trackEvent("MENU_CARDIO_SIGNAL_SCREEN",
                        "CARDIO_SIGNAL_DASHBOARD_SUBSCRIBE_TO_TAKE_NEW_READING_ACTION")
                    } else {
                        AnalyticsTracker.trackEvent("DASHBOARD_CARDIO_SIGNAL_SCREEN",
                            "CARDIO_SIGNAL_DASHBOARD_SUBSCRIBE_TO_TAKE_NEW_READING_ACTION")
                    }
                    requireBaseActivity().apply {
                        launchActivity<SubscriptionBenefitsActivity>()
                    }
                } else {
                    // For example, with the feature available, the device online and
                    // canRecordNewReading() false, the click logs the recording event and then
                    // shows the premium-access dialog.
                    if (AppUtils.isFeatureAvailable(
                            ForesightApplication.instance,
                            AppUtils.getCardioSignalFeature()
                        )
                    ) {

                        if (NetworkUtils.isOnline(requireBaseActivity())) {
                            if(fromCardiosignalMenu) {
                                AnalyticsTracker.trackEvent("MENU_CARDIO_SIGNAL_SCREEN",
                                    "CARDIO_SIGNAL_TAKE_CARDIOGRAM_RECORDING_ACTION")
                            } else {
                                AnalyticsTracker.trackEvent("DASHBOARD_CARDIO_SIGNAL_SCREEN",
                                    "CARDIO_SIGNAL_TAKE_CARDIOGRAM_RECORDING_ACTION")
                            }
                           if(cardiogramViewModel.canRecordNewReading()) {
                               requireBaseActivity().showLoadingIndicator()
                                cardiogramViewModel.startRecording(this)
                            } else{
                               showPremiumAccessDialog()
                            }

                        } else {
                            requireBaseActivity().showNoNetworkDialog()

                        }
                    } else {
                        // An unavailable feature skips the network check and opens the promotion
                        // screen, marked as outside the subscription flow.
                        getBaseActivity().launchActivity<CardioSignalPromotionActivity> {
                            putExtra("IS_FROM_SUBSCRIPTION_FLOW", false)
                        }
                    }
                }
            }

            R.id.ll_graph_cardiogram -> {
                getBaseActivity().apply {
                    launchActivity<CardiogramDetailsActivity> {
                        putExtra(
                            "EXTRA_CARDIOGRAM_DETAIL_ID",
                            cardiogramViewModel.getLatestCardiogram()?.measurementId
                        )
                    }
                }
            }
        }
    }

    private fun showPremiumAccessDialog() {
        requireBaseActivity().showMessageDialog(title = getString(R.string.def_attention),
            message = getString(R.string.cardiosignal_non_cloud_premium_access_description),
            positiveButtonText = getString(R.string.non_cloud_premium_access_button_text),
            negativeButtonText = getString(R.string.non_cloud_subscription_dialog_no_button_text),
            listener = object : CustomDialogFragment.CustomDialogListener {
                // Only the positive button is handled; its result comes back through
                // subscriptionResultLiveData, which hides the indicator shown here.
                override fun onRightClick(id: String?) {
                    super.onRightClick(id)
                    requireBaseActivity().showLoadingIndicator()
                    cardiogramViewModel.onSubscribeClicked()
                }
            })
    }

    override fun onDestroyView() {
        // Unregistered before super, while the fragment is still attached, so requireContext does
        // not throw.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(vitalSyncReceiver)
        super.onDestroyView()
    }

    /* ----------------------------- Fragment Lifecycle ----------------------------- */

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromCardiosignalMenu = arguments?.getBoolean("IS_FROM_CARDIOSIGNAL_MENU", false) ?: false
        if (fromCardiosignalMenu) {
            configureHomeToolbar()
            // Sets the lock screen for the CardioSignal menu from the same isLockScreenEnabled
            // flag that gates refreshDataIfAllowed.
            getContainerActivity<HomeActivity>().updateLockScreen(cardiogramViewModel.isLockScreenEnabled(), LockScreenMenuName.CARDIOSIGNAL)
        }
        // Observers are attached before refreshDataIfAllowed requests data; the session-token and
        // sync observers are attached after it.
        observeViewModel()
        registerVitalSyncReceiver()
        binding.tvLastReadingLabel.text = getString(R.string.def_last_reading) + ":"
        refreshDataIfAllowed()
        updateRecordButtonText()
        observeSessionToken()
        observeSyncState()
        // Its only effect is a no-network dialog when offline; it runs on every view creation and
        // on every unhide.
        showCloudAccessPromptIfNeeded()
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // The isAdded guard avoids touching the binding and requireContext when the fragment is
        // detached.
        if (isAdded) {
            showCardiogramLayout()
            refreshCardiogram()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible, this repeats the setup from onViewCreated except for the observers
        // and the receiver, and also reattaches the fragment to the view model.
        if (!hidden) {
            if (fromCardiosignalMenu) {
                configureHomeToolbar()
                getContainerActivity<HomeActivity>().updateLockScreen(
                    cardiogramViewModel.isLockScreenEnabled(),
                    LockScreenMenuName.CARDIOSIGNAL
                )
            }
            refreshDataIfAllowed()
            updateRecordButtonText()
            cardiogramViewModel.attachFragment(this)
            showCloudAccessPromptIfNeeded()
        }
    }

    private fun refreshCardiogram() {
        cardiogramViewModel.refresh()
    }

    /* ----------------------------- Helpers ----------------------------- */

    private fun showCardiogramLayout() {
        ViewUtils2.show(binding.rlCardiogram)
    }

    fun setUpComponent() {}

    /**
     * Lets the dashboard container trigger the same refresh as the broadcast and the sync
     * observer.
     */
    override fun refreshContent() = refreshCardiogram()

    private fun configureHomeToolbar() {
        homeActivity.apply {
            // Switches off the extended toolbar view and sets the CardioSignal title, which only
            // runs in the menu-launched case.
            setExtendedViewEnabled(false)
            getToolbarTitleView()?.text = getString(R.string.def_cardiosignal)
        }
    }

    private fun showErrorDialog(message: String?) {
        requireBaseActivity().showMessageDialog(message, positiveButtonText = getString(R.string.def_ok))
    }

    private fun showCloudAccessPromptIfNeeded() {
        if (!NetworkUtils.isOnline(requireBaseActivity())) {
            requireBaseActivity().showNoNetworkDialog()
        }
    }
}
