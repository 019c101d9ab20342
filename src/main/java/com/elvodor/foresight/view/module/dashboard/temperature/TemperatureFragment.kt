/*
 * Shows the dashboard tile for the latest temperature reading: the value in Celsius or Fahrenheit,
 * a last-reading label, an empty state and a link to history. The fragment observes
 * TemperatureViewModel's live data. Each delivered temperature records a reading date, redraws the
 * card and marks the component pending, so a later setUpComponent call syncs. Every sync goes
 * through syncTemperature, which checks the tutorial overlay and the view model's loading and
 * syncing flags; the host's overflow sync state feeds that syncing flag. Buttons launch the
 * thermometer and manual-entry screens through the activity result launcher, and onRequestResult
 * refreshes data when they return OK with request code 111 or 130.
 */
package com.elvodor.foresight.view.module.dashboard.temperature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cd.TutorialManager
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.dashboard.temperature.addreading.AddTemperatureReadingsActivity
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.thermometer.ThermometerInstructionActivity
import com.elvodor.foresight.view.module.pairing.thermometer.ThermometerRegistrationActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import dc.DeviceSelectionFlags
import hh.OverflowViewModel
import jd.roundTo
import jd.toSpannable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nb.FragmentTemperatureBinding
import nf.TemperatureViewModel
import od.ResourceUtils
import od.ViewFinderUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import pb.NavigationData
import app.analytics.AnalyticsTracker
import vc.TutorialOverlay
import java.util.Date

/**
 * Needs a HomeActivity host: onAttach casts the context, and several methods cast
 * getHostActivity() to HomeActivity, so any other host activity throws ClassCastException.
 */
class TemperatureFragment : DashboardComponentFragment(), View.OnClickListener {

    private lateinit var fragmentView: View
    private lateinit var binding: FragmentTemperatureBinding
    private lateinit var homeActivity: HomeActivity
    private lateinit var temperatureViewModel: TemperatureViewModel
    /**
     * Non-null only while an overlay built by showTutorialOverlay exists; its listeners reset it
     * to null on skip or completion. While it is set, the dialog and overflow callbacks show the
     * overlay instead of starting a sync.
     */
    private var tutorialOverlay: TutorialOverlay? = null
    /**
     * Filled by updateLastReadingDate, either with the current time or with the date stored in the
     * view model.
     */
    private var lastReadingDate: Date? = null
    /**
     * True only while updateTemperatureCard sets the unit switch in code, so that assignment does
     * not reach applyTemperatureUnit and save a unit change.
     */
    private var updatingSwitch = false

    /**
     * Only syncs when getPending() is true, which the temperature observer sets after every
     * delivered reading.
     */
    override fun setUpComponent() {
        if (getPending()) {
            syncTemperature()
        }
    }

    companion object {
        fun newInstance(): TemperatureFragment {
            val fragment = TemperatureFragment()
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Scoped to this fragment, so the same view model is returned when the view is recreated.
        temperatureViewModel = ViewModelProvider(this).get(TemperatureViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_temperature, container, false
        )
        // Exposes this fragment to the layout's clickHandler binding variable.
        binding.clickHandler = this@TemperatureFragment
        fragmentView = binding.root
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers, listeners and the overflow observer are set up before refreshData below, so
        // results of the first refresh and sync are handled by this view.
        registerDataObservers()
        setUpListeners()
        setUpEmptyView()
        observeOverflowSync()

        // The label is the localized string with a colon appended.
        binding.tvLastReadingLabel.text = "${getString(R.string.def_last_reading)}:"
        (getHostActivity() as HomeActivity).setToolbarVisible(true)
        hideStatusBar()

        refreshData()
        setUpTrendsUI()
    }

    /**
     * Reloads through the view model, and starts a sync only when the dashboard component base
     * reports enabled; the sync still passes the checks in syncTemperature.
     */
    private fun refreshData() {
        temperatureViewModel.refresh()
        if (DashboardComponentFragment.isEnabled()) {
            syncTemperature()
        }
    }


    private fun registerDataObservers() {
        // Stores the value in the view model, records a reading date, redraws the card, then marks
        // the component pending so the next setUpComponent call syncs.
        temperatureViewModel.temperatureLiveData.observe(viewLifecycleOwner, Observer { temperature ->
            temperatureViewModel.setTemperature(temperature)
            updateLastReadingDate()
            updateUI()
           setPending(true)
        })
        // An overlay item puts the host into tutorial mode before it is shown; the visibility
        // signal below only clears tutorial mode and does not hide the overlay.
        temperatureViewModel.tutorialOverlayData.observe(viewLifecycleOwner, Observer { data ->
            homeActivity.setTutorialMode(true)
            showTutorialOverlay(data)
        })
        temperatureViewModel.tutorialVisibilityData.observe(viewLifecycleOwner, Observer {
            homeActivity.setTutorialMode(false)
        })
    }

    /**
     * Runs again from onHiddenChanged each time the fragment is shown; setOnClickListener and
     * setOnCheckedChangeListener replace the earlier view listeners rather than adding to them.
     */
    private fun setUpListeners() {
        binding.btnRecordTemperature.setOnClickListener(this@TemperatureFragment)
        binding.tvAddManualReading.setOnClickListener(this@TemperatureFragment)

        binding.switchUnit.setOnCheckedChangeListener { _, isChecked ->
            if (!updatingSwitch) applyTemperatureUnit(isChecked)
        }

        // Tutorial completion listener
        homeActivity.setOnTutorialDismiss {
            // A dismissed tutorial passes true, so setSyncRequired(true) is applied before the
            // sync starts.
            AnalyticsTracker.trackEvent("TEMPERATURE_DASHBOARD_LATEST_READING_SCREEN", "TUTORIAL_OVERLAY_ACTION")
            syncTemperature(true)
        }

        // Setup "See Your Trend" click
        binding.viewTemperatureSeeYourTrends.llYourTrend.setOnClickListener {
            openHistory()
        }
    }

    private fun setUpTrendsUI() {
        ViewUtils.underline(binding.viewTemperatureSeeYourTrends.tvSeeYourTrend)
    }

    private fun setUpEmptyView() {
        // The icon is sized to its drawable in both dimensions before the image and message are
        // set.
        binding.llEmptyView.ivReadingIcon.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.llEmptyView.ivReadingIcon.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.llEmptyView.ivReadingIcon.setImageResource(2131231475)
        binding.llEmptyView.tvNoReadingMessage.setText(R.string.dashboard_temperature_no_reading_message)
    }


    /**
     * Used after a thermometer transfer when the temperature sync setting is enabled. Closing the
     * dialog by either path clears the transfer-pending flag, then shows a waiting overlay if one
     * exists or starts a sync.
     */
    private fun showTransferSuccessDialog() {
        getBaseActivity().showCustomDialog(
            title = getString(R.string.def_transfer_successful_message),
            message = getString(R.string.dashboard_temperature_transfer_successful_message),
            rightButtonText = getString(R.string.def_done),
            isPositiveButtonType = true,
            drawableResourceId = R.drawable.temperature_recording_info_icon,
            customDialogListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onDismiss(dialogTag: String) {
                    dialogResult()
                }

                override fun onPositiveClick(dialogTag: String) {
                    dialogResult()
                }

                private fun dialogResult() {
                    temperatureViewModel.setTransferPending(false)
                    // When tutorialOverlay is null the right side runs and a sync starts; when an
                    // overlay exists it is shown instead.
                    tutorialOverlay?.show() ?: syncTemperature()
                }
            }
        )
    }


    /**
     * A paired thermometer opens the instruction screen; otherwise the registration screen opens
     * with navigation data for the temperature tile. Both use request code 111, which
     * onRequestResult matches to read the transfer result.
     */
    private fun openTemperatureEntry() {
        val navigationData = NavigationData().apply {
            screenTag = ScreenTags.TEMPERATURE_TILE
            position = 5
            tileType = DeviceSelectionFlags.NotificationSettingsHolder.getSelectedDeviceFlags()
        }
        if (ConnectedDeviceManager.FeatureStore.isThermometerPaired(false)) {
            val launcher = getActivityResultLauncher()
            val intent = Intent(homeActivity, ThermometerInstructionActivity::class.java)
            intent.putExtra("requestCode", 111)
            launcher.launch(intent)
        } else {
            val launcher = getActivityResultLauncher()
            val intent = Intent(homeActivity, ThermometerRegistrationActivity::class.java)
            intent.putExtra("requestCode", 111)
            intent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
            launcher.launch(intent)
            // Only the registration path turns off the transition animation.
            homeActivity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Dispatches by view id; a null view or any other id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_record_temperature -> {
                AnalyticsTracker.trackEvent(
                    "TEMPERATURE_DASHBOARD_LATEST_READING_SCREEN",
                    "RECORD_NEW_TEMPERATURE_ACTION"
                )
                openTemperatureEntry()
            }
            R.id.tv_temperature_add_manual_reading -> {
                AnalyticsTracker.trackEvent(
                    "TEMPERATURE_DASHBOARD_LATEST_READING_SCREEN",
                    "TEMPERATURE_ADD_MANUAL_READING_ACTION"
                )
                val launcher = getActivityResultLauncher()
                val intent = Intent(homeActivity, AddTemperatureReadingsActivity::class.java)
                // Request code 130 is matched in onRequestResult, which refreshes and logs a
                // manual-reading sync.
                intent.putExtra("requestCode", 130)
                launcher.launch(intent)
                homeActivity.overridePendingTransition(0, 0)
            }
        }
    }

    private fun updateUI() {
        updateLastReading()
        updateTemperatureCard()
    }

    /**
     * Toolbar visibility follows the hidden state. When shown again, data is reloaded and
     * listeners and the overflow observer are attached again; when hidden, every observer tied to
     * viewLifecycleOwner on the overflow sync state is removed, so a hidden tile ignores overflow
     * syncs until observeOverflowSync runs again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (getHostActivity() as HomeActivity).setToolbarVisible(!hidden)
        if (!hidden) {
            refreshData()
            setUpListeners()
            observeOverflowSync()
        } else {
            (getHostActivity() as HomeActivity).overflowViewModel.syncState.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * With a reading, the text is set in a coroutine on the main dispatcher tied to the view
     * lifecycle, so it is cancelled with the view. launch returns a non-null Job, so the run
     * branch only handles a null latestTemperature and sets the empty-value string at once.
     */
    private fun updateLastReading() {
        temperatureViewModel.latestTemperature?.let { temp ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                binding.tvLastReading.text = temperatureViewModel.getLastReadingText(temp)
            }
        } ?: run { binding.tvLastReading.text = resources.getString(R.string.def_empty_value) }
    }

    /**
     * The history screen picks its content from a class-name string extra; onBeforeActivityLaunch
     * runs on the host before the activity starts.
     */
    private fun openHistory() {
        AnalyticsTracker.trackEvent(
            "DASHBOARD_TEMPERATURE",
            "TEMPERATURE_HISTORY_TAP_FROM_DASHBOARD_ACTION"
        )
        val activity = getHostActivity() as HomeActivity
        activity.onBeforeActivityLaunch()
        val intent = Intent(activity, HistoryComponentBaseActivity::class.java)
        intent.putExtra(
            "EXTRA_HISTORY_IDENTIFIER",
            "com.elvodor.foresight.view.module.history.temperature.TemperatureHistoryFragment"
        )
        activity.startActivity(intent, null)
    }

    /**
     * Any result other than RESULT_OK is ignored. For code 111, data is refreshed only when the
     * returned intent carries the transfer flag as true; a missing intent or flag counts as false.
     * Code 130 always refreshes and logs the manual reading.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                if (data?.getBooleanExtra(
                        "extra_thermometer_data_transfer_result",
                        false
                    ) == true
                ) {

                    // The success dialog and the transfer-pending flag depend on the
                    // def_temperature setting; the refresh below runs either way.
                    if (homeActivity.syncNotificationViewModelOrNull.isEnabled("def_temperature")) {
                        temperatureViewModel.setTransferPending(true)
                        showTransferSuccessDialog()
                    }
                    refreshData()
                }
            } else if (requestCode == 130) {
                refreshData()
                AnalyticsTracker.trackAction("DATA_SYNC_INITIATION", "manualReading")
            }
        }
    }

    /**
     * Returns without syncing while an overlay is showing, or while the view model is loading or
     * syncing; a null overlay gives null, which is not equal to true. Otherwise the force flag is
     * stored and the sync starts. Example: a tutorial dismissal passes true, so
     * setSyncRequired(true) comes before sync(); the other callers pass false.
     */
    private fun syncTemperature(force : Boolean = false) {
        val showing = tutorialOverlay?.isShowing()
        if (showing == true) {
            return
        }
        if (temperatureViewModel.isLoading || temperatureViewModel.isSyncing) return
        temperatureViewModel.setSyncRequired(force)
        temperatureViewModel.sync()
    }

    /**
     * Runs when the user flips the switch, with true meaning Fahrenheit. It does nothing without a
     * latest reading. Otherwise it redraws the value and the label colors at once, writes the unit
     * into the profile and saves it. The loading indicator shown here is hidden only in the
     * applyUnitChange callback, after a VITAL_SYNC_ACTION local broadcast. A null profile skips
     * the write but is still passed to applyUnitChange.
     */
    private fun applyTemperatureUnit(isFahrenheit: Boolean) {
        val temp = temperatureViewModel.latestTemperature ?: return
        val profile = temperatureViewModel.userProfile
        requireBaseActivity().showLoadingIndicator()

        if (isFahrenheit) {
            // For a floating value, 37.0 becomes 37.0 * 9 / 5 + 32 = 98.6 before roundTo.
            val tempF = (temp.temperatureInCelsius * 9 / 5 + 32).roundTo()
            binding.tvTemperature.text = temperatureViewModel.formatTemperature(
                tempF, getString(R.string.temperature_fahrenheit_symbol)
            )
            binding.tvCelsius.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
            binding.tvFahrenheit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
            // 1 here and 0 below match updateTemperatureCard, where only 0 selects Celsius.
            profile?.temperatureUnit = 1

            temperatureViewModel.applyUnitChange(profile) {
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("VITAL_SYNC_ACTION"))
                requireBaseActivity().hideLoadingIndicator()
            }
        } else {
            val tempC = temp.temperatureInCelsius
            binding.tvTemperature.text = temperatureViewModel.formatTemperature(
                tempC, getString(R.string.temperature_celsius_symbol)
            )
            binding.tvCelsius.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
            binding.tvFahrenheit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
            profile?.temperatureUnit = 0

            temperatureViewModel.applyUnitChange(profile) {
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("VITAL_SYNC_ACTION"))
                requireBaseActivity().hideLoadingIndicator()
            }
        }
    }

    /**
     * Resolves the resource names in the tutorial data to ids and looks up the anchor view from
     * its id; a null id leaves the anchor null. Skipping marks all tutorials skipped. Completing
     * records this item as seen and requests a sync. The overlay is stored in tutorialOverlay
     * before it is shown, so the sync paths see it while it is up.
     */
    private fun showTutorialOverlay(tutorialData: TutorialOverlayDetailsItem) {
        val context = requireContext()

        val anchorViewId = ResourceUtils.getResourceId(
            context,
            "id",
            tutorialData.viewResourceName
        )

        val anchorView = anchorViewId?.let {
            ViewFinderUtils.findView(
                this,
                it,
            )
        }
        val isArrowOnTop = TutorialManager.shouldShowArrowOnTop(tutorialData)
        val builder = TutorialOverlay.TutorialOverlayBuilder(context)
            .setMessage(tutorialData.message.toSpannable())
            .setAnchorView(anchorView)
            .setMessageMarginStart(
                ResourceUtils.getResourceId(
                    context,
                    "dimen",
                    tutorialData.messageMarginStart
                )
            )
            .setMessageMarginEnd(
                ResourceUtils.getResourceId(
                    context,
                    "dimen",
                    tutorialData.messageMarginEnd
                )
            )
            .setShowMessageOnTop(tutorialData.showMessageOnTop)
            .setArrowOnTop(
                isArrowOnTop
            ) .setHighlightCornerRadius(
                ResourceUtils.getResourceId(
                    context,
                    "dimen",
                    tutorialData.highlightedViewCornerRadius
                )
            )
            .setArrowGravity(tutorialData.arrowGravity)
            .setListener(object : TutorialOverlay.TutorialOverlayListener {
                override fun onSkipped() {
                    TutorialManager.markAllSkipped()
                    // After this, dialog and overflow callbacks sync instead of showing this
                    // overlay again; skipping itself starts no sync.
                    tutorialOverlay = null
                }

                override fun onCompleted() {
                    tutorialOverlay = null
                    temperatureViewModel.markTutorialSeen(tutorialData)
                    // Goes through syncTemperature, so the isLoading and isSyncing checks
                    // apply.
                    syncTemperature()
                }
            })

        tutorialOverlay = builder.build()
        tutorialOverlay?.show()
    }

    override fun onComponentVisible() {
        super.onComponentVisible()
        // Skipped when the fragment is not added to a host.
        if (isAdded) {
            refreshData()
            (getHostActivity() as HomeActivity).setToolbarVisible(true)
        }
    }


    /**
     * With a reading, the current time is stored here and in the view model; this is the time the
     * reading was delivered, not a time taken from the reading. Without a reading, the view
     * model's stored date is copied back.
     */
    private fun updateLastReadingDate() {
        if (temperatureViewModel.latestTemperature != null) {
            lastReadingDate = Date()
            temperatureViewModel.setLastReadingDate(lastReadingDate)
        } else {
            lastReadingDate = temperatureViewModel.lastReadingDate
        }
    }

    /**
     * With a reading, the value group and trend link are shown and the empty view is hidden; with
     * none, the reverse. Celsius is chosen only when a profile exists with unit 0. A missing
     * profile or any other unit shows Fahrenheit.
     */
    private fun updateTemperatureCard() {
        val temperature = temperatureViewModel.latestTemperature
        if (temperature != null) {
            ViewUtils2.show(binding.groupTemperature)
            ViewUtils2.hide(binding.llEmptyView.llNoReadingsExtended)
            ViewUtils2.show(binding.viewTemperatureSeeYourTrends.llYourTrend)

            val profile = temperatureViewModel.userProfile
            if (profile != null && profile.temperatureUnit == 0) {
                // Celsius mode
                updatingSwitch = true
                // Setting isChecked fires the checked-change listener when the state changes; the
                // flag around it keeps that call from saving the unit back.
                binding.switchUnit.isChecked = false
                updatingSwitch = false
                binding.tvCelsius.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
                binding.tvFahrenheit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
                binding.tvTemperature.text = temperatureViewModel.formatTemperature(
                    temperature.temperatureInCelsius, getString(R.string.temperature_celsius_symbol)
                )
            } else {
                // Fahrenheit mode
                updatingSwitch = true
                binding.switchUnit.isChecked = true
                updatingSwitch = false
                binding.tvCelsius.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_black))
                binding.tvFahrenheit.setTextColor(ContextCompat.getColor(requireActivity(), R.color.def_primary))
                // Same conversion as applyTemperatureUnit, so both paths show the same Fahrenheit
                // value.
                val tempF = (temperature.temperatureInCelsius * 9 / 5 + 32).roundTo()
                binding.tvTemperature.text = temperatureViewModel.formatTemperature(
                    tempF, getString(R.string.temperature_fahrenheit_symbol)
                )
            }
        } else {
            ViewUtils2.hide(binding.groupTemperature)
            ViewUtils2.show(binding.llEmptyView.llNoReadingsExtended)
            ViewUtils2.hide(binding.viewTemperatureSeeYourTrends.llYourTrend)
        }
    }

    /**
     * Copies the host's overflow sync state into the view model's syncing flag, which
     * syncTemperature checks. Loading hides any overlay. Success shows it again or, with none,
     * starts a local sync. Failure only shows the overlay again. The observer is tied to
     * viewLifecycleOwner, so it stops when the view is destroyed.
     */
    private fun observeOverflowSync() {
        val overflowVM = (getHostActivity() as HomeActivity).overflowViewModel

        overflowVM.syncState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is OverflowViewModel.SyncState.Success -> {
                    temperatureViewModel.setSyncing(false)
                    tutorialOverlay?.show() ?: syncTemperature()
                }

                is OverflowViewModel.SyncState.Loading -> {
                    temperatureViewModel.setSyncing(true)
                    tutorialOverlay?.hide()
                }

                is OverflowViewModel.SyncState.Failure -> {
                    temperatureViewModel.setSyncing(false)
                    tutorialOverlay?.show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }




    override fun onDestroyView() {
        // Removes the overlay observers and hides any overlay so it does not stay on screen after
        // the view is gone.
        temperatureViewModel.tutorialOverlayData.removeObservers(viewLifecycleOwner)
        tutorialOverlay?.hide()
        super.onDestroyView()
    }
}
