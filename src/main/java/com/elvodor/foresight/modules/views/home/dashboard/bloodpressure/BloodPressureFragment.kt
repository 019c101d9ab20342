/*
 * Drives the blood pressure card on the home dashboard: it shows the latest reading, its warning
 * icons, the averages, the morning and evening reading slots and the tutorial tooltips.
 * BloodPressureViewModel holds the reading, and each LiveData emission goes through
 * onBloodPressureObtained to updateReadingIndicators, which reads the model back through
 * getBloodPressure and toggles every view. Local broadcasts, HomeActivity callbacks and onResume
 * all trigger reloads, which feed back into the same observers. Tooltips, the insight banner and
 * HomeActivity's notification banner are arbitrated by tryShowOverlay and observeInsightData, so
 * that only one is on screen at a time. onAttach must set homeActivity before onCreateView runs,
 * because the observers, receivers and callbacks all use it.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.databinding.BloodPressureBinding

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.bloodpressure.TruReadBloodPressure
import com.elvodor.foresight.global.notification.NotificationState
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.AddNotesConstant.AddNotesType
import com.elvodor.foresight.global.utils.extensions.applyBoldSubstring
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.invisible
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.scrollTo
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.truread.BPTruReadDialogFragment
import com.elvodor.foresight.modules.views.insights.preferences.InsightReadPreferences
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import com.elvodor.omronconnect.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.text.DateFormat
import java.util.Date

class BloodPressureFragment : DashboardComponentFragment(), AddNotesFragment.NotesListener, View.OnClickListener {

    /**
     * The device flags are compared against this value, so a movement or irregular-beat flag
     * counts as set only when it equals exactly 1.
     */
    private val flagValue = 1L
    private lateinit var fragmentView: View
    private lateinit var bloodPressureViewModel: BloodPressureViewModel

    fun getViewModel(): BloodPressureViewModel = bloodPressureViewModel

    /**
     * Cached averages used to compare the latest reading. They are filled by onAverageLoaded from
     * the summary and by the averageData observer. A value of 0 means not loaded yet, and
     * onAverageLoaded then shows placeholders.
     */
    private var averageSystolic = 0
    private var averageDiastolic = 0
    private lateinit var homeActivity: HomeActivity
    /**
     * The tooltip most recently built by this fragment. While it is visible, tryShowOverlay and
     * observeInsightData back off, so that tooltips and banners never stack.
     */
    private var currentOverlay: TooltipView? = null
    /**
     * Set true when the user taps the help button and reset by updateMorningEveningOverlay. It is
     * forwarded to showTutorialOverlay so the ViewModel knows whether the tutorial was asked for
     * by the user.
     */
    private var overlayPending: Boolean = false

    /**
     * Kept in step with the ViewModel's stored date by refreshLastReadingDate.
     */
    private var lastReadingDate: Date? = null

    /**
     * Registered only when the migrated-user banner has already been shown (see onCreateView).
     * When it fires, it re-attaches the insight observer.
     */
    private var insightReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            observeInsightData()
        }
    }

    /**
     * Registered for BP_AVERAGE_SYNC_ACTION by setupNotificationBanner. It refetches the averages
     * when online and redraws the morning and evening slots.
     */
    private var averageSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadAverageData()
            updateMorningEveningReadings()
        }
    }

    /**
     * Registered for VITAL_SYNC_ACTION in onViewCreated. It asks the ViewModel to reload, so a
     * fresh reading reaches the latestBloodPressure observer, and it redraws the reading slots
     * straight away.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bloodPressureViewModel.reloadData()
            updateMorningEveningReadings()
        }
    }

    // region  onCreateView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The ViewModel is scoped to this fragment, so it outlives view recreation while the
        // fragment stays alive. The data binding and every helper below share this one instance.
        bloodPressureViewModel = ViewModelProvider(this).get(BloodPressureViewModel::class.java)
        val binding: BloodPressureBinding = DataBindingUtil.inflate<BloodPressureBinding>(
            inflater,
            R.layout.fragment_blood_pressure,
            container,
            false
        )
        // Without a lifecycle owner, the LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        binding.setViewModel(bloodPressureViewModel)

        // This has to be assigned before observeViewModel and bindClickListeners, since both look
        // views up through fragmentView.
        fragmentView = binding.root

        // The observers use viewLifecycleOwner, so they are not delivered until the view is
        // started. Because of this, the requireView calls in the handlers don't run before
        // onCreateView has returned.
        observeViewModel()

        bindClickListeners()

        // Users who have seen the migration banner get insights pushed by broadcast. Everyone else
        // triggers a direct load, which observeInsightData picks up.
        if (UserPreferences(requireBaseActivity()).isMigratedUserBannerShown()) {
            registerInsightReceiver()
        } else {
            observeInsightBanner()
        }
        return fragmentView
    }
    // endregion

    // region  onViewCreated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and removed in onDestroyView, so the receiver only lives while the view
        // exists.
        registerVitalSyncReceiver()
        // Both branches end in setupNotificationBanner, because hideReadingsViews calls it too.
        // Manual-entry mode additionally hides the category, guideline and average views.
        if (bloodPressureViewModel.isManualEntry()) {
            hideReadingsViews()
        } else {
            setupNotificationBanner()
        }
        // Callbacks are registered on the host so that syncs, medication events and queued actions
        // started by HomeActivity can reach this card.
        registerHomeActivityListeners()
        setupHomeCallbackTwo()
        setupHomeCallbackOne()

        // This placeholder label stays until loadLatestReadingValue overwrites the same view with
        // a formatted date or the empty-value text.
        val headerText = getString(R.string.def_last_reading) + ":"
        val headerTextView = requireView().findViewById<AppCompatTextView>(R.id.tv_last_reading_value)
        headerTextView.text = headerText
    }
    // endregion

    // region  onResume
    override fun onResume() {
        super.onResume()
        // The reading and the slot counts are refreshed on every resume, so data changed on
        // another screen, such as a manual entry, appears on return.
        bloodPressureViewModel.reloadData()
        updateMorningEveningReadings()
    }
    // endregion

    // region  onClick
    override fun onClick(v: View?) {
        // Each branch logs an analytics action first. The icon taps then open an info dialog
        // through showInfoDialog, and the other branches launch screens or dialogs.
        when (v?.id) {
            R.id.tv_bp_add_manual_reading -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "BP_ADD_MANUAL_READING_ACTION"
                )
                // Passing 0 and 0 to overridePendingTransition suppresses the transition animation
                // for the add-reading screen.
                with(homeActivity) {
                    launchActivity<AddBPReadingsActivity>()
                    overridePendingTransition(0, 0)
                }
            }

            R.id.iv_bp_irregular_heart_beat -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_BP_HEART_ACTION"
                )
                val title = getString(R.string.bp_irregular_heartbeat)
                val desc = getString(R.string.bp_irregular_heartbeat_message)

                showInfoDialog(title, desc, 2131231555)
            }
            R.id.iv_movement_error -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_BP_MOVEMENT_ERROR_ACTION"
                )

                val title = getString(R.string.bp_movement_error)
                val desc = getString(R.string.bp_movement_error_message)

                showInfoDialog(title, desc, 2131231411)
            }
            R.id.iv_bp_heart_zone_error -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_BP_HEART_ZONE_ERROR_ACTION"
                )

                val title = getString(R.string.bp_heart_zone_error_title)
                val desc = getString(R.string.bp_heart_zone_error_message)

                showInfoDialog(title, desc, R.drawable.ic_heart_zone_error)
            }
            R.id.iv_bp_afib_indicator -> {

                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_BP_AFIB_INDICATOR_ACTION"
                )

                val title = getString(R.string.bp_afib_Indicator)
                val desc = getString(R.string.bp_afib_indicator_message)

                showInfoDialog(title, desc, R.drawable.ic_bp_afib_indicator)
            }
            R.id.iv_bp_cuff_wrap_error -> {

                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_BP_WRIST_CUFF_ERROR_ACTION"
                )

                val title = getString(R.string.bp_cuff_indicator)
                val desc = getString(R.string.bp_cuff_indicator_message)

                showInfoDialog(title, desc, R.drawable.ic_bp_wrist_cuff)
            }
            R.id.iv_bp_note -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_BP_ADD_NOTE_POP_UP_ACTION"
                )

                // The reading may be null, and the dialog then opens with empty notes. The text
                // the user saves comes back through onNotesAdded, because this fragment is passed
                // in as the listener.
                val reading = bloodPressureViewModel.getBloodPressure()
                AddNotesFragment.newInstance(
                    this, reading?.notes ?: "",
                    AddNotesType.ADD_NOTES_TYPE_BP
                )
                    .show(childFragmentManager, "")
            }
            // This shows the explanation of how the average is computed, reusing the tutorial
            // overlay text.
            R.id.iv_avg_logic_hint -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "BP_HINT_BUTTON_ACTION"
                )
                homeActivity.showCustomDialog(
                    title = getString(R.string.bp_average_label),
                    message = getString(R.string.tutorial_overlay_bp_average),
                    showCloseButton = true
                )
            }
            // When there is no reading, updateReadingViews makes this view non-clickable, so this
            // branch only runs while a category is displayed.
            R.id.tv_bp_category -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "BP_DASHBOARD_LATEST_READING_SCREEN",
                    "DASHBOARD_UNDERSTANDING_YOUR_READINGS_ACTION"
                )
                with(homeActivity) {
                    launchActivity<BPUnderstandReadingsActivity>()
                }
            }
        }
    }
    // endregion

    // region  refreshContent
    override fun refreshContent() {
        // needsUpdate is set by onBloodPressureObtained. Refreshes before the first reading, or
        // while the card is hidden, don't attempt a tooltip.
        if (!needsUpdate || isHidden) return
        tryShowOverlay()
    }
    // endregion

    // region  onBecomeVisible
    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Returns before touching the host if the fragment is no longer attached.
        if (!isAdded) return
        (getHostActivity() as HomeActivity).updateHelpButton(true)
        // This re-binds the host's help button to this card's tutorial every time the card becomes
        // visible, then tries a tooltip and reloads insights.
        showTutorialOverlay()
        tryShowOverlay()
        observeInsightBanner()
    }
    // endregion

    // region  onHiddenChanged
    override fun onHiddenChanged(hidden: Boolean) {
        // The help button is shown only while this card is visible. Becoming visible repeats the
        // same setup as onBecomeVisible.
        super.onHiddenChanged(hidden)
        (getHostActivity() as HomeActivity).updateHelpButton(!hidden)
        if (!hidden) {
            showTutorialOverlay()
            tryShowOverlay()
            observeInsightBanner()
        }
    }
    // endregion

    // region  onAttach
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is hosted by any activity other than HomeActivity. Most
        // of this class depends on the reference it stores.
        homeActivity = context as HomeActivity
    }
    // endregion

    override fun onDestroy() {

        (getHostActivity() as HomeActivity).apply {
            // Clears the three host callbacks set in registerHomeActivityListeners, so the host
            // stops calling into a destroyed fragment.
            setSyncDialogCallback(null)
            setSyncCallback(null)
            setMedicationCallback(null)
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Unregisters every receiver registered during view setup. LocalBroadcastManager ignores a
        // receiver that was never registered, which covers the case where the insight receiver was
        // skipped in onCreateView.
        insightReceiver?.let {
            LocalBroadcastManager.getInstance(
                requireBaseActivity()
            ).unregisterReceiver(it)
        }
        bloodPressureViewModel.latestBloodPressure.removeObservers(viewLifecycleOwner)
        vitalSyncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        averageSyncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        super.onDestroyView()
    }

    override fun onPause() {
        // Marks the host banner as not shown when the card pauses.
        homeActivity.notificationBannerView.setBannerShown(false)
        super.onPause()
    }

    private fun onBloodPressureObtained(bloodPressure: BloodPressure?) {
        // The reading must be stored before anything else, because refreshLastReadingDate and
        // updateReadingIndicators both read it back from the ViewModel rather than from the
        // parameter.
        bloodPressureViewModel.setBloodPressure(bloodPressure)
        refreshLastReadingDate()
        updateReadingIndicators()
        // This arms refreshContent. A tooltip is attempted right away only when the dashboard
        // reports that a refresh is pending.
        needsUpdate = true
        if (DashboardComponentFragment.isRefreshNeeded()) {
            tryShowOverlay()
        }
    }

    private fun onTutorialOverlayEvent(overlay: TutorialOverlayDetailsItem?) {
        // Tells the host an insight refresh is under way while the tooltip is resolved.
        // onTutorialVisibilityChanged clears it again.
        homeActivity.onInsightRefresh(true)
        val context = requireContext()
        // Turns the overlay's view name into a resource id. A null event would throw here because
        // of the non-null assertion.
        val resId = context.getIdentifierFromResourceName(
            "id",
            overlay!!.viewResourceName
        )
        // The lookup also searches the activity, so an overlay can point at a view outside this
        // fragment, such as the help button.
        val targetView = resId?.let { findViewConsideringActivity(it) }
        // A tooltip is anchored only to a view that is actually visible. Otherwise control goes
        // straight back to showTutorialOverlay, carrying the pending flag.
        if (targetView != null && targetView.visibility == View.VISIBLE) {
            showTutorialTip(overlay, targetView)
        } else {
            bloodPressureViewModel.showTutorialOverlay(overlayPending)
        }
    }

    private fun onTutorialVisibilityChanged(isVisible: Boolean) {
        // Any open tooltip is closed first. Then either the migration banner or, when a premium
        // insight prompt is due, the insight banner is shown. The insight banner is marked with
        // type 0 and recorded as read.
        currentOverlay?.dismiss()
        if (UserPreferences(homeActivity).isMigratedUserBannerShown()) {
            homeActivity.showMigrationBanner()

        } else if (bloodPressureViewModel.isPremiumInsightPromptNeeded(homeActivity.insightsViewModel)) {
            homeActivity.updateInsightBanner()
            homeActivity.notificationBannerView.type = 0
            bloodPressureViewModel.openNotifications()
            InsightReadPreferences(homeActivity).setInsightRead(true)
        }
        // Ends the refresh state set in onTutorialOverlayEvent.
        homeActivity.onInsightRefresh(false)
        if (!isHidden) {
            // The morning and evening tooltip follows only while the card is visible. The emitted
            // visibility flag decides whether it may be shown again.
            updateMorningEveningOverlay(isVisible)
        }
    }

    private fun onNotificationBannerDismiss(bannerType: Int) {
        // Type 0 is the value this fragment assigns when it shows the insight banner. Only
        // dismissing that banner hands over to the morning and evening tooltip and clears the
        // dismissed flag, so tryShowOverlay can run again.
        if (bannerType == 0 && !this.isHidden) {
            updateMorningEveningOverlay()
            bloodPressureViewModel.setTutorialDismissed(false)
        }
    }

    private fun onOverlayDismissed() {
        // Both tooltip dismiss listeners end here. The insight observer is re-attached, and the
        // ViewModel is asked for the next tutorial step.
        observeInsightData()
        bloodPressureViewModel.showTutorialOverlay(overlayPending)
    }

    private fun registerHomeActivityListeners() {
        (getHostActivity() as HomeActivity).apply {
            // A data sync reloads the reading, which reaches the UI through the
            // latestBloodPressure observer.
            setSyncCallback {
                bloodPressureViewModel.reloadData()
                updateMorningEveningReadings()
            }
            // When a sync dialog finishes, only the averages are refetched.
            setSyncDialogCallback {
                loadAverageData()
                updateMorningEveningReadings()
            }
            // A medication event asks for the tutorial without the pending flag.
            setMedicationCallback {
                bloodPressureViewModel.showTutorialOverlay(false)
            }
        }
    }

    private fun setupHomeCallbackOne() {
        val homeActivity = getHostActivity() as HomeActivity
        // The host runs this queued action later. The insight banner is shown only when an update
        // is armed, the card is visible, the migration banner has not been shown and a premium
        // prompt is due.
        homeActivity.setPendingAction {
            if (needsUpdate && !isHidden &&
                !UserPreferences(homeActivity).isMigratedUserBannerShown() &&
                bloodPressureViewModel.isPremiumInsightPromptNeeded(homeActivity.insightsViewModel)
            ) {
                homeActivity.updateInsightBanner()
                homeActivity.notificationBannerView.type = 0
                InsightReadPreferences(homeActivity).setInsightRead(true)
                bloodPressureViewModel.openNotifications()
            }
        }
    }

    private fun setupHomeCallbackTwo() {
        val homeActivity = getHostActivity() as HomeActivity
        homeActivity.setInsightCallback {
            // Insight updates from the host are applied only while the fragment is resumed, so a
            // backgrounded card ignores them.
            if (isResumed) {
                observeInsightData()
            }
        }
    }

    private fun registerInsightReceiver() {
        insightReceiver?.let {
            // Insight events arrive on the "insight_broadcast_receiver" action.
            LocalBroadcastManager.getInstance(requireBaseActivity()).registerReceiver(
                it,
                IntentFilter("insight_broadcast_receiver")
            )
        }
    }

    private fun hideReadingsViews() {
        // Manual-entry mode has no category, guidelines, averages or status line, so those views
        // are hidden. The banner and average setup still runs.
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_add_manual_reading).hide()
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).hide()
        fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_bp_category).hide()
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label).hide()
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).hide()
        fragmentView.findViewById<LinearLayout>(R.id.ll_reading_status).hide()
        setupNotificationBanner()
    }

    private fun showTutorialOverlay() {
        val homeActivity = getHostActivity() as HomeActivity
        // Despite its name, this shows nothing by itself. It binds the host's help button, and a
        // tap sets overlayPending and forces tryShowOverlay with an update.
        homeActivity.setHelpClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "TUTORIAL_OVERLAY_ACTION"
            )
            overlayPending = true
            tryShowOverlay(true)
        }
    }

    private fun bindClickListeners() {
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat)
            .setOnClickListener(this)
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_movement_error).setOnClickListener(this)
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_heart_zone_error)
            .setOnClickListener(this)
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_afib_indicator).setOnClickListener(this)
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).setOnClickListener(this)
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_note).setOnClickListener(this)
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_add_manual_reading).setOnClickListener(this)
        fragmentView.findViewById<AppCompatImageView>(R.id.iv_avg_logic_hint).setOnClickListener(this)
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).setOnClickListener(this)

        // The help listener is first bound here, at view creation, and re-bound whenever the card
        // becomes visible again.
        showTutorialOverlay()
    }

    private fun populateBpValueViews() {
        val bloodPressureItem = bloodPressureViewModel.getBloodPressure()
        // Does nothing when there is no reading. updateReadingViews then shows the no-readings
        // state instead.
        bloodPressureItem?.let { item ->
            // systolic
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_systolic)
                .setTitle(" " + getString(R.string.def_systolic))
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_systolic)
                .setUnit(getString(R.string.def_mm_hg))
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_systolic)
                .setValue(item.systolic.toString())

            // diastolic
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_diastolic)
                .setTitle(getString(R.string.def_diastolic))
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_diastolic)
                .setUnit(getString(R.string.def_mm_hg))
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_diastolic)
                .setValue(item.diastolic.toString())

            // pulse
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse)
                .setTitle(getString(R.string.def_pulse))
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse)
                .setUnit(getString(R.string.def_pulse_unit))
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse)
                .setValue(item.pulse.toString())
        }
    }

    private fun observeViewModel() {
        // Every new reading goes through onBloodPressureObtained, which stores it and redraws the
        // card.
        bloodPressureViewModel.latestBloodPressure.observe(viewLifecycleOwner, Observer<BloodPressure> {
            onBloodPressureObtained(it)
        })
        // The manager is started after the observer is attached, so the first reading it produces
        // finds an observer waiting.
        bloodPressureViewModel.initBpManager(false)
        observeInsightData()

        // Tutorial steps from the ViewModel are resolved to an anchor view here.
        bloodPressureViewModel.getTutorialOverlayEvent().observe(viewLifecycleOwner, Observer<TutorialOverlayDetailsItem?> {
            onTutorialOverlayEvent(it)
        })
        bloodPressureViewModel.getTutorialVisible().observe(viewLifecycleOwner, Observer<Boolean?> {
            // The non-null assertion means a null visibility emission would throw.
            onTutorialVisibilityChanged(it!!)
        })
    }

    private fun refreshLastReadingDate() {
        val bp = bloodPressureViewModel.getBloodPressure()
        // When a reading exists, the stored date is stamped with the current time rather than the
        // reading's own date. Without a reading, the previously stored date is restored.
        if (bp != null) {
            lastReadingDate = Date()
            bloodPressureViewModel.setDate(lastReadingDate)
        } else {
            lastReadingDate = bloodPressureViewModel.getDate()
        }
    }

    private fun updateReadingIndicators() {
        // The section is shown unconditionally. The redraws below then choose between the reading
        // layout and the empty-state layout.
        requireView().findViewById<LinearLayout>(R.id.ll_bp_section).show()

        loadLatestReadingValue()

        updateReadingViews()

        updateManualReadingButton()

        val bpData = bloodPressureViewModel.getBloodPressure()

        // Show or hide notes indicator based on notes availability
        if (bpData != null) {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_note).show()
            if (!(bpData.notes?.isNotEmpty() == true)) {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_note).setColorFilter(
                    ContextCompat.getColor(
                        fragmentView.context,
                        R.color.bp_tint_color
                    ), PorterDuff.Mode.MULTIPLY
                )
            } else {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_note).setColorFilter(
                    ContextCompat.getColor(
                        fragmentView.context,
                        R.color.bp_note_available_tint_color
                    ), PorterDuff.Mode.MULTIPLY
                )
            }
        } else {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_note).hide()
        }

        // Movement error indicator
        if (bpData != null) {
            // e.g. a movementFlag of 1 shows the icon, while 0 or 2 hides it.
            if (bpData.movementFlag == flagValue) {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_movement_error).show()
            } else {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_movement_error).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_movement_error).hide()
        }

        // Irregular heartbeat indicator
        if (bpData != null) {
            // The icon shows when the irregular flag equals 1 or either counter exceeds 1. e.g.
            // with the flag at 0, a count of 2 shows it, but a count of 1 and a detection of 1
            // leave it hidden.
            if (bpData.irregularFlag == flagValue || bpData.countIrregularHeartBeat > 1L || bpData.ihbDetection > 1L) {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat).show()
            } else {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_irregular_heart_beat).hide()
        }

        // Manual entry indicator
        if (bpData != null) {
            // The manual badge is shown only for a manual reading, and only when the card is not
            // itself in manual-entry mode.
            if (bpData.isManual) {
                if (!bloodPressureViewModel.isManualEntry()) {
                    fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_manual).show()
                } else {
                    fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_manual).hide()
                }
            } else {
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_manual).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_manual).hide()
        }

        // Heart zone error indicator (combines both flags)
        if (bpData != null) {
            // e.g. a positioningIndicator of 1 with a positionDetection of 0 hides the icon. An
            // indicator of 2, or any detection above 0, shows it.
            if (bpData.positioningIndicator.toInt() > 1 || bpData.positionDetection > 0L) {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_heart_zone_error).show()
            } else {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_heart_zone_error).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_heart_zone_error).hide()
        }

        // Wrist/cuff indicator (combines cuff flags)
        if (bpData != null) {
            if (bpData.cuffFlagKey.toInt() == 0 && bpData.cuffWrapDetectionFlagKey.toInt() == 0) {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).show()
            } else {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_cuff_wrap_error).hide()
        }

        // AFIB indicator (independent)
        if (bpData != null) {
            // Any positive detection value shows the AFib icon, independently of the other flags.
            if (bpData.atrialFibrillationDetectionFlagKey > 0L) {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_afib_indicator).show()
            } else {
                fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_afib_indicator).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatImageView>(R.id.iv_bp_afib_indicator).hide()
        }
    }

    private fun updateLastReadingStatus() {
        // Last reading status
        val bpData = bloodPressureViewModel.getBloodPressure()

        val message: String
        if (bpData != null) {
            // Only systolic is compared with the cached average. e.g. 130 against 125 gives the
            // above-average text. Before the averages load, averageSystolic is 0, so any positive
            // systolic reads as above average.
            message = when {
                bpData.systolic > averageSystolic -> resources.getString(R.string.bp_above_average)
                bpData.systolic < averageSystolic -> resources.getString(R.string.bp_below_average)
                else -> resources.getString(R.string.bp_at_average)
            }
        } else {
            message = ""
        }

        val lastReadingStatus =
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_last_reading_status)
        val builder = SpannableStringBuilder()
            .append(
                getString(R.string.bp_your_last_reading) + " ")
        // Only the status phrase after the prefix is bolded. With an empty message, the span is
        // zero-length and nothing is bold.
        val boldStart = builder.length
        builder.append(message)
        builder.setSpan(
            StyleSpan(Typeface.BOLD), boldStart,
            builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        lastReadingStatus.text = builder
    }

    private fun updateManualReadingButton() {
        val bloodPressureAdded = RegionConfigManager.instance.getBloodPressureAdded()

        // A null config value returns early and leaves the button's current visibility unchanged.
        if (bloodPressureAdded == null) return

        if (bloodPressureAdded && !bloodPressureViewModel.isManualEntry()) {
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_add_manual_reading).show()
        } else {
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_add_manual_reading).hide()
        }
    }

    private fun registerAverageSyncReceiver() {
        averageSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it, IntentFilter("BP_AVERAGE_SYNC_ACTION"))
        }
    }

    private fun registerVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * Shows "available insight" notification banner
     */
    private fun observeInsightBanner() {
        // Insights are loaded only while none have been received yet. The result arrives through
        // insightData, which observeInsightData watches.
        if (!NotificationState.isInsightReceived()) {
            val insightsViewModel = homeActivity.insightsViewModel
            insightsViewModel.loadInsights(viewLifecycleOwner)
        }
    }

    private fun loadAverageData() {
        // Offline, nothing is requested, and the averageData observer keeps whatever it showed
        // last.
        if (homeActivity.isNetworkAvailable()) {
            bloodPressureViewModel.observeData(this)
        }
    }

    private fun observeInsightData() {
        // Any earlier observer is removed first, so the many callers do not stack duplicate
        // observers. The fragment's own lifecycle is used, not the view's.
        homeActivity.insightsViewModel.insightData.removeObservers(this@BloodPressureFragment)
        homeActivity.insightsViewModel.insightData.observe(this@BloodPressureFragment, Observer { insightData ->
            if (insightData != null) {
                homeActivity.onInsightDataReceived(insightData)
                val readStatus = insightData.readStatus
                if (!UserPreferences(requireBaseActivity()).isMigratedUserBannerShown() && !readStatus &&
                    bloodPressureViewModel.isPremiumInsightPromptNeeded(homeActivity.insightsViewModel)
                ) {
                    // Returning here while a tooltip is open also skips the postValue(null) below.
                    // The insight therefore stays pending and is handled on a later call.
                    if (currentOverlay?.isVisible() == true) return@Observer
                    if (homeActivity.activeTooltip?.isVisible() == true) return@Observer
                    homeActivity.updateInsightBanner()
                    homeActivity.notificationBannerView.type = 0
                    InsightReadPreferences(homeActivity).setInsightRead(true)
                    currentOverlay?.dismiss()
                }
                // Posting null consumes the event. The null then reaches this observer and is
                // skipped by the null check.
                homeActivity.insightsViewModel.insightData.postValue(null)
                // Runs for every non-null insight, including ones that did not trigger the banner.
                bloodPressureViewModel.openNotifications()
            }
        })
    }

    private fun observeAverages() {
        loadAverageData()
        // Each new daily average is written to the text view, and the text is read back so that
        // spans can be laid over it.
        bloodPressureViewModel.averageData.observe(viewLifecycleOwner, Observer {
            val primaryColor = ContextCompat.getColor(requireBaseActivity(), R.color.def_primary)
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia)
                .text = bloodPressureViewModel.buildAverageText(
                it.dailySysAverage.toString(),
                it.dailyDiaAverage.toString(),
                fragmentView.context
            )
            val data = fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).text
            val systolicString = getString(R.string.bp_average_sys)
            val spannable = SpannableString(data)

            // change color of systolic value
            val delimiterStart = data.indexOf("|")
            spannable.setSpan(
                ForegroundColorSpan(primaryColor),
                systolicString.length - 1 + 1,
                delimiterStart,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // change color of diastolic value
            val diastolicValueStart = data.indexOf(it.dailyDiaAverage.toString())
            spannable.setSpan(
                ForegroundColorSpan(primaryColor),
                diastolicValueStart,
                data.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).text = spannable
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).setTextColor(
                primaryColor
            )

            // Show average views
            requireView().findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).show()
            requireView().findViewById<LinearLayout>(R.id.ll_reading_status).show()

            // Replaces the cached systolic average, so the status line below compares against the
            // latest daily figure.
            averageSystolic = it.dailySysAverage.toInt()

            updateLastReadingStatus()
        })
    }

    private fun updateReadingViews() {

        // Marks the readings as displayed in the ViewModel before the views are toggled.
        bloodPressureViewModel.setReadingsShown(true)
        val bloodPressureItem = bloodPressureViewModel.getBloodPressure()
        // With a reading, the value layout and indicators are enabled and every disable overlay is
        // hidden. Without one, the reverse is done and the no-readings message is shown.
        if (bloodPressureItem != null) {
            fragmentView.findViewById<LinearLayout>(R.id.ll_msg_text_container).hide()
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse).show()
            fragmentView.findViewById<RelativeLayout>(R.id.rl_bp_reading_container).show()
            fragmentView.findViewById<View>(R.id.view_last_reading_disable).hide()
            fragmentView.findViewById<View>(R.id.view_note_disable).hide()
            fragmentView.findViewById<View>(R.id.view_heart_beat_disable).hide()
            fragmentView.findViewById<View>(R.id.view_error_disable).hide()
            fragmentView.findViewById<View>(R.id.view_bp_heart_zone_error_disable).hide()
            fragmentView.findViewById<View>(R.id.view_bp_afib_indicator_disabled).hide()
            fragmentView.findViewById<View>(R.id.view_bp_cuff_guide_disable).hide()
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).show()

            updateGuidelinesVisibility(true)

            // populate values to bp value views
            populateBpValueViews()

            // Averages and the status line belong to device readings only. Manual-entry mode hides
            // them.
            if (!bloodPressureViewModel.isManualEntry()) {
                onAverageLoaded()
                updateLastReadingStatus()
            }

            // Only show morning evening container if complete
            if (bloodPressureViewModel.hasCompleteData) {
                if (bloodPressureViewModel.isSelectedDateToday) {
                    fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_morning_evening_container).show()
                } else {
                    fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_morning_evening_container).hide()
                }
            } else {
                fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_morning_evening_container).hide()
            }

            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).isClickable = true
            updateCategoryDisplay(true, fragmentView.context)

            // The TruRead row appears only when the reading carries individual TruRead
            // measurements.
            if (bloodPressureItem.truRead.isNullOrEmpty().not()) {
                showTruRead(bloodPressureItem)
            } else {
                fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_tru_read).hide()
            }

            // Nocturnal reading label
            if (bloodPressureViewModel.isStandardMeasurement()) {
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_nocturnal_reading_label).show()
                fragmentView.findViewById<RelativeLayout>(R.id.rl_heart_container)
                    .background =
                    ContextCompat.getDrawable(requireActivity(), 2131231091)
            } else {
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_nocturnal_reading_label).hide()
                fragmentView.findViewById<RelativeLayout>(R.id.rl_heart_container)
                    .background = ContextCompat.getDrawable(
                    requireActivity(),
                    2131231092
                )
            }

            // Afib mode label
            if (bloodPressureViewModel.isEditable) {
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_afib_mode_label).show()
            } else {
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_afib_mode_label).hide()
            }

        } else {
            // The value views become invisible rather than hidden, and the disable overlays are
            // shown over the indicator areas.
            fragmentView.findViewById<LinearLayout>(R.id.ll_msg_text_container).show()
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse).invisible()
            fragmentView.findViewById<RelativeLayout>(R.id.rl_bp_reading_container).invisible()
            fragmentView.findViewById<View>(R.id.view_last_reading_disable).show()
            fragmentView.findViewById<View>(R.id.view_note_disable).show()
            fragmentView.findViewById<View>(R.id.view_heart_beat_disable).show()
            fragmentView.findViewById<View>(R.id.view_error_disable).show()
            fragmentView.findViewById<View>(R.id.view_bp_heart_zone_error_disable).show()
            fragmentView.findViewById<View>(R.id.view_bp_afib_indicator_disabled).show()
            fragmentView.findViewById<View>(R.id.view_bp_cuff_guide_disable).show()
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).hide()

            // hide morning evening container
            fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_morning_evening_container).hide()

            // Display no readings label
            showNoReadingsLabel()

            updateGuidelinesVisibility(false)

            // Taps on the category are blocked while it has nothing to explain.
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).isClickable = false
            updateCategoryDisplay(false, fragmentView.context)
        }
    }

    private fun onAverageLoaded() {
        val bpSummaryResponse = bloodPressureViewModel.bpSummary
        // The cached averages are overwritten only by non-null summary values, so a partial
        // summary keeps the previous figure for the other side.
        val averageDia: Number? = bpSummaryResponse?.diastolic
        if (averageDia != null) averageDiastolic = averageDia.toInt()
        val averageSys: Number? = bpSummaryResponse?.systolic
        if (averageSys != null) averageSystolic = averageSys.toInt()

        val bpLayout = fragmentView

        // Both averages must be non-zero. e.g. systolic 128 with diastolic 0 shows the empty-value
        // placeholder for both.
        if (averageDiastolic != 0 && averageSystolic != 0) {
            bpLayout.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).text =
                bloodPressureViewModel.buildAverageText(
                    averageSystolic.toString(),
                    averageDiastolic.toString(),
                    bpLayout.context
                )

            // Hands the numbers, the rendered text and the view itself to the ViewModel.
            bloodPressureViewModel.setAverateText(
                averageSystolic,
                averageDiastolic,
                bpLayout.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).text.toString(),
                bpLayout.findViewById(R.id.tv_average_sys_dia)
            )

        } else {
            bpLayout.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).text =
                bloodPressureViewModel.buildAverageText(
                    getString(R.string.def_empty_value),
                    getString(R.string.def_empty_value),
                    bpLayout.context
                )
        }
    }

    private fun updateMorningEveningReadings() {
        // The morning slot counts this morning's measurements, and the evening slot is given the
        // day's total.
        val morningTitle = getString(R.string.def_morning)
        showReadingTimeSlots(
            bloodPressureViewModel.measurementCountThisMorning,
            requireView().findViewById(R.id.layout_morning_readings),
            morningTitle
        )

        val eveningTitle = getString(R.string.def_evening)
        val totalReadingsTaken = bloodPressureViewModel.measurementCountToday
        showReadingTimeSlots(
            totalReadingsTaken,
            requireView().findViewById(R.id.layout_evening_readings),
            eveningTitle
        )
    }

    private fun showReadingTimeSlots(
        readings: Int,
        readingSlotView: View,
        title: String
    ) {
        readingSlotView.findViewById<AppCompatTextView>(R.id.tv_reading_time_title).text = title
        // Two readings are required per slot. e.g. 0 readings leaves 2 needed, 1 leaves 1, and 3
        // or more leaves 0.
        val readingsRequired = if (readings < 2) 2 - readings else 0
        val statusText = String.format(
            getString(R.string.bp_more_readings_needed),
            readingsRequired
        )
        // The missing count is bolded inside the formatted status text.
        readingSlotView.findViewById<AppCompatTextView>(R.id.tv_reading_status).text = statusText.applyBoldSubstring(readingsRequired.toString())
        // Old icons are cleared first, so repeated refreshes do not pile up icons.
        readingSlotView.findViewById<LinearLayoutCompat>(R.id.ll_readings_image_container).removeAllViews()

        // add 2 icons
        for (i in 0..1) {
            // Each icon is inflated without a parent and then added to the container.
            val imageView = layoutInflater.inflate(R.layout.item_bp_readings_icon_view, null) as AppCompatImageView
            readingSlotView.findViewById<LinearLayoutCompat>(R.id.ll_readings_image_container).addView(imageView)
            if (i < readings) {
                imageView.setImageResource(R.drawable.ic_readings_fill_heart)
            } else {
                imageView.setImageResource(R.drawable.ic_readings_empty_heart)
            }
        }
    }

    private fun setupNotificationBanner() {
        // Both onViewCreated branches reach this exactly once per view, so the average receiver is
        // registered once and then removed in onDestroyView.
        fragmentView.apply {
            registerAverageSyncReceiver()
            updateMorningEveningReadings()
            observeAverages()
            // Lets the host banner report its dismissal to this card. The safe call skips this
            // when the banner view is absent.
            homeActivity.findViewById<NotificationBannerView>(R.id.vw_notification_banner)
                ?.onBannerViewDismiss = this@BloodPressureFragment::onNotificationBannerDismiss
        }
    }

    private fun showTruRead(bloodPressureItem: BloodPressure) {
        fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_tru_read).show()
        // The header shows the number of TruRead entries in parentheses.
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_truread_header).text =
            getString(R.string.bp_truread_individual_readings_title) + " (${bloodPressureItem.truRead.size})"
        fragmentView.findViewById<LinearLayoutCompat>(R.id.ll_tru_read).setOnClickListener {
            // The click captures the reading that was current when the row was bound, and copies
            // its entries into the ArrayList the dialog expects.
            val truReadList = bloodPressureItem.truRead.toCollection(ArrayList<TruReadBloodPressure>())
            BPTruReadDialogFragment.newInstance(truReadList)
                .show(
                    homeActivity.supportFragmentManager,
                    "BP_TRUREAD_DIALOG_FRAGMENT"
                )
            AnalyticsTracker.instance.trackScreenAction(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "TRU_READ_SHOW_POPUP_ACTION"
            )
        }
    }

    private fun showNoReadingsLabel() {
        fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_no_reading_display_label).show()
        // The prompt depends on whether a device is connected.
        requireView().findViewById<AppCompatTextView>(R.id.tv_no_readings_label).text =
            if (bloodPressureViewModel.isDeviceConnected) resources.getString(R.string.bp_hg_start_readings_message)
            else resources.getString(R.string.bp_start_readings_message)
        (requireView().findViewById<AppCompatTextView>(R.id.tv_no_readings_label)).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.bp_no_readings)
        )
    }

    private fun loadLatestReadingValue() {
        val homeLayout = fragmentView
        val bpItem = bloodPressureViewModel.getBloodPressure()
        if (bpItem == null) {
            homeLayout.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).text =
                homeLayout.resources.getString(R.string.def_empty_value)
            return
        } else {
            // Formatting runs in the view's lifecycle scope, so it is cancelled with the view. It
            // uses the default locale's date and time format.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val lastReading = DateFormat.getDateTimeInstance().format(bpItem.date)
                homeLayout.findViewById<AppCompatTextView>(R.id.tv_last_reading_value).text =
                    lastReading
            }
        }
    }

    private fun updateCategoryColor(categoryColor: Int) {
        // This is logged on every category color update, not only when the user acts.
        AnalyticsTracker.instance.trackScreenAction(
            "BP_DASHBOARD_LATEST_READING_SCREEN",
            "SHOW_BP_GUIDELINES_ACTION"
        )
        val drawable =
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).background as Drawable
        // SRC_IN replaces the background's color with the category color while keeping the
        // drawable's shape.
        drawable.setColorFilter(
            ContextCompat.getColor(
                requireBaseActivity(),
                bloodPressureViewModel.getGuidelineCategoryColor(categoryColor)
            ), PorterDuff.Mode.SRC_IN
        )
    }

    override fun onNotesAdded(notes: String) {
        AnalyticsTracker.instance.trackScreenAction(
            "BP_DASHBOARD_LATEST_READING_SCREEN",
            "DASHBOARD_BP_ADD_NOTE_POP_UP_YES_ACTION"
        )
        // The icon switches to the notes-available tint right away, without waiting for a reload.
        requireView().findViewById<AppCompatImageView>(R.id.iv_bp_note).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.bp_note_available_tint_color
            ), PorterDuff.Mode.MULTIPLY
        )

        bloodPressureViewModel.saveComment(notes)
    }

    fun tryShowOverlay(needsUpdate: Boolean = false) {

        val fragment = (getHostActivity() as HomeActivity)
            .supportFragmentManager
            .findFragmentByTag("com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment")
        // The result is true when the dashboard fragment is missing or hidden. In that case, no
        // tooltip is started.
        val isDashboard = if (fragment != null) (fragment as DashboardFragment).isHidden else true

        // The gates run in order: an open tooltip, manual-entry mode or a dismissed tutorial, then
        // a visible banner or a hidden card or dashboard. Any one of them stops the tutorial.
        if (currentOverlay?.isVisible() == true) return

        if (bloodPressureViewModel.isManualEntry() || bloodPressureViewModel.isTutorialDismissed()) return

        if (homeActivity.notificationBannerView.visibility == View.VISIBLE || isHidden || isDashboard) return

        // This parameter shadows the needsUpdate field. The same flag is passed to all three
        // ViewModel calls.
        bloodPressureViewModel.setNeedsUpdate(needsUpdate)
        bloodPressureViewModel.loadTutorialOverlays(needsUpdate)
        bloodPressureViewModel.showTutorialOverlay(needsUpdate)
    }

    private fun updateMorningEveningOverlay(needsUpdate: Boolean = false) {
        // Clears the help request whether or not the tooltip ends up showing.
        overlayPending = false

        val morningEveningContainer = requireView().findViewById<LinearLayoutCompat>(R.id.ll_morning_evening_container)
        // Not shown while the slots are hidden or a banner is on screen, because the tooltip
        // anchors to the slot container.
        if (morningEveningContainer.visibility != View.VISIBLE) return
        if (homeActivity.notificationBannerView.visibility == View.VISIBLE) return
        val bpPreferences = BpOverlayPreferences(ForesightApplication.instance)
        // Shown only once, per the stored preference, unless the caller forces it.
        if (bpPreferences.isOverlayShown && !needsUpdate) {
            return
        }

        // Without an activity, the builder is null and nothing is shown.
        val builder = activity?.let { TooltipView.Builder(it) }
        builder?.message(
            getString((R.string.bp_dash_overlay_message))
        )

        builder?.anchor(requireView().findViewById<LinearLayoutCompat>(R.id.ll_morning_evening_container))
        builder?.marginStart(R.dimen.margin_large)
        builder?.marginEnd(R.dimen.margin_large)
        builder?.marginTop(R.dimen.margin_xlarge)
        builder?.gravities(-1, -1)
        builder?.dismissListener(object : TooltipView.DismissListener {
            override fun onDismiss() {
                // Records that the tooltip was seen, so it does not return unforced, and then
                // continues the tutorial chain.
                BpOverlayPreferences(ForesightApplication.instance).setOverlayShown(true)
                onOverlayDismissed()
            }
        })

        if (builder != null) {
            currentOverlay = builder.build()
            currentOverlay?.show()
        }
    }

    private fun updateCategoryDisplay(categoryViewVisible: Boolean, context: Context) {
        // Value colors are applied even in manual-entry mode. Only the category label further down
        // is skipped there.
        if (categoryViewVisible) {
            val bloodPressureItem = bloodPressureViewModel.getBloodPressure()
            if (bloodPressureItem != null) {
                updateValueColors(bloodPressureItem.systolic.toInt(), bloodPressureItem.diastolic.toInt(), bloodPressureViewModel.isStandardMeasurement())

            }
        }

        fun setCategoryVisibility() {
            if (categoryViewVisible) {
                // The category name and color both come from the ViewModel's guideline details. A
                // null result leaves the text empty and the background tint unchanged.
                val category = bloodPressureViewModel.getGuidelineDetails(context)
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).text =
                    category?.bpCategory

                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            android.R.color.white
                        )
                    )
                category?.bpType?.toInt()?.let { updateCategoryColor(it) }
            } else {
                // Disabled state: the text is made transparent and the pill is tinted with the
                // disabled background.
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category)
                    .setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
                (fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_category).background as Drawable)
                    .setColorFilter(
                        ContextCompat.getColor(
                            requireBaseActivity(),
                            R.color.bp_disabled_view_bg
                        ),
                        PorterDuff.Mode.SRC_IN
                    )
            }
        }

        // Manual-entry mode leaves the category view untouched.
        if (!bloodPressureViewModel.isManualEntry()) {
            setCategoryVisibility()
        }
    }

    private fun updateValueColors(
        systolic: Int,
        diastolic: Int,
        overlayActive: Boolean
    ) {
        // Two color resources are picked for the same reading, with the flag off and on. Systolic
        // and diastolic share them.
        val colorNotHigh = ContextCompat.getColor(
            requireBaseActivity(),
            bloodPressureViewModel.getBpColor(
                systolic,
                diastolic,
                false
            )
        )
        val bpColor = ContextCompat.getColor(
            requireBaseActivity(),
            bloodPressureViewModel.getBpColor(
                systolic,
                diastolic,
                true
            )
        )

        // Systolic
        fragmentView.findViewById<BPValueView>(R.id.bp_value_view_systolic)
            .setTextColors(
                bpColor,
                colorNotHigh,
                bpColor
            )
        // Diastolic
        fragmentView.findViewById<BPValueView>(R.id.bp_value_view_diastolic)
            .setTextColors(
                bpColor,
                colorNotHigh,
                bpColor
            )

        // In manual-entry mode, pulse uses the blood pressure colors. Otherwise it uses the
        // primary color, with the three-color form chosen by the overlayActive flag.
        if(bloodPressureViewModel.isManualEntry()) {
            fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse)
                .setTextColors(
                    bpColor,
                    colorNotHigh,
                    bpColor
                )
        }else{
            if(overlayActive) {
                fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse)
                    .setTextColors(
                        -1,
                        ContextCompat.getColor(requireBaseActivity(), R.color.def_primary),
                        -1
                    )
            }else{
                fragmentView.findViewById<BPValueView>(R.id.bp_value_view_pulse).setTextColors(
                    ContextCompat.getColor(requireBaseActivity(), R.color.def_primary)
                )
            }
        }
    }

    private fun updateGuidelinesVisibility(enabled: Boolean) {
        // When enabled in manual-entry mode, nothing changes here, because those views were
        // already hidden by hideReadingsViews.
        if (enabled) {
            if (!bloodPressureViewModel.isManualEntry()) {
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.def_black
                    )
                )

                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            android.R.color.transparent
                        ))
                // With a reading, the guideline label text comes from the ViewModel.
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label).text =
                    bloodPressureViewModel.getGuidelinesLabel(fragmentView.context)

                // show average views
                fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).show()
                fragmentView.findViewById<LinearLayout>(R.id.ll_reading_status).show()
                fragmentView.findViewById<View>(R.id.view_avg_disable).hide()

                // Last reading status layout
                fragmentView.findViewById<View>(R.id.view_last_reading_status_disable).hide()
            }
        } else {
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_bp_guidelines_label)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.bp_disabled_view_bg
                    ))

            // hide average views
            fragmentView.findViewById<AppCompatTextView>(R.id.tv_average_sys_dia).hide()
            fragmentView.findViewById<LinearLayout>(R.id.ll_reading_status).hide()
            fragmentView.findViewById<View>(R.id.view_avg_disable).show()

            // Last reading status layout
            fragmentView.findViewById<View>(R.id.view_last_reading_status_disable).show()
        }
    }

    private fun showTutorialTip(overlay: TutorialOverlayDetailsItem, overlayView: View) {
        if (activity != null) {
            val builder = TooltipView.Builder(activity!!)
            // In the EU region, the EU message is used when its localized text is non-empty.
            // Otherwise the general message is used.
            val message = when {
                RegionConfigManager.instance.isEu() -> {
                    if (!getLocalizedString(overlay.messageEU).isNullOrEmpty()) {
                        overlay.messageEU
                    } else {
                        overlay.message
                    }
                }

                else -> {
                    overlay.message
                }
            }
            builder.message(getLocalizedString(message))
            builder.anchor(overlayView)
            // Margins and corner radius are resolved from the overlay's dimension names and may be
            // null when there is no context.
            builder.marginStart(context?.getIdentifierFromResourceName("dimen", overlay.messageMarginStart))
            builder.marginEnd(context?.getIdentifierFromResourceName("dimen", overlay.messageMarginEnd))
            builder.cornerRadius(context?.getIdentifierFromResourceName("dimen", overlay.highlightedViewCornerRadius))
            builder.marginTop(R.dimen.margin_small)
            builder.marginBottom(R.dimen.margin_small)
            builder.showOnTop(overlay.showMessageOnTop)
            builder.gravities(0, overlay.arrowGravity)
            builder.dismissListener(object : TooltipView.DismissListener {
                override fun onDismiss() {
                    bloodPressureViewModel.dismissTutorial(overlay)
                    onOverlayDismissed()
                }
            })
            // Default highlight padding is added only on the sides where the anchor view has none
            // of its own.
            if (overlayView.paddingStart <= 0) {
                builder.viewPaddingStart(R.dimen.padding_large)
            }
            if (overlayView.paddingEnd <= 0) {
                builder.viewPaddingEnd(R.dimen.padding_large)
            }
            if (overlayView.paddingTop <= 0) {
                builder.viewPaddingTop(R.dimen.padding_medium)
            }
            if (overlayView.paddingBottom <= 0) {
                builder.viewPaddingBottom(R.dimen.padding_medium)
            }
            if (overlay.autoCalculateMessageMarginEnd) {
                builder.marginFromAnchor()
            }
            currentOverlay = builder.build()
            // The anchor is scrolled into view before the tooltip is shown, so the tooltip is
            // positioned against the anchor's on-screen location.
            requireView().findViewById<NestedScrollView>(R.id.bp_scroll_view).scrollTo(overlayView) {
                currentOverlay?.show()
            }
        }
    }

    private fun showInfoDialog(title: String, description: String, iconResId: Int) {
        // All the info icons share one close-button dialog on the host, with the given icon.
        homeActivity.showCustomDialog(
            title = title,
            message = description,
            showCloseButton = true,
            iconResId = iconResId
        )
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no bundle state.
         */
        fun newInstance(): BloodPressureFragment = BloodPressureFragment()
    }
}
