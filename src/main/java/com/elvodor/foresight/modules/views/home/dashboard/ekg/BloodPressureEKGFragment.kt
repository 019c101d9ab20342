/*
 * Drives a dashboard card that shows the latest blood pressure reading and EKG recording side by
 * side. refreshState picks a layout from baseEKGViewModel's status, copies its blood pressure into
 * bloodPressureViewModel, and then updateBpFlags fills the reading text, values, averages,
 * category and warning icons. A local broadcast receiver, registered in onViewCreated and removed
 * in onDestroyView, calls refreshState again after vital sign syncs. Tutorial tooltips run as a
 * loop: refreshDashboard loads and requests a tutorial, the tutorial feed observer anchors a
 * TooltipView to a named view, and dismissing it requests the next one. HomeActivity sync
 * callbacks toggle the view model's syncing flag, which refreshDashboard checks before it starts
 * tutorials.
 */
package com.elvodor.foresight.modules.views.home.dashboard.ekg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.region.RegionConfigManager
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.formatMessageText
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.scrollTo
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddBPReadingsActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPUnderstandReadingsActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsActivity
import com.elvodor.omronconnect.R
import java.util.Date

/**
 * baseEKGViewModel comes from BaseEKGFragment and supplies the status, recording and blood
 * pressure. The single onClick handles every view that setupClickListeners wires with `this`.
 */
class BloodPressureEKGFragment : BaseEKGFragment(), View.OnClickListener {

    /**
     * Created in onCreateView and scoped to this fragment. Most update methods read the reading
     * from it, so refreshState or the observer must call setBloodPressure before updateBpFlags
     * runs.
     */
    private lateinit var bloodPressureViewModel: BloodPressureViewModel
    /**
     * Both averages are filled by updateAverageText from bpSummary, and 0 means no average is
     * known. updateLastReadingStatus compares against averageSystolic, so updateBpSection runs
     * updateAverageText before it.
     */
    private var averageDiastolic = 0
    private var averageSystolic = 0
    private lateinit var homeActivity: HomeActivity
    /**
     * Set to the current time by updateDateFromViewModel when a reading exists, or to the
     * reading's own date by updateLastReadingText.
     */
    private var lastReadingDate: Date? = null
    /**
     * The tooltip that is currently built. While it is visible, refreshDashboard will not start
     * another tutorial.
     */
    private var tooltip:TooltipView? = null
    private var tutorialOpened = false
    /**
     * Value that movementFlag and irregularFlag must equal for their warning icons to show.
     */
    private val flagOn = 1L

    /**
     * Handles each VITAL_SYNC_ACTION broadcast by deciding whether the card must be rebuilt with
     * refreshState.
     */
    private val vitalSyncReceiverInstance: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            baseEKGViewModel.getStatus()
            // Reads the extra only when it is present. A missing extra counts as false.
            val fromInitialUserDownload = intent.takeIf {
                it.hasExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER")
            }?.getBooleanExtra("EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER", false) ?: false

            // With a recording held, an initial user download always refreshes. Otherwise the card
            // refreshes only when the latest recording's uuid differs from the held one. For
            // example, held "a" and latest "b" refreshes, and a null latest also refreshes because
            // null differs from "a".
            baseEKGViewModel.getRecording()?.let { ekgRecord ->
                if (fromInitialUserDownload) {
                    refreshState()
                } else {
                    val latest = baseEKGViewModel.getLatestRecording()
                    if (latest?.uuid != ekgRecord.uuid) refreshState()
                }
            }
            // This check is independent of the recording check, so one broadcast can run
            // refreshState twice.
            if (baseEKGViewModel.getBloodPressure() != null) refreshState()
        }
    }
    /**
     * Nullable so that unregisterVitalReceiver can clear it and a second unregister does nothing.
     * registerVitalReceiver puts the same instance back.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = vitalSyncReceiverInstance

    companion object {
        fun newInstance() = BloodPressureEKGFragment()
    }

    /**
     * Updates the Last Reading row with latest BP.
     */
    private fun updateLastReadingRow() {
        // Uses baseEKGViewModel's reading, but the formatting flags come from
        // bloodPressureViewModel. Only the status-2 branch of refreshState calls this method.
        val bp = baseEKGViewModel.getBloodPressure()
        if (bp != null) {
            val date = bp.date
            val lastReadingLayout = requireView().findViewById<RelativeLayout>(R.id.rl_last_reading)
            lastReadingLayout.show()
            view?.findViewById<AppCompatTextView>(R.id.tv_last_reading_value)?.apply {
                bloodPressureViewModel.let {
                    text = ForesightDateUtils.formatDateTimeWithPattern(
                        date,
                        bp.timeZone,
                        it.isMeasurementDisplayEnabled,
                        it.isSynced,
                        it.isAdvancedMode
                    )
                }
            }
        } else {
            val lastReadingLayout = requireView().findViewById<RelativeLayout>(R.id.rl_last_reading)
            lastReadingLayout.hide()
        }
    }

    /**
     * Updates the "Recorded At" label with the EKG recording time, if present.
     */
    private fun updateRecordedAtLabel() {
        // The recording's recordedAt and timeZone are strings parsed with toLong, so a non-numeric
        // value throws NumberFormatException. With no recording or no recordedAt, the row is
        // hidden.
        val ekgRecord = baseEKGViewModel.getRecording()
        ekgRecord?.recordedAt?.let { recordedAt ->
            val lastReadingLayout = view?.findViewById<RelativeLayout>(R.id.rl_last_reading)
            lastReadingLayout?.show()
            // A null timeZone makes this let yield null, so the elvis run below also executes and
            // hides the row. A blank timeZone leaves the row shown with its previous text.
            ekgRecord.timeZone?.let { timeZone ->
                if (!timeZone.isBlank()) {
                    view?.findViewById<AppCompatTextView>(R.id.tv_last_reading_value)?.text =
                        ForesightDateUtils.formatDateTimeWithPattern(
                            recordedAt.toLong(),
                            timeZone.toLong(),
                            isKaiEnabled(),
                            isEkgAvailable(),
                            isReadingFlagged()
                        )
                }
            }
        } ?: run {
            val lastReadingLayout = view?.findViewById<RelativeLayout>(R.id.rl_last_reading)
            lastReadingLayout?.hide()
        }
    }

    /**
     * Resets BP value views to default/placeholder state.
     */
    private fun resetBpValueViews() {
        // Used in the fallback status. It puts placeholder text in both value views and paints all
        // three text parts in def_black.
        val defaultColor = ContextCompat.getColor(requireBaseActivity(), R.color.def_black)
        view?.findViewById<BPValueView>(R.id.bp_value_view_systolic)?.apply {
            setTitle(getString(R.string.def_systolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(getString(R.string.def_empty_value))
            setTextColors(defaultColor, defaultColor, defaultColor)
        }
        view?.findViewById<BPValueView>(R.id.bp_value_view_diastolic)?.apply {
            setTitle(getString(R.string.def_diastolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(getString(R.string.def_empty_value))
            setTextColors(defaultColor, defaultColor, defaultColor)
        }
    }

    /**
     * Updates the text for last BP reading.
     */
    private fun updateLastReadingText() {
        // Reads bloodPressureViewModel, records the reading date in lastReadingDate, and shows the
        // placeholder text when there is no reading.
        bloodPressureViewModel.getBloodPressure()?.let { bp ->
            lastReadingDate = Date(bp.date)
            view?.findViewById<AppCompatTextView>(R.id.tv_last_reading_value)?.text =
                ForesightDateUtils.formatDateTimeWithPattern(
                    bp.date,
                    bp.timeZone,
                    bloodPressureViewModel.isMeasurementDisplayEnabled,
                    bloodPressureViewModel.isSynced,
                    bloodPressureViewModel.isAdvancedMode
                )
        } ?: run {
            view?.findViewById<AppCompatTextView>(R.id.tv_last_reading_value)?.text =
                resources.getString(R.string.def_empty_value)
        }
    }

    /**
     * Sets up all click listeners and custom tap behaviors in the view.
     */
    private fun setupClickListeners() {
        // requireView throws unless the view exists, so this method can only run from
        // onViewCreated onward.
        requireView().findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.iv_movement_error).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tv_bp_add_manual_reading).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.iv_avg_logic_hint).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tv_bp_category).setOnClickListener(this)

        view?.findViewById<AppCompatTextView>(R.id.actv_how_to_record_ekg)?.paintFlags =
            Paint.UNDERLINE_TEXT_FLAG

        view?.findViewById<AppCompatTextView>(R.id.actv_how_to_record_ekg)?.setOnClickListener {
            openVideoListing()
        }

        // Does the same thing as btn_start, but only this link sends an analytics event.
        requireView().findViewById<AppCompatTextView>(R.id.actv_record_bp_and_ekg).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "DASHBOARD_BP_EKG_SCREEN",
                "RECORD_NEW_EKG_ACTION"
            )
            startRecordingFlow()
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_start).setOnClickListener {
            startRecordingFlow()
        }

        view?.findViewById<View>(R.id.ll_ekg_graph_view)?.setOnClickListener {
            AnalyticsTracker.trackScreenAction("DASHBOARD_BP_EKG_SCREEN", "SHOW_FULL_EKG_GRAPH_VIEW_ACTION")
            // Writes the category color from bloodPressureViewModel into the held record's
            // evaluationResult before attaching the record. The details screen therefore receives
            // the updated color, and the held object is changed too.
            baseEKGViewModel.getRecording()?.let { ekgRecord ->
                val intent = Intent(homeActivity, EKGReadingDetailsActivity::class.java)
                ekgRecord.evaluationResult?.resultColor =
                    bloodPressureViewModel.getEkgCategory(ekgRecord)
                intent.putExtra("EXTRA_EKG_RECORDING", ekgRecord)
                homeActivity.startActivity(intent, null)
            }
        }
        setupTutorialHandler()
    }

    /**
     * Updates reading status based on comparison to the average.
     */
    private fun updateLastReadingStatus() {
        // Compares only the systolic value with averageSystolic. For example, 130 against an
        // average of 120 gives "above". When the average is 0, any positive systolic reads as
        // above. With no reading, the bold part is empty.
        val value = bloodPressureViewModel.getBloodPressure()?.let {
            when {
                it.systolic > averageSystolic -> resources.getString(R.string.bp_above_average)
                it.systolic < averageSystolic -> resources.getString(R.string.bp_below_average)
                else -> resources.getString(R.string.bp_at_average)
            }
        } ?: ""
        view?.findViewById<AppCompatTextView>(R.id.tv_last_reading_status)?.text =
            SpannableStringBuilder().apply {
                append("${getString(R.string.bp_your_last_reading)} ")
                bold {
                    append(value)
                }
            }
    }

    /**
     * Binds HomeActivity callbacks that update the syncing state and the tooltip.
     */
    private fun bindHomeActivityCallbacks() {
        // The sync-finished callback clears the syncing flag and re-shows the current tooltip. If
        // there is none, it calls refreshDashboard, which can start tutorials now that syncing is
        // false. The sync-dialog callback sets syncing and hides the tooltip, which blocks new
        // tutorials.
        val homeActivity = activityAs as HomeActivity
        homeActivity.setSyncCallback {
            baseEKGViewModel.setSyncing(false)
            homeActivity.currentTooltip()?.show() ?: run {
                refreshDashboard()
            }
        }
        homeActivity.setSyncDialogCallback {
            baseEKGViewModel.setSyncing(true)
            homeActivity.currentTooltip()?.hide()
        }
        homeActivity.setMedicationCallback {
            baseEKGViewModel.setSyncing(false)
            homeActivity.currentTooltip()?.show()
        }
    }

    /**
     * Sets the help/tutorial click handler for HomeActivity.
     */
    private fun setupTutorialHandler() {
        (activityAs as HomeActivity).helpClickListener = {
            AnalyticsTracker.trackScreenAction("DASHBOARD_BP_EKG_SCREEN", "TUTORIAL_OVERLAY_ACTION")
            tutorialOpened = true
            refreshDashboard(isForcedRefresh = true)
        }
    }

    /**
     * Updates the values in the BP value views.
     */
    private fun updateBpValueViews() {
        // Returns without touching the views when there is no reading. The systolic title gets a
        // leading space and the diastolic title does not.
        val bp = bloodPressureViewModel.getBloodPressure() ?: return
        requireView().findViewById<BPValueView>(R.id.bp_value_view_systolic).apply {
            setTitle(" ${getString(R.string.def_systolic)}")
            setUnit(getString(R.string.def_mm_hg))
            setValue(bp.systolic.toString())
        }
        requireView().findViewById<BPValueView>(R.id.bp_value_view_diastolic).apply {
            setTitle(getString(R.string.def_diastolic))
            setUnit(getString(R.string.def_mm_hg))
            setValue(bp.diastolic.toString())
        }
    }

    /**
     * Display empty state views when no BP readings exist.
     */
    private fun showNoReadings() {
        // The reverse of showBpContent: it shows the empty-state view and hides the scroll
        // content.
        view?.findViewById<View>(R.id.rv_no_readings)?.show()
        view?.findViewById<NestedScrollView>(R.id.bp_scroll_view)?.hide()
    }

    /**
     * Applies colors, labels, and UI styles for BP guidelines section.
     */
    private fun applyGuidelinesStyle() {
        // Sets the guidelines label to black text on a transparent background with text from the
        // view model. It also reveals the average and status rows and hides the two views whose
        // ids end in disable.
        view?.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label)?.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.def_black)
        )

        view?.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label)
            ?.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))

        view?.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label)?.text =
            bloodPressureViewModel.getGuidelinesLabel(context)

        view?.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia_text)?.show()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_reading_status)?.show()
        view?.findViewById<View>(R.id.view_avg_disable)?.hide()
        view?.findViewById<View>(R.id.view_last_reading_status_disable)?.hide()
    }

    /**
     * Unregisters BroadcastReceiver when the view is destroyed.
     */
    private fun unregisterVitalReceiver() {
        // Sets the field to null afterwards, so the receiver is never unregistered twice.
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        vitalSyncReceiver = null
    }

    /**
     * Updates the blood pressure category for the last reading.
     */
    private fun updateBpCategory() {
        // Colors the value views first, then shows the category text in white. The label
        // background is tinted only when the guideline details carry a bpType.
        bloodPressureViewModel.getBloodPressure()?.let {
            updateBpColors(it.systolic.toInt(), it.diastolic.toInt())
        }
        val bpCategoryItem = context?.let { bloodPressureViewModel.getGuidelineDetails(it) }
        view?.findViewById<AppCompatTextView>(R.id.tv_bp_category)?.apply {
            show()
            text = bpCategoryItem?.bpCategory
            setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
        }
        bpCategoryItem?.bpType?.let {
            tintCategoryBackground(it.toInt())
        }
    }

    /**
     * Updates the visibility of "Add Manual Reading" button based on app settings.
     */
    private fun updateManualReadingVisibility() {
        // The setting is nullable. A null value leaves the manual reading link's current
        // visibility unchanged.
        val bloodPreAdded = RegionConfigManager.getBloodPressureAdded()
        bloodPreAdded?.let { isBPEnabled ->
            val tvBpAddManualReading = view?.findViewById<AppCompatTextView>(R.id.tv_bp_add_manual_reading)
            if (isBPEnabled) {
                tvBpAddManualReading?.show()
            } else {
                tvBpAddManualReading?.hide()
            }
        }
    }

    /**
     * Updates UI icons for flagged BP measurement (irregular heartbeat, movement, cuff)
     * and shows "manual" flag for manual readings.
     */
    private fun updateBpFlags() {
        // Fills the text, the section and the manual link first, then sets the icons. Everything
        // reads bloodPressureViewModel's reading.
        updateLastReadingText()
        updateBpSection()
        updateManualReadingVisibility()

        bloodPressureViewModel.getBloodPressure()?.let { bp ->
            if (bp.movementFlag == flagOn) {
                view?.findViewById<AppCompatImageView>(R.id.iv_movement_error)?.show()
            } else {
                view?.findViewById<AppCompatImageView>(R.id.iv_movement_error)?.hide()
            }

            // The irregular heartbeat icon shows when the flag is on or either count is above 1.
            // For example, countIrregularHeartBeat 1 with ihbDetection 0 and the flag off keeps it
            // hidden.
            if (bp.irregularFlag == flagOn || bp.countIrregularHeartBeat > 1 || bp.ihbDetection > 1) {
                view?.findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat)?.show()
            } else {
                view?.findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat)?.hide()
            }

            // The cuff icon shows only when both cuff keys are 0. Any nonzero key hides it.
            if (bp.cuffFlagKey.toInt() == 0 && bp.cuffWrapDetectionFlagKey.toInt() == 0) {
                requireView().findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).show()
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).hide()
            }

            if (bp.isManual) {
                view?.findViewById<AppCompatTextView>(R.id.tv_bp_manual)?.show()
            } else {
                view?.findViewById<AppCompatTextView>(R.id.tv_bp_manual)?.hide()
            }

            view?.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.ll_avg_reading)?.show()
        } ?: run {
            // With no reading, only the manual label and cuff icon are hidden. The movement and
            // irregular icons keep whatever visibility they had.
            view?.findViewById<AppCompatTextView>(R.id.tv_bp_manual)?.hide()
            requireView().findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).hide()
        }
        // Runs whether or not a reading exists: the section is shown and the no-BP message is
        // hidden.
        view?.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.ll_bp_section)?.show()
        view?.findViewById<AppCompatTextView>(R.id.actv_no_bp_message)?.hide()
    }

    /**
     * Updates the background color of the BP category label based on type.
     */
    private fun tintCategoryBackground(bpType: Int) {
        // Maps bpType to a color resource through the view model. SRC_IN keeps the background
        // drawable's shape and replaces its color. This requires the label to have a background.
        requireView().findViewById<AppCompatTextView>(R.id.tv_bp_category).apply {
            val bpColor = bloodPressureViewModel.getGuidelineCategoryColor(bpType)
            val bgColor = ContextCompat.getColor(requireBaseActivity(), bpColor)
            background.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Registers receiver for vital sign sync broadcasts to refresh UI when BP data updates.
     */
    private fun registerVitalReceiver() {
        // Puts the instance back because unregisterVitalReceiver set the field to null, so a
        // recreated view registers again.
        vitalSyncReceiver = vitalSyncReceiverInstance
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * Updates the visible UI state depending on EKG recording/BP results and user data.
     */
    private fun refreshState() {
        // Status 1 shows the graph and, when a recording exists, the reading as well. Status 2
        // shows only the reading with the graph hidden. Any other value shows the graph with
        // placeholder values. Every branch except 2 ends by showing the recording time in the last
        // reading row.
        when (baseEKGViewModel.getStatus()) {
            1 -> {
                view?.findViewById<View>(R.id.ll_ekg_graph_view)?.show()
                baseEKGViewModel.getRecording()?.let {
                    showBpContent()
                    showRecording(it)
                    // Copies the reading before updateDateFromViewModel and updateBpFlags because
                    // both read bloodPressureViewModel.
                    bloodPressureViewModel.setBloodPressure(baseEKGViewModel.getBloodPressure())
                    updateDateFromViewModel()
                    updateBpFlags()
                } ?: run {
                    showNoReadings()
                }
                updateRecordedAtLabel()
            }

            2 -> {
                // Show BP content (hide no reading layout)
                bloodPressureViewModel.setBloodPressure(baseEKGViewModel.getBloodPressure())
                showBpContent()
                updateDateFromViewModel()
                updateBpFlags()
                // Hide the EKG graph view
                view?.findViewById<View>(R.id.ll_ekg_graph_view)?.hide()
                // Replaces the row text with the reading time from baseEKGViewModel and hides the
                // row when there is none.
                updateLastReadingRow()
            }

            else -> {
                view?.findViewById<View>(R.id.ll_ekg_graph_view)?.show()

                // Show no BP message and hide BP averages
                view?.findViewById<AppCompatTextView>(R.id.actv_no_bp_message)?.show()
                view?.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.ll_avg_reading)?.hide()
                view?.findViewById<AppCompatTextView>(R.id.tv_bp_manual)?.hide()

                // Hide bp category related components
                view?.findViewById<AppCompatTextView>(R.id.tv_bp_category)?.hide()
                view?.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label)?.hide()

                // Reset BP values to placeholders
                resetBpValueViews()

                // The EKG recording alone decides whether content or the empty state is shown
                // here.
                baseEKGViewModel.getRecording()?.let {
                    showBpContent()
                    showRecording(it)
                } ?: run {
                    showNoReadings()
                }
                updateRecordedAtLabel()

            }
        }

        // Every refresh marks the tutorial as shown. Tutorials are requested again only when the
        // dashboard reports that a refresh is needed.
        baseEKGViewModel.setTutorialShown(true)
        if (DashboardComponentFragment.isRefreshNeeded()) refreshDashboard()
    }

    /**
     * Show all BP specific views
     */
    private fun showBpContent() {
        view?.findViewById<View>(R.id.rv_no_readings)?.hide()

        view?.findViewById<NestedScrollView>(R.id.bp_scroll_view)
            ?.show()
    }

    /**
     * Sets the last reading date based on available data.
     */
    private fun updateDateFromViewModel() {
        // With a reading, stores the current time, not the reading's time, in both the field and
        // the view model. Without one, the field takes the date the view model kept earlier.
        if (bloodPressureViewModel.getBloodPressure() != null) {
            lastReadingDate = Date()
            bloodPressureViewModel.setDate(lastReadingDate)
        } else {
            lastReadingDate = bloodPressureViewModel.getDate()
        }
    }

    /**
     * Observes ViewModel for latest blood pressure and tutorial notifications.
     */
    private fun observeViewModel() {
        bloodPressureViewModel.apply {
            // Observed with viewLifecycleOwner, so the observer is removed when the view is
            // destroyed. The recording time label is applied after either branch, which overrides
            // the reading time.
            latestBloodPressure.observe(this@BloodPressureEKGFragment.viewLifecycleOwner) { bloodPressure ->
                bloodPressure?.let {
                    setBloodPressure(bloodPressure)
                    requireView().findViewById<AppCompatTextView>(R.id.tv_bp_category).show()
                    requireView().findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label).show()
                    updateDateFromViewModel()
                    updateBpFlags()
                } ?: run {
                    (requireView().findViewById<TextView>(R.id.tv_last_reading_status)).text =
                        getString(R.string.bp_last_reading_unavailable)
                    requireView().findViewById<AppCompatTextView>(R.id.tv_bp_manual).hide()
                    requireView().findViewById<AppCompatTextView>(R.id.tv_bp_category).hide()
                }
                updateRecordedAtLabel()
            }
        }
        baseEKGViewModel.getTutorialFeed().observe(viewLifecycleOwner) { tutorialListItem ->
            homeActivity.setTutorialVisible(true)
            // The tutorial item names its anchor view by resource name. A name that does not
            // resolve gives a null id and therefore no anchor.
            val anchorViewId = requireContext().getIdentifierFromResourceName(
                "id",
                tutorialListItem.viewResourceName
            )

            val anchorView = anchorViewId?.let { findViewConsideringActivity(it) }
            // While an overlay is showing, new feed items are ignored. If the anchor is missing or
            // not visible, the item is skipped by requesting the next tutorial.
            if (!baseEKGViewModel.isOverlayVisible()) {
                if (anchorView != null && anchorView.visibility == View.VISIBLE) {
                    showTutorialOverlay(tutorialListItem, anchorView)
                } else {
                    baseEKGViewModel.showTutorial() // Fallback to next tutorial
                }
            }
        }

        // Any completion event hides the tooltip and tells HomeActivity the tutorial is over.
        baseEKGViewModel.getTutorialDone().observe(viewLifecycleOwner) {
            tooltip?.hide()
            (activityAs as HomeActivity).setTutorialVisible(false)
        }
    }

    /**
     * Shows the BP section when a blood pressure reading is available, otherwise hides the vital values.
     */
    private fun updateBpSection() {
        // Sets EKG mode on each call. With a reading, updateAverageText must stay ahead of
        // updateLastReadingStatus and updateBpCategory, because those use the averages and the
        // colors.
        bloodPressureViewModel.setEkgMode(true)
        bloodPressureViewModel.getBloodPressure()?.let {
            view?.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.ll_vital_values)?.show()
            applyGuidelinesStyle()
            updateBpValueViews()
            updateAverageText()
            updateLastReadingStatus()
            updateBpCategory()
        } ?: run {
            view?.findViewById<androidx.appcompat.widget.LinearLayoutCompat>(R.id.ll_vital_values)?.hide()
        }
    }

    /**
     * Displays the average systolic/diastolic values.
     */
    private fun updateAverageText() {
        val pressure = bloodPressureViewModel.bpSummary
        // The averages are overwritten only when the summary fields are non-null, so values from
        // an earlier summary remain otherwise.
        pressure?.diastolic?.let { averageDiastolic = it.toInt() }
        pressure?.systolic?.let { averageSystolic = it.toInt() }
        // Either average being 0 blanks both. For example, systolic 125 with diastolic 0 shows
        // placeholders for both values.
        if (averageDiastolic == 0 || averageSystolic == 0) {
            val systolicText = getString(R.string.def_empty_value)
            val diastolicText = getString(R.string.def_empty_value)
            requireView().findViewById<AppCompatTextView>(R.id.tv_average_sys_dia_text).text =
                context?.let { bloodPressureViewModel.buildAverageText(systolicText, diastolicText, it) }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_average_sys_dia_text).text =
                context?.let { bloodPressureViewModel.buildAverageText(averageSystolic.toString(), averageDiastolic.toString(), it) }

            // Update the averages
            bloodPressureViewModel.setAverateText(
                averageSystolic,
                averageDiastolic,
                requireView().findViewById<AppCompatTextView>(R.id.tv_average_sys_dia_text).text.toString(),
                requireView().findViewById(R.id.tv_average_sys_dia_text)
            )
        }
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Guards against calls that arrive before the fragment is attached, since the refresh
        // needs the activity and the view.
        if (isAdded) {
            refreshDashboard()
            refreshState()
            (activityAs as HomeActivity).updateHelpButton(true)
        }
    }

    override fun refreshContent() {
        // Refreshes tutorials only while this fragment is actually on screen.
        if (isVisible && isHidden.not()) {
            refreshDashboard()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not HomeActivity. Many methods use
        // homeActivity, so it must be set here first.
        homeActivity = context as HomeActivity
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_bp_add_manual_reading -> {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_BP_EKG_SCREEN",
                    "BP_ADD_MANUAL_READING_ACTION"
                )
                val bpIntent = Intent(homeActivity, AddBPReadingsActivity::class.java)
                homeActivity.startActivity(bpIntent, null)
                // Passing 0 for both animations opens the manual entry screen without a
                // transition.
                homeActivity.overridePendingTransition(0, 0)
            }

            R.id.iv_bp_irregular_heart_beat -> {
                val title = getString(R.string.bp_irregular_heartbeat)
                val body = getString(R.string.bp_irregular_heartbeat_message)
                showBpInfoDialog(title, body, 2131231555)
            }

            R.id.iv_movement_error -> {
                val title = getString(R.string.bp_movement_error)
                val body = getString(R.string.bp_movement_error_message)
                showBpInfoDialog(title, body, 2131231411)
            }

            R.id.iv_bp_cuff_wrap_error -> {
                val title = getString(R.string.bp_cuff_indicator)
                val body = getString(R.string.bp_cuff_indicator_message)
                // The cuff dialog takes its icon from a named drawable. The other two dialogs pass
                // fixed integer ids.
                showBpInfoDialog(title, body, R.drawable.ic_bp_wrist_cuff)
            }
            R.id.iv_avg_logic_hint -> {
                homeActivity.showFullScreenDialog(
                    title = getString(R.string.bp_average_label),
                    message = getString(R.string.tutorial_overlay_bp_average),
                )
            }

            R.id.tv_bp_category -> {
                val bpIntent = Intent(homeActivity, BPUnderstandReadingsActivity::class.java)
                homeActivity.startActivity(bpIntent, null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created before inflation so the observers and click handlers set up in onViewCreated can
        // use it. A fragment-scoped provider keeps it across configuration changes.
        bloodPressureViewModel = ViewModelProvider(this)[BloodPressureViewModel::class.java]
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(requireContext())
            .inflate(
                R.layout.fragment_blood_pressure_ekg,
                container,
                false
            )
    }

    override fun onDestroyView() {
        // Removes the receiver together with the view, so later broadcasts do not call
        // refreshState on views that no longer exist.
        unregisterVitalReceiver()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activityAs as HomeActivity).updateHelpButton(!hidden)
        // On becoming visible, the help handler is reclaimed for this fragment before tutorials
        // and state are refreshed.
        if (!hidden) {
            setupTutorialHandler()
            refreshDashboard()
            refreshState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume rebuilds the card from the current view model state.
        refreshState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers and listeners are attached after super so that the view and viewLifecycleOwner
        // exist.
        super.onViewCreated(view, savedInstanceState)
        // Observe blood pressure live data
        observeViewModel()
        // Setup all button & UI click listeners
        setupClickListeners()
        // Register receiver
        registerVitalReceiver()
        // Setup HomeActivity callbacks
        bindHomeActivityCallbacks()
        // Set the last reading label text
        requireView().findViewById<AppCompatTextView>(R.id.tv_last_reading_label).text =
            getString(R.string.def_last_reading) + ":"
        // Setup the message header for no readings
        requireView().findViewById<AppCompatTextView>(R.id.tv_no_ekg_bp_readings).setText(R.string.no_bp_ekg_readings_label)
        // Marks the tutorial as shown when the view is created. refreshState does the same on
        // every refresh.
        baseEKGViewModel.setTutorialShown(true)
        bindHomeActivityCallbacks()
        (activityAs as HomeActivity).updateHelpButton(true)
        homeActivity.setBottomNavigationVisible(true)

    }

    /**
     * Sets color for systolic/diastolic based on readings.
     */
    private fun updateBpColors(systolic: Int, diastolic: Int) {
        // The boolean picks the systolic or the diastolic color. Both value views receive the same
        // triple of systolic, diastolic and systolic colors.
        val systolicColor = ContextCompat.getColor(requireBaseActivity(), bloodPressureViewModel.getBpColor(systolic, diastolic, true))
        val diastolicColor = ContextCompat.getColor(requireBaseActivity(), bloodPressureViewModel.getBpColor(systolic, diastolic, false))
        requireView().findViewById<BPValueView>(R.id.bp_value_view_systolic).setTextColors(systolicColor, diastolicColor, systolicColor)
        requireView().findViewById<BPValueView>(R.id.bp_value_view_diastolic).setTextColors(systolicColor, diastolicColor, systolicColor)
    }

    /**
     * Shows a dialog with BP warning/error info when an icon is tapped.
     */
    private fun showBpInfoDialog(title: String?, message: String, iconResId: Int) {
        homeActivity.showFullScreenDialog(
            title = title,
            message = message,
            iconResId = iconResId,
        )
    }

    /**
     * Loads and shows the next tutorial when no tooltip is visible, no sync is running
     * and both this fragment and the dashboard are shown.
     */
    private fun refreshDashboard(isForcedRefresh: Boolean = false) {
        // Finds the dashboard by its class-name tag. If the dashboard is missing, it is treated as
        // hidden, so no tutorial starts.
        val dashFragment = (activityAs as HomeActivity).supportFragmentManager
            .findFragmentByTag("com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment")
        val dashboardIsHidden = dashFragment?.let { (it as DashboardFragment).isHidden } ?: true

        // Tutorials start only when no tooltip is visible, no sync is running, and both this
        // fragment and the dashboard are shown.
        if (tooltip?.isVisible() != true && baseEKGViewModel.isSyncing().not() && isHidden.not()
            && dashboardIsHidden.not()
        ) {
            baseEKGViewModel.loadTutorials(isForcedRefresh)
            baseEKGViewModel.showTutorial()
        }
    }

    /**
     * Builds a tooltip for the tutorial item anchored to the given view and scrolls to it.
     */
    private fun showTutorialOverlay(item: TutorialOverlayDetailsItem, anchorView: View) {
        // The builder stays null when the fragment has no activity, and then nothing is shown or
        // scrolled.
        var builder: TooltipView.Builder? = null
        activity?.let { activity ->
            baseEKGViewModel.setOverlayVisible(true)
            val message =
                if (baseEKGViewModel.getScreenName() == "ESH" && item.messageEU != null) {
                    item.messageEU
                } else {
                    item.message
                }

            builder = TooltipView.Builder(activity).apply {
                message(formatMessageText(message))
                anchor(anchorView)
                // The margin dimens are resolved from resource names in the item. The result is
                // null when the context is gone or the name does not resolve.
                marginStart(
                    this@BloodPressureEKGFragment.context?.getIdentifierFromResourceName(
                        "dimen",
                        item.messageMarginStart
                    )
                )
                marginEnd(
                    this@BloodPressureEKGFragment.context?.getIdentifierFromResourceName(
                        "dimen",
                        item.messageMarginEnd
                    )
                )
                arrowGravity(
                    item.arrowGravity
                )
                marginTop(R.dimen.margin_small)
                marginBottom(R.dimen.margin_small)
                showOnTop(item.showMessageOnTop)
                gravities(
                    0,
                    item.arrowGravity
                )
                // Dismissal finishes the item, clears the overlay flag, and asks for the next
                // tutorial, which reaches the feed observer again.
                dismissListener(object : TooltipView.DismissListener {
                    override fun onDismiss() {
                        baseEKGViewModel.dismissTutorial(item)
                        baseEKGViewModel.setOverlayVisible(false)
                        showNextTutorial()
                    }
                })
            }
        }
        // Each padding that the anchor lacks gets a default value, so the tooltip highlight keeps
        // some space around the view.
        if (anchorView.paddingStart <= 0) builder?.viewPaddingStart(R.dimen.padding_large)
        if (anchorView.paddingEnd <= 0) builder?.viewPaddingEnd(R.dimen.padding_large)
        if (anchorView.paddingTop <= 0) builder?.viewPaddingTop(R.dimen.padding_medium)
        if (anchorView.paddingBottom <= 0) builder?.viewPaddingBottom(R.dimen.padding_medium)
        if (item.isFlipArrowHorizontal == true) {
            builder?.flipArrowHorizontal(true)
        }
        builder?.let {
            tooltip = it.build()
            // The tooltip is shown only after the scroll view has moved the anchor into view.
            requireView().findViewById<NestedScrollView>(R.id.bp_scroll_view).scrollTo(anchorView) {
                tooltip?.show()
            }
        }
    }

    private fun showNextTutorial() {
        baseEKGViewModel.showTutorial()
    }
}
