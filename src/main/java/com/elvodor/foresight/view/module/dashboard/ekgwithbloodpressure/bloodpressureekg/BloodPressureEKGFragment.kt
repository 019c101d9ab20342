/*
 * Shows the latest blood pressure reading next to the latest EKG recording on the dashboard. It
 * also runs a step-by-step tutorial overlay and opens history, manual entry, recording details and
 * guidance screens. Data arrives from two local broadcasts and from the pressure LiveData. Each
 * source ends in refreshData, which picks a layout from viewModel.currentMode(); bindReadingFlags
 * then fills the vitals bars, labels and warning icons from
 * bloodPressureViewModel.currentPressure(). The noReadingFlag field, shared by the pressure
 * observer, the sync receiver and refreshData, decides whether that current pressure is forced to
 * null. Observers and receivers are attached in onViewCreated, attached again when the fragment is
 * unhidden or started, and removed when it is hidden or its view is destroyed.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.bloodpressureekg

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.dashboard.bloodpressure.addreading.AddBPReadingsActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.firstmeasurement.FirstMeasurementActivity
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGReadingDetailsActivity
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.fragment.BaseEKGFragment
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.understandingreadings.bloodpressure.BPUnderstandReadingsActivity
import com.elvodor.omronconnect.R

import sync.CollectionUtils
import sync.CollectionUtils.SyncState

import java.util.Date

import util.DateUtils
import util.toStyledText

import databinding.FragmentBloodPressureEkgBinding

import extensions.ResourceUtils
import extensions.ViewFinderUtils
import extensions.ScrollUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.hide

import viewmodel.BloodPressureViewModel

import config.FeatureFlags
import app.analytics.AnalyticsTracker

import tutorial.TutorialOverlay
import tutorialstate.TutorialProgress

/**
 * Implements View.OnClickListener itself, so every view registered with `this` in
 * setupClickListeners is routed through onClick by view id; the other clickable views get their
 * own lambdas.
 */
class BloodPressureEKGFragment : BaseEKGFragment(), View.OnClickListener {

    /**
     * Created in onCreateView and scoped to this fragment; touching it before then throws because
     * it is lateinit.
     */
    private lateinit var bloodPressureViewModel: BloodPressureViewModel

    /**
     * Assigned in onAttach by casting the host context, so this fragment only works inside
     * HomeActivity.
     */
    private lateinit var homeActivity: HomeActivity
    /**
     * Written by updateMeasurementTime and then by updateLastReadingLabel; because
     * bindReadingFlags runs after updateMeasurementTime, the reading's own date is the value left
     * in place.
     */
    private var lastMeasurementDate: Date? = null
    /**
     * The overlay built most recently by showTutorialOverlay, null until the first one is built;
     * refreshIfVisible will not ask for a new step while it is showing.
     */
    private var overlayTooltip: TutorialOverlay? = null
    private var tutorialShown = false
    /**
     * When true, onPressureChanged and refreshData store null as the current pressure even if a
     * reading exists; the sync receiver resets it to false.
     */
    private var noReadingFlag = false
    /**
     * Flag value meaning "set" for the movement and irregular-heartbeat fields of a reading.
     */
    private val movementErrorValue = 1L
    /**
     * Handles "VITAL_SYNC_ACTION" broadcasts: it clears noReadingFlag, then refreshes the screen
     * when an EKG recording or a pressure reading is available.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            noReadingFlag = false
            viewModel.currentMode()
            var fromInitUser = false
            // A missing extra leaves fromInitUser false, so the uuid comparison below decides.
            if (intent.hasExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER")) {
                fromInitUser = intent.getBooleanExtra(
                    "EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER", false
                )
            }
            val latestRecording = viewModel.latestRecording()
            if (latestRecording != null) {
                // After the initial user download the screen always refreshes; otherwise it
                // refreshes only when the latest recording's uuid differs from the previous one.
                if (fromInitUser) {
                    refreshData()
                } else {
                    val previousRecording = viewModel.previousRecording()
                    // With no previous recording, `null?.uuid` is null, and Kotlin's nullable
                    // equals returns false against a non-null uuid, so the negation triggers a
                    // refresh.
                    if (!previousRecording?.uuid.equals(latestRecording.uuid)) {
                        refreshData()
                    }
                }
            }
            // This check is independent of the EKG branch, so one broadcast can call refreshData
            // twice.
            if (viewModel.bloodPressureFor(noReadingFlag) != null) {
                refreshData()
            }
        }
    }
    /**
     * Inflated in onCreateView; every UI method below reads views through it.
     */
    private lateinit var binding: FragmentBloodPressureEkgBinding
    companion object {
        fun newInstance(): BloodPressureEKGFragment {
            return BloodPressureEKGFragment()
        }
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView, so broadcasts are only handled
     * while this view exists.
     */
    private fun registerVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun unregisterVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
    }
    /**
     * Handles "LATEST_BP_EKG_DATA_RECEIVER" broadcasts. After refreshing, a failed last fetch
     * detaches the tutorial observer and opens FirstMeasurementActivity with request code 121; an
     * OK result for 121 runs onHiddenChanged(false), which attaches the observers again.
     */
    private var latestEkgReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshData()
            // Comparing with true makes a null result count as not failed.
            if (bloodPressureViewModel.wasLastFetchAttemptFailed(context) == true) {
                removeViewModelObservers()
                val launchIntent = Intent(homeActivity, FirstMeasurementActivity::class.java)
                launchIntent.putExtra("requestCode", 121)
                resultLauncher.launch(launchIntent)
                // The pending flag is cleared right after the launch, not when the launched screen
                // returns.
                bloodPressureViewModel.setFirstMeasurementPending(context, false)
            }

        }
    }

    /**
     * Uses its own action string, so it receives different broadcasts from vitalSyncReceiver even
     * though both use LocalBroadcastManager.
     */
    private fun registerLatestReceiver() {
        latestEkgReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("LATEST_BP_EKG_DATA_RECEIVER"))
        }
    }
    private fun unregisterLatestReceiver() {
        latestEkgReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
    }


    /**
     * Views passed `this` are handled in onClick; the watch-recording, quick-tips, record and
     * graph views use lambdas. The tutorial click handler is installed last.
     */
    private fun setupClickListeners() {
        binding.ivBpIrregularHeartBeat.setOnClickListener(this)
        binding.ivMovementError.setOnClickListener(this)
        binding.ivBpCuffWrapError.setOnClickListener(this)
        binding.tvBpAddManualReading.setOnClickListener(this)
        binding.tvBpCategory.setOnClickListener(this)
        binding.tvBpGuidelinesLabel.setOnClickListener(this)
        binding.actvWatchRecordingEkg.apply {
            // Plain assignment replaces all existing paint flags with just the underline flag.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            // Draws the label with a play icon tinted def_primary and a small gap; the dimension
            // is truncated to whole pixels by toInt.
            ViewUtils.setTextWithIcon(
                this,
                ContextCompat.getColor(
                    requireActivity(), R.color.def_primary
                ),
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_play
                ),
                getString(R.string.def_watch_recording_ekg),
                this@BloodPressureEKGFragment.resources.getDimension(R.dimen.padding_small).toInt()
            )
            setOnClickListener { view ->
                onWatchRecordingClick(
                    view
                )
            }
        }

        binding.actvQuickTips.apply {
            ViewUtils.setTextWithIcon(
                this,
                ContextCompat.getColor(
                    requireActivity(), R.color.def_primary
                ),
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_link
                ),
                getString(R.string.def_quick_tips),
                this@BloodPressureEKGFragment.resources.getDimension(R.dimen.padding_small).toInt()
            )
            setOnClickListener { view ->
                onQuickTipsClick(
                    view
                )
            }
        }
        binding.btnRecordNewEkg.setOnClickListener { view -> onRecordNewEkgClick(view) }
        binding.llEkgGraphView.llGraphEkg.setOnClickListener { view -> onShowFullGraphClick(view) }
        binding.ivHeartBackground.setOnClickListener(this)
        setupTutorialOverlay()
    }

    private fun onRecordNewEkgClick(v: View) {
        AnalyticsTracker.logEvent(
            "DASHBOARD_BP_EKG_SCREEN",
            "RECORD_NEW_EKG_ACTION"
        )
        recordNewEkg()
    }

    /**
     * Does nothing when no recording exists. Before launching, it writes the colour from
     * bloodPressureViewModel into the recording's evaluation result so the details screen receives
     * it inside the extra; the write is skipped when evaluationResult is null.
     */
    private fun onShowFullGraphClick(v: View) {
        AnalyticsTracker.logEvent(
            "DASHBOARD_BP_EKG_SCREEN",
            "SHOW_FULL_EKG_GRAPH_VIEW_ACTION"
        )
        viewModel.latestRecording()?.let { recording ->
            homeActivity.prepareActivityLaunch()
            val intent = Intent(homeActivity, EKGReadingDetailsActivity::class.java)
            recording.evaluationResult?.resultColor = bloodPressureViewModel.resultColor(recording)
            intent.putExtra(
                "EXTRA_EKG_RECORDING",
                recording
            )
            homeActivity.startActivity(intent, null)
        }
    }

    /**
     * Follows HomeActivity's sync loading state for the view's lifetime; onHiddenChanged removes
     * this observer when the fragment is hidden.
     */
    private fun observeHomeState() {
        val homeViewModel = (baseActivity as HomeActivity).overflowViewModel()
        homeViewModel.loadingState().observe(viewLifecycleOwner) { state ->
            handleHomeStateChange(homeViewModel, state)
        }
    }

    private fun handleHomeStateChange(vm: CollectionUtils, state: SyncState?) {
        when (state) {
            is SyncState.InProgress -> {
                // Marking the screen as loading and dismissing the tooltip makes refreshIfVisible
                // return early, so no tutorial step starts during a sync.
                viewModel.setLoading(true)
                overlayTooltip?.dismiss()
            }

            is SyncState.Idle -> {
                viewModel.setLoading(false)
                overlayTooltip?.show()

            }

            is SyncState.Completed -> {
                viewModel.setLoading(false)
                val tooltip = overlayTooltip
                // When there is no tooltip, the safe call yields null and the tutorial refresh
                // runs; when a tooltip exists, it is shown and the comparison depends on show's
                // return value.
                if (tooltip?.show() == null) {
                    refreshIfVisible(false)

                }
            }

            else -> {}
        }
    }

    private fun observeBloodPressure() {
        bloodPressureViewModel.pressureLiveData().observe(viewLifecycleOwner, ::onPressureChanged)
    }

    /**
     * Consecutive null updates alternate the flag. For example: null sets it true and reports it
     * to the view model; a second null sets it false. A non-null reading that arrives while the
     * flag is true is still stored as null.
     */
    private fun onPressureChanged(bpData: BloodPressure?) {
        if (bpData == null) {
            if (!noReadingFlag) {
                noReadingFlag = true
                bloodPressureViewModel.setNoReadingFlag(noReadingFlag)
            } else {
                noReadingFlag = false
            }
        }
        bloodPressureViewModel.setCurrentPressure(if (noReadingFlag) null else bpData)
        // With a reading present, this shows the category views and binds everything; without one,
        // it hides only the manual tag and the category.
        bloodPressureViewModel.currentPressure()?.let {
            binding.tvBpCategory.show()
            binding.tvBpGuidelinesLabel.show()
            updateMeasurementTime()
            bindReadingFlags()
        } ?: run {
            binding.tvBpManual.hide()
            binding.tvBpCategory.hide()
        }
        updateRecordingTime()

        // Lets the tutorial move on after each pressure update when the dashboard component
        // feature is enabled.
        if (DashboardComponentFragment.isEnabled()) {
            refreshIfVisible(false)
        }
    }


    /**
     * Puts both bars into their empty state: placeholder value and def_black for all three
     * segments. refreshData uses this in the mode that has no pressure section.
     */
    private fun initVitalsBars() {
        val gray = ContextCompat.getColor(requireBaseActivity(), R.color.def_black)
        binding.vitalSystolic.apply {
            setTitle(getString(R.string.def_systolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(getString(R.string.def_empty_value))
            setBarColors(gray, gray, gray)
        }
        binding.vitalDiastolic.apply {
            setTitle(getString(R.string.def_diastolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(getString(R.string.def_empty_value))
            setBarColors(gray, gray, gray)
        }
    }

    /**
     * Only the tutorial overlay observer is removed here; onHiddenChanged removes the pressure and
     * loading-state observers separately.
     */
    private fun removeViewModelObservers() {
        overlayTooltip?.dismiss()
        viewModel.tutorialOverlayItem().removeObservers(viewLifecycleOwner)
    }


    private fun showNoReadings() {
        binding.rvNoReadings.rlLayoutNoReadingEkgBp.show()
        binding.bpScrollView.hide()
    }

    /**
     * Vitals values are shown only when a current pressure exists; otherwise the whole row is
     * hidden.
     */
    private fun updateVitalsSection() {
        bloodPressureViewModel.setLoadingState(true)
        bloodPressureViewModel.currentPressure()?.let {
            binding.llVitalValues.show()
            updateCategoryLabel()
            updateBarColorsAndLabels()
            updateCategoryText()
        } ?: run {
            binding.llVitalValues.hide()
        }
    }

    /**
     * Restores black text on a transparent background, then sets text and accessibility
     * description from the view model. It also makes the heart background clickable so the history
     * tap in onClick works.
     */
    private fun updateCategoryLabel() {
        binding.tvBpGuidelinesLabel.apply {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.def_black
                )
            )
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        }
        binding.tvBpGuidelinesLabel.text =
            bloodPressureViewModel.categoryLabel(context)
        binding.tvBpGuidelinesLabel.contentDescription =
            bloodPressureViewModel.categoryDescription(context, true)

        binding.ivHeartBackground.isClickable = true
    }

    /**
     * Recolours the bars from the current values truncated to Int. The category label comes from
     * display(context), which is null when the fragment is detached; a null state clears the text
     * and skips the tint.
     */
    private fun updateCategoryText() {
        bloodPressureViewModel.currentPressure()?.let {
            updateBarColors(it.systolic.toInt(), it.diastolic.toInt())
        }
        val state = context?.let { bloodPressureViewModel.display(it) }
        binding.tvBpCategory.show()
        binding.tvBpCategory.text = state?.label
        binding.tvBpCategory.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                android.R.color.white
            )
        )
        state?.colorIndex?.let { applyCategoryColor(it.toInt()) }
    }

    /**
     * With a current pressure, this stores the current clock time rather than the reading's time;
     * without one, it reloads the stored date from the view model.
     */
    private fun updateMeasurementTime() {
        bloodPressureViewModel.let {
            if (it.currentPressure() != null) {
                lastMeasurementDate = Date()
                bloodPressureViewModel.setMeasurementDate(lastMeasurementDate)
            } else {
                lastMeasurementDate = bloodPressureViewModel.measurementDate()
            }
        }
    }

    /**
     * Returns early with no reading, so the bars keep whatever they showed before. The systolic
     * title gets a leading space that the diastolic title does not.
     */
    private fun updateBarColorsAndLabels() {
        val bp = bloodPressureViewModel.currentPressure() ?: return

        binding.vitalSystolic.apply {
            setTitle(" " + getString(R.string.def_systolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(bp.systolic.toString())
        }

        binding.vitalDiastolic.apply {
            setTitle(getString(R.string.def_diastolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(bp.diastolic.toString())
        }
    }


    /**
     * Fills the label, the vitals and the manual button first, then sets the warning icons. The BP
     * section is always shown and the no-BP message hidden, even when the current pressure is
     * null.
     */
    private fun bindReadingFlags() {
        updateLastReadingLabel()
        updateVitalsSection()
        updateManualButtonVisibility()
        val current = bloodPressureViewModel.currentPressure()
        if (current != null) {
            if (current.movementFlag == movementErrorValue) {
                binding.ivMovementError.show()
            } else {
                binding.ivMovementError.hide()
            }
            // The irregular-heartbeat icon stays hidden only when irregularFlag is not 1 and both
            // counters are at most 1. For example, irregularFlag 0 with countIrregularHeartBeat 2
            // shows it.
            if (current.irregularFlag != movementErrorValue && current.countIrregularHeartBeat <= 1L && current.ihbDetection <= 1L) {
                binding.ivBpIrregularHeartBeat.hide()
            } else {
                binding.ivBpIrregularHeartBeat.show()
            }
            // The cuff icon is shown only when both cuff keys are 0; either key being nonzero
            // hides it.
            if (current.cuffFlagKey.toInt() == 0 && current.cuffWrapDetectionFlagKey.toInt() == 0) {
                binding.ivBpCuffWrapError.show()
            } else {
                binding.ivBpCuffWrapError.hide()
            }
            if (current.isManual) {
                binding.tvBpManual.show()
            } else {
                binding.tvBpManual.hide()
            }
        } else {
            // With no reading, only the manual tag and the cuff icon are hidden; the movement and
            // irregular icons keep their previous visibility.
            binding.tvBpManual.hide()
            binding.ivBpCuffWrapError.hide()
        }
        binding.llBpSection.show()
        binding.actvNoBpMessage.hide()
    }

    private fun updateManualButtonVisibility() {
        // A null feature flag leaves the button's visibility unchanged.
        FeatureFlags.isManualReadingEnabled()?.let {
            if (it) {
                binding.tvBpAddManualReading.show()
            } else {
                binding.tvBpAddManualReading.hide()
            }
        }
    }

    /**
     * Formats the reading's timestamp in its own time zone using the view model's clock and unit
     * settings; with no reading it shows the empty placeholder.
     */
    private fun updateLastReadingLabel() {
        bloodPressureViewModel.currentPressure()?.let {
            lastMeasurementDate = Date(it.date)
            binding.tvLastReadingDate.text =
                DateUtils.formatDateTime(
                    it.date,
                    it.timeZone,
                    bloodPressureViewModel.is24Hour(),
                    bloodPressureViewModel.isMetric(),
                    bloodPressureViewModel.unitLabel()
                )
        } ?: run {
            binding.tvLastReadingDate.text = resources.getString(R.string.def_empty_value)
        }
    }

    private fun showInfoDialog(title: String, message: String, icon: Int) {
        homeActivity.showMessageDialog(
            title = title,
            message = message,
            isCancelable = true,
            bottomIcon = icon
        )
    }

    /**
     * Advances the tutorial only when the sensor is hidden and this fragment is visible.
     */
    override fun onResumeFragment() {
        if (isSensorHidden() && isHidden.not()) {
            refreshIfVisible(false)
        }
    }

    /**
     * Removes both receivers with the view, so a late broadcast cannot call refreshData on a
     * destroyed binding.
     */
    override fun onDestroyView() {
        unregisterVitalSyncReceiver()
        unregisterLatestReceiver()
        super.onDestroyView()
    }

    /**
     * Observers and listeners are set up before the receivers and the first refreshData, so the
     * data loaded here is bound through the same paths as later updates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        setupClickListeners()
        registerVitalSyncReceiver()
        registerLatestReceiver()
        observeHomeState()
        binding.tvLastReadingLabel.text = getString(R.string.def_last_reading) + ":"
        binding.rvNoReadings.tvNoReadingsLabel.setText(R.string.no_bp_ekg_readings_label)
        viewModel.setInitialized(true)
        (baseActivity as HomeActivity).setBpEkgVisible(true)
        setupFragment()
        refreshData()
        if (DashboardComponentFragment.isEnabled()) {
            refreshIfVisible(false)
        }
    }

    /**
     * tutorialDismissed is set to true by the overlay's onSkip; this observer closes the tooltip
     * and tells HomeActivity the tutorial is no longer running.
     */
    private fun observeViewModels() {
        observeBloodPressure()
        observeTutorialOverlay()
        viewModel.tutorialDismissed().observe(viewLifecycleOwner) {
            overlayTooltip?.dismiss()
            (baseActivity as HomeActivity).setTutorialInProgress(false)
        }
    }

    /**
     * Ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_bp_add_manual_reading -> {
                AnalyticsTracker.logEvent(
                    "DASHBOARD_BP_EKG_SCREEN",
                    "BP_ADD_MANUAL_READING_ACTION"
                )
                // Request code 124 makes an OK result call refreshData(true). Passing 0, 0 to
                // overridePendingTransition turns off the transition animation.
                val intent = Intent(homeActivity, AddBPReadingsActivity::class.java)
                intent.putExtra("requestCode", 124)
                resultLauncher.launch(intent)
                homeActivity.overridePendingTransition(0, 0)
            }

            R.id.iv_bp_irregular_heart_beat -> {
                showInfoDialog(
                    title = getString(R.string.bp_irregular_heartbeat),
                    message = getString(R.string.bp_irregular_heartbeat_message),
                    icon = R.drawable.ic_bp_irregular_heart_beat_highlight
                )
            }

            R.id.iv_movement_error -> {
                showInfoDialog(
                    title = getString(R.string.bp_movement_error),
                    message = getString(R.string.bp_movement_error_message),
                    icon = R.drawable.ic_bp_movement_highlight
                )
            }

            R.id.iv_bp_cuff_wrap_error -> {
                showInfoDialog(
                    title = getString(R.string.bp_cuff_indicator),
                    message = getString(R.string.bp_cuff_indicator_message),
                    icon = R.drawable.ic_bp_wrist_cuff
                )
            }

            R.id.tv_bp_category -> {
                openUnderstandReadings()
            }

            R.id.tv_bp_guidelines_label -> {
                openUnderstandReadings()
            }

            R.id.iv_heart_background -> {
                AnalyticsTracker.logEvent(
                    "DASHBOARD_BP_EKG_SCREEN",
                    "BLOOD_PRESSURE_EKG_HISTORY_TAP_FROM_DASHBOARD_ACTION"
                )
                // Request code 120 makes an OK result call refreshData(true).
                val intent = Intent(homeActivity, HistoryComponentBaseActivity::class.java)
                intent.putExtra("requestCode", 120)
                // Calling the object runs its invoke operator, which adds the history identifier
                // extra.
                HistoryIntentInitializer(intent)
                resultLauncher.launch(intent)
            }
        }
    }

    /**
     * Started with startActivity rather than the result launcher, so returning from it does not
     * refresh this screen.
     */
    private fun openUnderstandReadings() {
        homeActivity.prepareActivityLaunch()
        val intent = Intent(homeActivity, BPUnderstandReadingsActivity::class.java)
        homeActivity.startActivity(intent, null)
    }

    /**
     * SRC_IN keeps the background drawable's shape and replaces its colour with the category
     * colour.
     */
    private fun applyCategoryColor(categoryColor: Int) {
        binding.tvBpCategory.background.setColorFilter(
            ContextCompat.getColor(
                requireBaseActivity(),
                bloodPressureViewModel.categoryColor(categoryColor)
            ),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Both bars get the same pattern: the outer segments use barColor(..., true) and the middle
     * one uses barColor(..., false).
     */
    private fun updateBarColors(systolic: Int, diastolic: Int) {
        val transparent = ContextCompat.getColor(
            requireBaseActivity(),
            bloodPressureViewModel.barColor(systolic, diastolic, false)
        )
        val active = ContextCompat.getColor(
            requireBaseActivity(),
            bloodPressureViewModel.barColor(systolic, diastolic, true)
        )
        binding.vitalSystolic.setBarColors(active, transparent, active)
        binding.vitalDiastolic.setBarColors(active, transparent, active)
    }


    /**
     * Any blocking condition stops here: the dashboard fragment is missing (treated as hidden) or
     * hidden, this fragment is hidden, a sync is loading, or a tooltip is already up. Only when
     * none apply is the sensor flag recorded and the next tutorial step requested. The cast throws
     * if a fragment of another type holds that tag.
     */
    private fun refreshIfVisible(isSensorAvailable: Boolean) {
        val findFragmentByTag =
            (baseActivity as HomeActivity).supportFragmentManager.findFragmentByTag("com.elvodor.foresight.view.module.dashboard.DashboardFragment")

        val shouldHide = if (findFragmentByTag != null) {
            (findFragmentByTag as DashboardFragment).isHidden
        } else {
            true
        }
        if (overlayTooltip?.isShowing() == true || viewModel.isLoading() || isHidden || shouldHide) {
            return
        } else {
            viewModel.setSensorAvailable(isSensorAvailable)
            viewModel.loadNextTutorial()
        }
    }


    /**
     * Setup tutorial overlay
     */
    private fun setupTutorialOverlay() {
        (baseActivity as HomeActivity).setOnTutorialClick {
            // Tapping the tutorial entry logs the event, passes false to the same setter that
            // showTutorialOverlay calls with true, and asks for a step with the sensor flag set.
            AnalyticsTracker.logEvent(
                "DASHBOARD_BP_EKG_SCREEN",
                "TUTORIAL_OVERLAY_ACTION"
            )
            tutorialShown = true
            viewModel.setupTutorialOverlay(false)
            refreshIfVisible(true)
        }
    }

    /**
     * Observe tutorial overlay
     */
    private fun observeTutorialOverlay() {
        // Each emitted item goes through onTutorialItem, which either shows it or skips to the
        // next step.
        viewModel.tutorialOverlayItem().observe(viewLifecycleOwner) { selectedDetails ->
            onTutorialItem(selectedDetails)
        }
    }

    /**
     * Builds the overlay only while attached to an activity. The highlight margins and corner
     * radius are resource names resolved to dimension ids; a missing context passes null for them.
     */
    private fun showTutorialOverlay(
        details: TutorialOverlayDetailsItem,
        targetView: View
    ) {
        var builder: TutorialOverlay.Builder? = null
        activity?.let {
            viewModel.setupTutorialOverlay(true)
            // The EU message is used only when the guideline standard is "ESH" and the step
            // actually provides messageEU; otherwise the default message is used.
            val message = if (viewModel.guidelineStandard() ==
                "ESH" && details.messageEU != null
            ) {
                details.messageEU
            } else {
                details.message
            }

            val isLastStep = TutorialProgress.isLastStep(details)
            builder = TutorialOverlay.Builder(it)
                .setMessage(message.toStyledText())
                .setHighlightedView(targetView)
                .setMessageMarginStart(
                    context?.let { ctx ->
                        ResourceUtils.getResourceId(
                            ctx,
                            "dimen",
                            details.messageMarginStart
                        )
                    }
                )
                .setMessageMarginEnd(
                    context?.let { ctx ->
                        ResourceUtils.getResourceId(
                            ctx,
                            "dimen",
                            details.messageMarginEnd
                        )
                    }
                )
                .setHighlightedViewCornerRadius(
                    context?.let { ctx ->
                        ResourceUtils.getResourceId(
                            ctx, "dimen", details.highlightedViewCornerRadius
                        )
                    }
                )
                .setHighlightedViewPaddingHorizontal(R.dimen.margin_xsmall)
                .setHighlightedViewPaddingVertical(R.dimen.margin_xsmall)
                .setShowMessageOnTop(details.showMessageOnTop)
                .setLastStep(isLastStep)
                .setArrow(0, details.arrowGravity)
                .setListener(object : TutorialOverlay.TutorialOverlayListener {
                    override fun onSkip() {
                        // Ends the tutorial progress, then fires tutorialDismissed so the observer
                        // in observeViewModels closes the tooltip.
                        TutorialProgress.finish()
                        viewModel.setupTutorialOverlay(true)
                        viewModel.tutorialDismissed().value = true
                    }

                    override fun onNext() {
                        // Records this step as seen before loading the next one, so the same step
                        // is not returned again.
                        viewModel.markTutorialSeen(details)
                        viewModel.setupTutorialOverlay(false)
                        refreshHomeData()
                    }
                })

        }
        builder?.let {
            // Each side of the target view with no padding of its own gets a default highlight
            // padding: large on the start and end sides, medium on the top and bottom.
            if (targetView.paddingStart <= 0) {
                it.setHighlightedViewPaddingStart(R.dimen.padding_large)
            }

            if (targetView.paddingEnd <= 0) {
                it.setHighlightedViewPaddingEnd(R.dimen.padding_large)
            }

            if (targetView.paddingTop <= 0) {
                it.setHighlightedViewPaddingTop(R.dimen.padding_medium)
            }

            if (targetView.paddingBottom <= 0) {
                it.setHighlightedViewPaddingBottom(R.dimen.padding_medium)
            }
            if (details.autoCalculateMessageMarginEnd) {
                it.autoCalculateMessageMarginEnd()
            }

            overlayTooltip = it.build()
            // The overlay is shown only after scrolling finishes, so the highlighted view is on
            // screen when it appears.
            ScrollUtils.scrollToView(binding.bpScrollView, targetView) {
                if (overlayTooltip?.isShowing() == false) {
                    overlayTooltip?.show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fresh binding is inflated for each view; it is not attached to the container.
        bloodPressureViewModel = ViewModelProvider(this).get(BloodPressureViewModel::class.java)
        binding = FragmentBloodPressureEkgBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Unhiding attaches the observers and tutorial handler again and refreshes, passing the BLE
     * scan state. Hiding removes the tutorial, pressure and loading-state observers so a hidden
     * screen stops reacting. Also called directly for an OK result with request code 121.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (baseActivity as HomeActivity).setBpEkgVisible(hidden.not())

        if (hidden.not()) {
            observeBloodPressure()
            observeTutorialOverlay()
            setupTutorialOverlay()
            refreshIfVisible(false)
            refreshData(bloodPressureViewModel.isBleScanInProgress())
            observeHomeState()
        } else {
            removeViewModelObservers()
            bloodPressureViewModel.pressureLiveData().removeObservers(viewLifecycleOwner)
            (baseActivity as HomeActivity)
                .overflowViewModel()
                .loadingState()
                .removeObservers(viewLifecycleOwner)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not HomeActivity.
        homeActivity = context as HomeActivity
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // The isAdded check keeps the observers and binding untouched when the fragment is not
        // attached.
        if (isAdded) {
            observeBloodPressure()
            observeTutorialOverlay()
            refreshIfVisible(false)
            refreshData()
            (baseActivity as HomeActivity).setBpEkgVisible(true)
        }
    }


    override fun onFragmentActivityResult(
        requestCode: Int,
        fragmentResultCode: Int,
        data: Intent?
    ) {
        // Results other than RESULT_OK are ignored. Code 121 acts like becoming visible; codes 124
        // and 120 refresh with the scan flag set, which also lets the tutorial advance.
        if (fragmentResultCode == Activity.RESULT_OK) {
            when (requestCode) {
                121 -> {
                    onHiddenChanged(false)
                }
                124,
                120 -> {
                    refreshData(true)
                }
            }
        }
    }

    /**
     * Mode 1 shows the EKG graph and the pressure; mode 2 shows only the pressure and hides the
     * graph; any other mode shows the graph with empty vitals bars and the no-BP message. In modes
     * 1 and 2, noReadingFlag true stores null as the current pressure.
     */
    private fun refreshData(bleScanInProgress: Boolean = false) {
        when (viewModel.currentMode()) {
            1 -> {
                binding.llEkgGraphView.llGraphEkg.show()
                val latestRecording = viewModel.latestRecording()
                if (latestRecording != null) {
                    showGraphSection()
                    setupRecordingView(latestRecording, binding)
                    bloodPressureViewModel.setCurrentPressure(if (noReadingFlag) null else viewModel.bloodPressureFor())
                    updateMeasurementTime()
                    bindReadingFlags()
                    binding.tvBpGuidelinesLabel.show()
                } else {
                    showNoReadings()
                }
                // Runs after bindReadingFlags, so the recording's time replaces the pressure date
                // in tvLastReadingDate whenever the recording has a time and a non-blank zone.
                updateRecordingTime()

            }
            2 -> {
                bloodPressureViewModel.setCurrentPressure(if (noReadingFlag) null else viewModel.bloodPressureFor())
                showGraphSection()
                updateMeasurementTime()
                bindReadingFlags()
                binding.llEkgGraphView.llGraphEkg.hide()
                binding.tvBpGuidelinesLabel.show()
                updateManualLastReading()
            }
            else -> {
                binding.llEkgGraphView.llGraphEkg.show()
                binding.actvNoBpMessage.show()
                binding.tvBpManual.hide()
                binding.tvBpCategory.hide()
                binding.tvBpGuidelinesLabel.hide()
                initVitalsBars()
                val recording = viewModel.latestRecording()
                if (recording != null) {
                    showGraphSection()
                    setupRecordingView(recording, binding)
                } else {
                    showNoReadings()
                }
                updateRecordingTime()
            }
        }
        setDataLoaded(true)
        // With the default false argument, refreshData never starts a tutorial step itself; only
        // callers passing true do.
        if (DashboardComponentFragment.isEnabled() && bleScanInProgress) {
            refreshIfVisible(false)
        }
    }

    private fun showGraphSection() {
        binding.rvNoReadings.rlLayoutNoReadingEkgBp.hide()
        binding.bpScrollView.show()
    }

    /**
     * The elvis fallback runs whenever the chain yields null: no recording, no recordedAt, or no
     * timeZone. A null zone therefore hides the row that was just shown. A blank zone leaves the
     * date text unchanged, and a non-numeric zone makes toLong throw NumberFormatException.
     */
    private fun updateRecordingTime() {
        viewModel.latestRecording()?.let { recording ->
            recording.recordedAt?.let { time ->
                binding.rlLastReading.show()

                recording.timeZone?.let {
                    if (it.isBlank().not()) {
                        binding.tvLastReadingDate.text =
                            DateUtils.formatDateTime(
                                time.toLong(),
                                it.toLong(),
                                isEkgAvailable(),
                                isBpEkgAvailable(),
                                isEkgRecordingEnabled()
                            )

                    }
                }
            }
        } ?: run {
            binding.rlLastReading.hide()
        }
    }

    /**
     * Uses the pressure reading for the current noReadingFlag with the view model's format
     * settings; with no reading, the last-reading row is hidden.
     */
    private fun updateManualLastReading() {
        val latest = viewModel.bloodPressureFor(noReadingFlag)
        if (latest != null) {
            binding.rlLastReading.show()
            binding.tvLastReadingDate.text =
                DateUtils.formatDateTime(
                    latest.date,
                    latest.timeZone,
                    bloodPressureViewModel.is24Hour(),
                    bloodPressureViewModel.isMetric(),
                    bloodPressureViewModel.unitLabel()
                )
        } else {
            binding.rlLastReading.hide()
        }
    }

    /**
     * Resolves the step's view name to an id inside this fragment. A step whose view is missing or
     * not visible is skipped by requesting the next one. Nothing happens while the view model
     * reports an active overlay.
     */
    private fun onTutorialItem(details: TutorialOverlayDetailsItem) {
        homeActivity.setTutorialInProgress(true)
        val view = ResourceUtils
            .getResourceId(requireContext(), "id", details.viewResourceName)
            ?.let { id ->
                ViewFinderUtils.findView(this, id.toInt())
            }

        if (!viewModel.isTutorialOverlayActive()) {
            if (view != null && view.visibility == View.VISIBLE) {
                showTutorialOverlay(details, view)
            } else {
                viewModel.loadNextTutorial()
            }
        }
    }

    private fun onWatchRecordingClick(view: View) {
        openVideoListing()
    }

    private fun onQuickTipsClick(view: View) {
        openQuickTips()
    }

    /**
     * Called from the overlay's onNext to move on to the following step.
     */
    private fun refreshHomeData() {
        viewModel.loadNextTutorial()
    }

}
