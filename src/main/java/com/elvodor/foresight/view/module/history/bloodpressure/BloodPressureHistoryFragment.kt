/*
 * Runs the blood pressure history screen. It inflates several sub-layouts into containers of a
 * shared history layout and routes their clicks to a BloodPressureHistoryViewModel. It then
 * renders the view model's LiveData streams into a list, a line chart, labels and visibility
 * changes. Actions flow from listeners into view-model calls, and results come back through
 * observers tied to viewLifecycleOwner, registered in onViewCreated. The view model holds the
 * chart renderer, which is built here around this fragment's chart view and cleared when the view
 * is destroyed. A tutorial overlay is resumed by a local broadcast, and per-step handlers decide
 * whether each target view can be highlighted.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

import adapter.BpHistoryAdapter
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.datamanagers.DeviceDataManager
import com.elvodor.foresight.entities.user.SymptomData
import com.elvodor.foresight.entities.user.Symptoms
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiaryOptions
import com.elvodor.foresight.view.module.dashboard.bloodpressure.symptoms.BPSymptomsDialogFragment
import com.elvodor.foresight.view.module.history.DeviceNameDialogFragment
import com.elvodor.foresight.view.module.history.GraphScrollStatus
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.history.HistoryComponentFragment
import com.elvodor.foresight.view.module.history.bloodpressure.viewmodel.BloodPressureHistoryViewModel
import com.elvodor.foresight.view.module.understandingreadings.bloodpressure.BPUnderstandReadingsActivity
import com.elvodor.foresight.view.utilities.CustomLinearLayoutManager
import com.elvodor.foresight.view.utilities.charts.ForesightLineChartView
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.customdialog.CustomGoalsDialogFragment
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import databinding.EditGoalsBinding
import databinding.FragmentBloodPressureHistoryBinding
import databinding.FragmentHeaderBinding
import databinding.LayoutBpChartTypeOptionsBinding
import databinding.LayoutBpHistoryTopViewBinding
import databinding.LayoutBpHistoryViewBinding
import databinding.ViewLabelledLineChartBinding
import history.ChartState
import history.ChartVisibilityState
import history.CustomDateEvent
import history.DateRangeEvent
import images.ImageResolver
import io.realm.f2_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listener.HistoryCallbacks
import loader.DataLoader
import loader.JobCallback
import model.BloodPressureAdapterData
import renderer.BpChartRenderer
import utils.applyVisibility
import utils.getResourceIdByName
import com.elvodor.foresight.global.utils.extensions.gone
import utils.isKnownDeviceModel
import utils.refreshView
import com.elvodor.foresight.global.utils.extensions.visible

/**
 * Acts as its own listener for several things: adapter row actions, the nocturnal switch through
 * onCheckedChanged, and the filter drop-down through onDropDownItemSelected. Every view registered
 * in setupListeners is also handled by onClick.
 */
class BloodPressureHistoryFragment :
    HistoryComponentFragment(),
    HistoryCallbacks,
    BpHistoryAdapter.BpHistoryAdapterListener,
    CompoundButton.OnCheckedChangeListener,
    CustomDropDown.DropDownSelectionListener {

    companion object

    /**
     * Assigned in onAttach, which runs before onCreate, so onCreate can already call it. Because
     * of the cast there, the fragment must be attached to a BaseActivity; any other host throws
     * ClassCastException.
     */
    private lateinit var homeActivity: BaseActivity

    private lateinit var bloodPressureHistoryViewModel: BloodPressureHistoryViewModel

    /**
     * These backing fields hold the bindings only between onViewCreated and onDestroyView. The
     * non-null getters below throw if they are read outside that window.
     */
    private var _binding: FragmentBloodPressureHistoryBinding? = null
    private var _layoutBpHistoryTopViewBinding: LayoutBpHistoryTopViewBinding? = null
    private var _layoutEditGoalsBinding: EditGoalsBinding? = null
    private var _layoutBpChartTypeOptionsBinding: LayoutBpChartTypeOptionsBinding? = null
    private var _layoutBpHistoryViewBinding: LayoutBpHistoryViewBinding? = null
    private var _viewLabelledLineChartBinding: ViewLabelledLineChartBinding? = null

    private val binding get() = _binding!!
    private val layoutBpHistoryTopViewBinding get() = _layoutBpHistoryTopViewBinding!!
    private val layoutEditGoalsBinding get() = _layoutEditGoalsBinding!!
    private val layoutBpChartTypeOptionsBinding get() = _layoutBpChartTypeOptionsBinding!!
    private val layoutBpHistoryViewBinding get() = _layoutBpHistoryViewBinding!!
    /**
     * Unlike the other bindings, the line chart binding is inflated on first read, with
     * binding.rlContainer as its layout parent. That means _binding must already be set, which is
     * why initBindings assigns it before anything reads this property.
     */
    private val viewLabelledLineChartBinding get() = getOrInflateLineChartBinding()

    /**
     * Created on first access and then kept for the whole lifetime of this fragment instance, even
     * when the view is recreated, because a Kotlin lazy never resets. It reads the view model, so
     * it must not be touched before onCreate. It starts with whatever BP data list the view model
     * holds at that moment.
     */
    private val adapter by lazy {
        BpHistoryAdapter(
            requireBaseActivity(),
            bloodPressureHistoryViewModel.getBpDataList(),
            bloodPressureHistoryViewModel.isShowTagsOption(),
            bloodPressureHistoryViewModel.isShowNotesActionOption(),
            bloodPressureHistoryViewModel.showCapillaryBloodOption(),
            this,
            filterMenuName = bloodPressureHistoryViewModel.getActionChipSelection(),
            onItemBindingReady = { setupParamGroup(it) }
        )
    }

    // Resumes the tutorial when the history screen is notified to do so
    private val historyTutorialReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bloodPressureHistoryViewModel.resumeTutorial()
        }
    }

    /**
     * The component name "BloodPressure" is set both on the fragment and on its view model. The
     * measurement date range config switched on here is switched off again in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDeviceName("BloodPressure")
        bloodPressureHistoryViewModel = ViewModelProvider(this)[BloodPressureHistoryViewModel::class.java]
        bloodPressureHistoryViewModel.setComponentName("BloodPressure")
        homeActivity.setMeasurementDateRangeConfig(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = (context as BaseActivity)
    }

    /**
     * Each step below reads bindings created by the first five calls, so those calls must stay
     * first. The sub-layouts are attached to their containers before the base class's
     * onViewCreated runs, and all LiveData observers are registered after it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBindings()
        addViewsToTopViewLayouts()
        addViewsToLineChartContainer()
        addViewsToContainers()
        addViewsToOptionalContainers()
        super.onViewCreated(view, savedInstanceState)
        observeViewModelData()
        observeHistoryData()
        observeViewModel()
        // Passes the filter labels from the bp_reading_filter_array resource, together with the
        // tablet flag, to the view model's date filter setup.
        bloodPressureHistoryViewModel.initializeDateFilter(
            resources.getStringArray(R.array.bp_reading_filter_array),
            homeActivity.isTablet()
        )

        setToolbarTitle(R.string.blood_pressure_history_title)
        showDefaultContent()
        setupListeners()
        addScrollListener()
        setupCapillarySwitchListener()

        // The optional segment position is 1 when the view model is not on the blood pressure tab
        // and 0 when it is. onSegmentSelected and onChartUpdate use the same 0/1 mapping.
        binding.csvOptionalHistoryComponent.setPosition(if (!bloodPressureHistoryViewModel.isBloodPressureTab()) 1 else 0)
        // The date slider and the chart view start hidden. handleChartReadyAnimation or a
        // ChartVisibility state makes the chart visible again.
        binding.dateSliderView.gone()
        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
        layoutBpChartTypeOptionsBinding.tvSysDia.text = resources.getString(R.string.def_blood_pressure)
        setReceiver()

        observeVisibilityData()
        observeChartState()
        observeChartLabels()
        // Hands the tutorial the views it can point at. The header and overlay views come through
        // nullable base-class bindings, so some of these arguments may be null.
        homeActivity.setTutorialViews(
            layoutBpHistoryTopViewBinding.btList,
            layoutBpChartTypeOptionsBinding.llLimitSwitchButtons,
            layoutBpHistoryTopViewBinding.btChart,
            getHeaderBinding()?.tvHeaderStart,
            layoutBpChartTypeOptionsBinding.tvSysDia,
            getHeaderBinding()?.tvHeaderEnd,
            getChartContainer(),
            getHistoryBinding()?.viewOverlay
        )
    }

    /**
     * Every click listener here is this fragment, so each tap lands in the when block of onClick.
     * The nocturnal switch goes to onCheckedChanged and the filter spinner to
     * onDropDownItemSelected.
     */
    private fun setupListeners() {
        layoutBpHistoryTopViewBinding.btList.setOnClickListener(this)
        layoutBpHistoryTopViewBinding.btChart.setOnClickListener(this)
        layoutBpHistoryTopViewBinding.tvUnderstandReading.setOnClickListener(this)
        layoutBpHistoryTopViewBinding.ivExpandBpChart.setOnClickListener(this)
        layoutBpHistoryTopViewBinding.switchNocturnal.setOnCheckedChangeListener(this)
        layoutBpHistoryTopViewBinding.ivCalendarBp.setOnClickListener(this)
        layoutBpHistoryTopViewBinding.tvReset.setOnClickListener(this)
        layoutBpChartTypeOptionsBinding.tvSysDia.setOnClickListener(this)
        layoutBpChartTypeOptionsBinding.tvPulse.setOnClickListener(this)
        layoutBpChartTypeOptionsBinding.apply {
            // Inside apply, this refers to the binding, so the fragment has to be named with a
            // qualified this.
            tvShowAverage.setOnClickListener(this@BloodPressureHistoryFragment)
            tvShowGoals.setOnClickListener(this@BloodPressureHistoryFragment)
        }
        layoutEditGoalsBinding.tvAddEditBpGoals.setOnClickListener(this)

        layoutBpHistoryViewBinding.spinnerSelectFilter.setDropDownItemSelectionListener(this)
        binding.viewCustomDate.btnSet.setOnClickListener(this)
        binding.viewCustomDate.btnCancel.setOnClickListener(this)
    }

    /**
     * Undoes two things from earlier: the date range config switched on in onCreate and the
     * receiver registration made by setReceiver. The view model also releases its resources before
     * the fragment is finally destroyed.
     */
    override fun onDestroy() {
        (activity as HistoryComponentBaseActivity).setMeasurementDateRangeConfig(false)
        bloodPressureHistoryViewModel.releaseResources()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(historyTutorialReceiver)
        super.onDestroy()
    }

    /**
     * Drops every binding so the fragment keeps no reference to the destroyed views. The lazily
     * built adapter is not dropped; setupRecyclerView attaches it again to the next list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeLiveDataObservers()
        _binding = null
        _layoutBpHistoryTopViewBinding = null
        _layoutEditGoalsBinding = null
        _layoutBpChartTypeOptionsBinding = null
        _layoutBpHistoryViewBinding = null
        _viewLabelledLineChartBinding = null
    }

    /**
     * The view model handles the change and redraws the chart first. After that, phone layouts are
     * switched into or out of the full-screen chart.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        bloodPressureHistoryViewModel.handleConfigurationChange()
        bloodPressureHistoryViewModel.refreshChart()
        handleOrientationChange()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Puts the list layout into flHistoryView. The safe call skips this in layouts whose binding
     * has no such container.
     */
    override fun updateViewNarrow() {
        binding.flHistoryView?.addView(layoutBpHistoryViewBinding.root)
    }

    override fun isShowMyDiaryOption() = true

    override fun getViewModel(): BloodPressureHistoryViewModel = bloodPressureHistoryViewModel

    override fun getChartView(): ForesightLineChartView {
        return viewLabelledLineChartBinding.lineChart.flcvHistoryComponent
    }

    override fun refreshDeviceProfile() {
        bloodPressureHistoryViewModel.refreshDeviceProfile()
    }

    override fun onPullToRefresh() {
        bloodPressureHistoryViewModel.onPullToRefresh()
    }

    override fun onDropDownItemSelected(value: String, isSelected: Boolean) {
        bloodPressureHistoryViewModel.onFilterSelected(value, isSelected)
    }

    override fun updatePeriodicData(startDate: Long, endDate: Long) {
        bloodPressureHistoryViewModel.updatePeriodicData(startDate, endDate)
    }

    override fun showPreDefinedDatePicker() {
        // Supplies the blood pressure specific preference keys for the custom start and end dates
        // to the shared range picker.
        showPreDefinedRangePicker("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE", "PREF_BLOOD_PRESSURE_CUSTOM_END_DATE")
    }

    override fun onAddTags(historyId: Long) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_TAGS_ACTION")
        // Opens the symptoms dialog in TAGS mode for the reading the view model resolves from the
        // given history id.
        BPSymptomsDialogFragment.newInstance(
            bloodPressure = bloodPressureHistoryViewModel.fetchSelectedDatePosition(historyId),
            myDiaryOptions = MyDiaryOptions.TAGS
        ).show(requireBaseActivity().supportFragmentManager, "BP_SYMPTOMS_DIALOG_FRAGMENT")
    }

    override fun bpHeartZoneError() {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_HEART_ZONE_ERROR_ACTION")
        showInfoDialog(
            getString(R.string.bp_heart_zone_error_title),
            getString(R.string.bp_heart_zone_error_message),
            ImageResolver.getDrawableId("ic_heart_zone_error")
        )
    }

    /**
     * A sync id of 0 takes the else branch: nothing is deleted, the user gets the "unable to do
     * this operation now" message, and setUserBlock is called. Any other id first shows a yes/no
     * dialog. Only Yes deletes, passing both the row position and the sync id; No does nothing.
     */
    override fun onDeleteNotePressed(position: Int, syncDataId: Long) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_DELETE_ACTION")
        if (syncDataId != 0L) {
            requireBaseActivity().showToast(
                resources.getString(R.string.delete_reading_alert_message),
                negativeButtonText = resources.getString(R.string.def_no),
                positiveButtonText = resources.getString(R.string.def_yes),
                isFromPushNotification = true,
                action = object : CustomDialogFragment.CustomDialogListener {
                    override fun onPositiveClick(value: String?) {
                        super.onPositiveClick(value)
                        bloodPressureHistoryViewModel.deleteBPMeasurement(position, syncDataId)
                        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_DELETE_YES_POPUP_ACTION")
                    }

                    override fun onNegativeClick(value: String?) {
                    }
                }
            )
        } else {
            requireBaseActivity().showToast(
                resources.getString(R.string.def_unable_to_do_this_operation_now),
                isFromPushNotification = true
            )
            requireBaseActivity().setUserBlock()
        }
    }

    /**
     * Besides the base class's observers, this adds the tutorial observers and three observers for
     * the custom date text, the custom date rows and the date segment.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        val historyViewModel = bloodPressureHistoryViewModel
        observeTutorial()
        historyViewModel.getCustomDateText().observe(viewLifecycleOwner, Observer {
            layoutBpHistoryTopViewBinding.tvSelectedDateRange.text = it
        })
        // The emitted value is ignored; isCustomDateInHeader alone picks the row. After each
        // emission exactly one of the header row llCustomDate and the inline clCustomDate row is
        // visible.
        historyViewModel.getCustomDateVisibility().observe(viewLifecycleOwner, Observer {
            if (getViewModel().isCustomDateInHeader()) {
                layoutBpHistoryTopViewBinding.llCustomDate.visible()
                binding.clCustomDate.clCustomDate.gone()
            } else {
                binding.clCustomDate.clCustomDate.visible()
                layoutBpHistoryTopViewBinding.llCustomDate.gone()
            }
        })
        // Every date segment change hides both chart labels before the view model reacts. The
        // observers in observeChartLabels make them visible again when new values arrive.
        historyViewModel.getSelectedDatePosition().observe(viewLifecycleOwner, Observer {
            viewLabelledLineChartBinding.actvDateRange.gone()
            viewLabelledLineChartBinding.actvAverageRange.gone()
            bloodPressureHistoryViewModel.onDateSegmentChanged()
        })
    }

    /**
     * A null note becomes an empty string before the editor is opened. A sync id of 0 gets the
     * same refusal and setUserBlock call as onDeleteNotePressed.
     */
    override fun onEditNotePressed(position: Int, syncId: Long, notes: String?) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_EDIT_ACTION")
        if (syncId != 0L) {
            launchAddNotes(position, syncId, notes ?: "")
        } else {
            requireBaseActivity().showToast(
                resources.getString(R.string.def_unable_to_do_this_operation_now),
                isFromPushNotification = true
            )
            requireBaseActivity().setUserBlock()
        }
    }

    override fun saveViewState(isChartExpanded: Boolean) {
        super.saveViewState(isChartExpanded)
        // Saves, in order: the expanded flag, whether each of the two custom date rows is visible,
        // the first visible row, the adapter's current items and whether goals mode is selected.
        bloodPressureHistoryViewModel.saveViewState(
            isChartExpanded,
            binding.clCustomDate.clCustomDate.isVisible,
            layoutBpHistoryTopViewBinding.llCustomDate.isVisible,
            getCurrentItemPosition(),
            adapter.getItemsList(),
            layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected
        )
    }

    override fun bpMovementError() {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_MOVEMENT_ERROR_ACTION")
        showInfoDialog(
            getString(R.string.bp_movement_error),
            getString(R.string.bp_movement_error_message),
            ImageResolver.getDrawableId("ic_movement_error")
        )
    }

    override fun onTagsPressed(
        historyEventTag: Long,
        tagsName: Symptoms?,
        tagsList: f2_2<SymptomData>
    ) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_SYMPTOMS_ACTION")
        // With a non-empty tag list the dialog opens without the tag name. With an empty list,
        // tagsName is passed as the first argument. Both open in SYMPTOMS mode for the same
        // resolved reading.
        if (!tagsList.isEmpty()) {
            BPSymptomsDialogFragment.newInstance(
                bloodPressure = bloodPressureHistoryViewModel.fetchSelectedDatePosition(historyEventTag),
                myDiaryOptions = MyDiaryOptions.SYMPTOMS
            ).show(requireBaseActivity().supportFragmentManager, "BP_SYMPTOMS_DIALOG_FRAGMENT")
        } else {
            BPSymptomsDialogFragment.newInstance(
                tagsName,
                bloodPressureHistoryViewModel.fetchSelectedDatePosition(historyEventTag),
                MyDiaryOptions.SYMPTOMS
            ).show(requireBaseActivity().supportFragmentManager, "BP_SYMPTOMS_DIALOG_FRAGMENT")
        }
    }

    override fun bpAFibInfoClick(deviceSeries: String) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_AFIB_INDICATION_ACTION")
        // The "ppw" series gets its own title, a two-part message joined by one space, and a
        // bundled drawable. Any other series gets the generic indicator text and an icon looked up
        // by name.
        if (deviceSeries == "ppw") {
            val message = getString(R.string.bp_dashboard_afib_detected_dialog_message) +
                " " + getString(R.string.bp_dashboard_afib_detected_dialog_second_message)
            showInfoDialog(
                getString(R.string.bp_afib_Indicator_ppw),
                message,
                R.drawable.ic_bp_afib_indicator
            )
        } else {
            showInfoDialog(
                getString(R.string.bp_afib_Indicator),
                getString(R.string.bp_afib_indicator_message),
                ImageResolver.getDrawableId("ic_bp_afib_indicator")
            )
        }
    }

    /**
     * Works as a three-way toggle keyed on the row's current label. If it matches the "view note"
     * text, the notes and divider are shown and the label becomes the "hide note" text. If it
     * matches the "add notes" text, the note editor opens through onEditNotePressed. Any other
     * label collapses the notes and restores the "view note" label. Both toggle branches change
     * the adapter item in place and redraw only that row.
     */
    override fun onNoteActionPressed(bloodPressureAdapterData: BloodPressureAdapterData, position: Int) {
        if (bloodPressureAdapterData.noteActionText.equals(getString(R.string.bp_history_item_view_note_text))) {
            bloodPressureAdapterData.notesVisibility = View.VISIBLE
            bloodPressureAdapterData.notesDividerVisibility = View.VISIBLE
            bloodPressureAdapterData.noteActionText = getString(R.string.bp_history_item_hide_note_text)
            adapter.notifyItemChanged(position)
        } else if (bloodPressureAdapterData.noteActionText.equals(getString(R.string.add_notes_events))) {
            onEditNotePressed(position, bloodPressureAdapterData.syncId, bloodPressureAdapterData.notes)
        } else {
            bloodPressureAdapterData.notesVisibility = View.GONE
            bloodPressureAdapterData.notesDividerVisibility = View.GONE
            bloodPressureAdapterData.noteActionText = getString(R.string.bp_history_item_view_note_text)
            adapter.notifyItemChanged(position)
        }
    }

    override fun expandChart() {
        super.expandChart()
        bloodPressureHistoryViewModel.onChartExpanded(homeActivity.isTablet())
    }

    override fun bpIrregularHeartbeat() {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_IRREGULAR_HEARTBEAT_ACTION")
        showInfoDialog(
            getString(R.string.bp_irregular_heartbeat),
            getString(R.string.bp_irregular_heartbeat_message),
            ImageResolver.getDrawableId("ic_heart")
        )
    }

    /**
     * Clears both the view model's history entries and the chart's data, then sets empty no-data
     * text so the chart shows no placeholder message. The refresh is launched on the main
     * dispatcher.
     */
    override fun clearChart() {
        bloodPressureHistoryViewModel.clearHistoryEntries()
        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.clearData()
        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setNoDataText(
            "",
            ContextCompat.getColor(
                requireActivity(),
                R.color.def_text_color
            )
        )
        GlobalScope.launch(Dispatchers.Main) {
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.refreshView()
        }
    }

    override fun onEkgImageClick(ekgReading: Long) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_EKG_READING_ACTION")
        // The EKG reading id travels to HistoryComponentBaseActivity as the KEY_EKG_READING extra.
        homeActivity.beforeActivityLaunch()
        val intent = Intent(homeActivity, HistoryComponentBaseActivity::class.java)
        intent.putExtra("KEY_EKG_READING", ekgReading)
        homeActivity.startActivity(intent, null)
    }

    override fun shareToPdfReport() {
        AnalyticsTracker.logEvent("HISTORY_BP_SHARE_REPORT")
        // The averages are computed only over the rows currently on screen, from the first to the
        // last visible position, before the PDF export starts.
        val linearLayoutManager = layoutBpHistoryViewBinding.rvHistoryComponent.layoutManager as LinearLayoutManager
        getViewModel().calculateBpAverages(
            linearLayoutManager.findFirstVisibleItemPosition(),
            linearLayoutManager.findLastVisibleItemPosition()
        )
        exportPdf(101)
    }

    override fun openUnderstandReadings() {
        super.openUnderstandReadings()
        homeActivity.beforeActivityLaunch()
        val intent = Intent(homeActivity, BPUnderstandReadingsActivity::class.java)
        homeActivity.startActivity(intent, null)
    }

    /**
     * RecyclerView does not allow the stable-id setting to change while the adapter has registered
     * observers. Since the adapter outlives the view, the hasObservers guard stops that call from
     * throwing when the list is rebuilt. Clearing the recycled pool keeps old view holders from
     * being reused with the shared adapter. Removing the item animator means the notifyItemChanged
     * toggles redraw rows without change animations.
     */
    override fun setupRecyclerView() {
        layoutBpHistoryViewBinding.rvHistoryComponent.layoutManager =
            CustomLinearLayoutManager(homeActivity.applicationContext)
        layoutBpHistoryViewBinding.rvHistoryComponent.itemAnimator = null
        if (!adapter.hasObservers()) {
            adapter.setHasStableIds(true)
        }
        layoutBpHistoryViewBinding.rvHistoryComponent.recycledViewPool.clear()
        layoutBpHistoryViewBinding.rvHistoryComponent.adapter = adapter
    }

    /**
     * Handles the nocturnal switch. It updates the notes reset visibility, clears the header
     * custom date text and row, and then re-selects the current date segment with notification.
     * When the view model has no segment, nothing is re-selected. The toInt call shows the segment
     * is held as a wider numeric type.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        bloodPressureHistoryViewModel.updateNotesResetVisibility(isChecked)
        layoutBpHistoryTopViewBinding.tvSelectedDateRange.text = ""
        layoutBpHistoryTopViewBinding.llCustomDate.gone()
        val position = getViewModel().getSelectedDateSegment()
        if (position != null) {
            binding.csvDateHistoryComponent?.setPositionWithNotify(position.toInt())
        }
    }

    override fun onClick(view: View?) {
        // The base class handles the click first. Ids not listed below do nothing further here.
        super.onClick(view)
        when (view?.id) {
            R.id.tv_understand_reading -> {
                trackHistoryEvent(10)
                openUnderstandReadings()
            }
            R.id.iv_expand_bp_chart -> {
                trackHistoryEvent(9)
                expandChart()
            }
            R.id.tv_sys_dia -> {
                AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_BLOOD_PRESSURE_TAB_SEGMENT_ACTION")
                bloodPressureHistoryViewModel.selectBloodPressureTab(homeActivity.isTablet())
            }
            R.id.tv_pulse -> {
                AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_PULSE_TAB_SEGMENT_ACTION")
                bloodPressureHistoryViewModel.selectPulseTab()
            }
            R.id.tv_show_average -> {
                AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_AVERAGE_TAP_ACTION")
                showAverage()
            }
            R.id.tv_show_goals -> showGoals()
            // The view model is told the calendar opened before the custom date editor appears.
            R.id.iv_calendar_bp -> {
                trackHistoryEvent(4)
                getViewModel().onCalendarOpened()
                showCustomDateView()
            }
            // Clears the header date text and row, then has the view model reset the custom date,
            // passing the current goals selection.
            R.id.tv_reset -> {
                layoutBpHistoryTopViewBinding.tvSelectedDateRange.text = ""
                layoutBpHistoryTopViewBinding.llCustomDate.gone()
                getViewModel().resetCustomDate(layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected)
            }
            R.id.tv_add_edit_bp_goals -> showEditGoalsDialog()
            // Cancel only hides the custom date editor. Set hands the dates to the view model
            // together with the goals selection.
            R.id.btn_cancel -> binding.viewCustomDate.viewCustomDate.gone()
            R.id.btn_set -> getViewModel().applyCustomDate(layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected)
        }
    }

    override fun bpWristCuffError() {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_WRIST_CUFF_ERROR_ACTION")
        showInfoDialog(
            getString(R.string.bp_cuff_indicator),
            getString(R.string.bp_cuff_indicator_message),
            ImageResolver.getDrawableId("ic_bp_wrist_cuff")
        )
    }

    override fun onTruReadPress(
        bpAdapterData: BloodPressureAdapterData,
        adapterPosition: Int
    ) {
        // Flips the row's expanded flag, shows or hides the TruRead image to match, logs expand or
        // collapse accordingly, and redraws only that row.
        bpAdapterData.isExpanded = !bpAdapterData.isExpanded
        if (bpAdapterData.isExpanded) {
            AnalyticsTracker.reportPress("HISTORY_BP", "TRU_READ_EXPAND_ACTION")
            bpAdapterData.truReadImageVisibility = View.VISIBLE
        } else {
            AnalyticsTracker.reportPress("HISTORY_BP", "TRU_READ_COLLAPSE_ACTION")
            bpAdapterData.truReadImageVisibility = View.GONE
        }
        adapter.notifyItemChanged(adapterPosition)
    }

    override fun onTitleActionClick(bpAdapterData: BloodPressureAdapterData) {
        AnalyticsTracker.reportPress("HISTORY_BP", "HISTORY_BP_DEVICE_ICON_TAP_ACTION")
        // The adapter action is worked out as follows. A paired device gives 1. An unpaired device
        // with no EKG readings gives 2 for a known model and -1 otherwise. An unpaired device that
        // has EKG readings gives 0.
        val adapterAction = if (DeviceDataManager.isPairedDevice(bpAdapterData.deviceId)) {
            1
        } else if (bpAdapterData.ekgReadings.isNullOrEmpty()) {
            if (isKnownDeviceModel(bpAdapterData.deviceModel)) 2 else -1
        } else {
            0
        }
        bloodPressureHistoryViewModel.setAdapterAction(adapterAction)
        // The device dialog opens only when the row has a device name. The hub configuration and
        // the network state are read at the moment of the tap.
        if (bpAdapterData.deviceName != null) {
            val deviceName = bpAdapterData.deviceName
            val deviceImageRes = bpAdapterData.deviceImageRes
            val hubData = bloodPressureHistoryViewModel.getHubConfiguration(deviceName)
            val deviceDialog =
                DeviceNameDialogFragment.newInstance(
                    deviceName,
                    deviceImageRes,
                    hubData,
                    bloodPressureHistoryViewModel.isNetworkConnected()
                )
            deviceDialog.show(
                homeActivity.supportFragmentManager,
                "BP_SYMPTOMS_DIALOG_FRAGMENT"
            )
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles a note result: the request code must be 101, the result must be OK, and data
        // must be present. A missing KEY_NOTE_POS extra defaults to 0, so row 0 would be updated;
        // -1 skips everything, and an out-of-range position gives null from getOrNull. The item's
        // fields change at once, but the row is redrawn only in saveNote's callback.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val position = data.getIntExtra("KEY_NOTE_POS", 0)
            if (position != -1) {
                val note = data.getStringExtra("KEY_NOTE_VALUE")
                val item = adapter.getItemsList().getOrNull(position)
                if (item != null) {
                    item.notes = note
                    item.notesVisibility = View.VISIBLE
                    item.editNotesVisibility = View.VISIBLE
                    item.notesDividerVisibility = View.VISIBLE
                    item.noteActionText = getString(R.string.bp_history_item_hide_note_text)
                    getViewModel().saveNote(note, item.syncId) {
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Segment 0 selects the blood pressure tab; any other position selects pulse.
     */
    override fun onSegmentSelected(position: Int) {
        super.onSegmentSelected(position)
        if (position == 0) {
            bloodPressureHistoryViewModel.selectBloodPressureTab(homeActivity.isTablet())
        } else {
            bloodPressureHistoryViewModel.selectPulseTab()
        }
    }

    override fun onDateSegmentSelected(isCustomDate: Boolean, position: Int) {
        // Forwards the date segment choice together with the current goals selection, so the view
        // model can keep goals mode across range changes.
        bloodPressureHistoryViewModel.onDateSegmentSelected(
            isCustomDate,
            position,
            layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected
        )
    }

    /**
     * Returns 0 when the list has no layout manager. Otherwise it returns the first visible
     * position, which is RecyclerView.NO_POSITION when no row is visible. The cast assumes a
     * LinearLayoutManager.
     */
    private fun getCurrentItemPosition(): Int {
        val linearLayoutManager = layoutBpHistoryViewBinding.rvHistoryComponent.layoutManager
        return if (linearLayoutManager != null) {
            (linearLayoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else 0
    }

    /**
     * Gives null when no row is visible. Otherwise it maps the first visible position to that
     * row's item through the adapter.
     */
    private fun getCurrentItem(): BloodPressureAdapterData? = getCurrentItemPosition()
        .takeIf {
            it != RecyclerView.NO_POSITION
        }?.let {
            adapter.getItemPosition(it)
        }

    /**
     * The main binding comes from the base class, and it is assigned first because reading
     * viewLabelledLineChartBinding in the super call inflates the chart with binding.rlContainer
     * as parent. The two null slots in initViewBindings are views this screen does not supply.
     */
    private fun initBindings() {
        _binding = super.getHistoryBinding()
        _layoutBpHistoryTopViewBinding = LayoutBpHistoryTopViewBinding.inflate(layoutInflater)
        _layoutEditGoalsBinding = EditGoalsBinding.inflate(layoutInflater)
        _layoutBpChartTypeOptionsBinding = LayoutBpChartTypeOptionsBinding.inflate(layoutInflater)
        _layoutBpHistoryViewBinding = LayoutBpHistoryViewBinding.inflate(layoutInflater)

        super.initViewBindings(
            layoutBpHistoryTopViewBinding.btList,
            layoutBpHistoryTopViewBinding.btChart,
            null,
            viewLabelledLineChartBinding,
            layoutBpHistoryViewBinding,
            null
        )
    }

    private fun addViewsToContainers() {
        binding.flLegends.addView(layoutBpChartTypeOptionsBinding.root)
    }

    private fun addViewsToOptionalContainers() {
        binding.flEditGoals?.addView(layoutEditGoalsBinding.root)
    }

    private fun addViewsToTopViewLayouts() {
        binding.flHistoryTopSection?.addView(layoutBpHistoryTopViewBinding.root)
    }

    /**
     * Inserts the chart at index 0, so it sits beneath the container's other children. The
     * renderer is first set to null and then replaced by a new one built around this chart view,
     * along with the view model's current tab, axes and mode settings. The chart updater reports
     * back to this fragment. On non-tablet layouts the container and chart are shown right away.
     */
    private fun addViewsToLineChartContainer() {
        binding.rlContainer.addView(viewLabelledLineChartBinding.root, 0)

        bloodPressureHistoryViewModel.setBloodPressureChartRenderer(null)
        bloodPressureHistoryViewModel.setBloodPressureChartRenderer(
            BpChartRenderer(
                requireBaseActivity(),
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent,
                false,
                bloodPressureHistoryViewModel.isShowTagsOption(),
                bloodPressureHistoryViewModel.showCapillaryBloodOption(),
                bloodPressureHistoryViewModel.getChartModeTypes(),
                bloodPressureHistoryViewModel.getBpAxesRange(),
                bloodPressureHistoryViewModel.getBloodPressureTabType()
            )
        )
        bloodPressureHistoryViewModel.getBpChartUpdater()?.setChartListener(this)
        if (!isTabletMode()) {
            binding.rlContainer.visible()
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
        }
    }

    private fun observeChartLabels() {
        // When the label is visible, the text is built from resource strings. For example,
        // systolic 120 and diastolic 80 give "<average label>: 120/80 <mm Hg label>". A false flag
        // hides the label.
        bloodPressureHistoryViewModel.getAverageLiveData().observe(viewLifecycleOwner, Observer { (isVisible, systolic, diastolic) ->
            val averageView = viewLabelledLineChartBinding.actvAverageRange
            if (isVisible) {
                averageView.visible()
                averageView.text = resources.getString(R.string.bp_average_label) + ": " + systolic + "/" +
                    diastolic + " " + resources.getString(R.string.def_mm_hg)
            } else {
                averageView.gone()
            }
        })
        // Only the first element of the triple is used. The label is made visible if it was
        // hidden, which reverses the hiding done on each date segment change.
        bloodPressureHistoryViewModel.getDateRangeLiveData().observe(viewLifecycleOwner, Observer { triple ->
            val dateRange = triple.first
            viewLabelledLineChartBinding.actvDateRange.text = dateRange
            if (!viewLabelledLineChartBinding.actvDateRange.isVisible) {
                viewLabelledLineChartBinding.actvDateRange.visible()
            }
        })
        // A true value only asks the view model to update the date label; false does nothing.
        bloodPressureHistoryViewModel.getDateLabelChangeLiveData().observe(viewLifecycleOwner, Observer { isDateLabelChangeRequired ->
            if (isDateLabelChangeRequired) {
                bloodPressureHistoryViewModel.updateDateLabel()
            }
        })
    }

    /**
     * Each stream is turned into UI work by a handler below, so new view-model events are usually
     * added as a new branch in one of those handlers.
     */
    private fun observeViewModelData() {
        bloodPressureHistoryViewModel.apply {
            getBpLiveData().observe(viewLifecycleOwner, Observer { onBpListChanged(it) })
            // -1 means no scroll. Any other position is scrolled to with zero offset, placing that
            // row at the top.
            getShouldScrollToPosition().observe(viewLifecycleOwner, Observer { position ->
                if (position != -1) {
                    val layoutManager = layoutBpHistoryViewBinding.rvHistoryComponent.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            })
            getChartTypeLiveData().observe(viewLifecycleOwner, Observer { onChartTypeChanged(it) })
            getCustomDate().observe(viewLifecycleOwner, Observer { onCustomDateEvent(it) })
            getChartVisibilityLiveData().observe(viewLifecycleOwner, Observer { onChartVisibilityChanged(it) })
            getDateRangeEventLiveData().observe(viewLifecycleOwner, Observer { onDateRangeEvent(it) })
            getHistoryFilterMenuList().observe(viewLifecycleOwner, Observer { filterMap ->
                layoutBpHistoryViewBinding.spinnerSelectFilter.initList(filterMap, false)
            })
            getGoalsDialogPayLoad().observe(viewLifecycleOwner, Observer { resourceId ->
                showDialogResource(resourceId)
            })
            getReqDatePosition().observe(viewLifecycleOwner, Observer { position ->
                binding.csvDateHistoryComponent?.setPositionWithNotify(position)
            })
            getAdapterRefreshLiveData().observe(viewLifecycleOwner, Observer { onAdapterUpdate(it) })
            getChartUpdateLiveData().observe(viewLifecycleOwner, Observer { onChartUpdate(it) })
            getAfibCountLiveData().observe(viewLifecycleOwner, Observer { onAfibCountChanged(it) })
        }
    }

    /**
     * Clearing the renderer leaves the view model without a reference to the chart view that is
     * being destroyed. The three chart-label observers are removed explicitly. Observers
     * registered elsewhere rely on viewLifecycleOwner.
     */
    private fun removeLiveDataObservers() {
        getViewModel().setBloodPressureChartRenderer(null)
        bloodPressureHistoryViewModel.getAverageLiveData().removeObservers(viewLifecycleOwner)
        bloodPressureHistoryViewModel.getDateLabelChangeLiveData().removeObservers(viewLifecycleOwner)
        bloodPressureHistoryViewModel.getDateRangeLiveData().removeObservers(viewLifecycleOwner)
    }

    /**
     * Inflates the chart without attaching it; addViewsToLineChartContainer adds it later at index
     * 0. Once onDestroyView has nulled the field, the next read inflates a fresh binding.
     */
    private fun getOrInflateLineChartBinding(): ViewLabelledLineChartBinding {
        if (_viewLabelledLineChartBinding == null) {
            _viewLabelledLineChartBinding =
                ViewLabelledLineChartBinding.inflate(layoutInflater, binding.rlContainer, false)
        }
        return _viewLabelledLineChartBinding!!
    }

    /**
     * observeVisibilityData is used for observing the Visibility data using LiveData.
     * */
    private fun observeVisibilityData() {
        bloodPressureHistoryViewModel.apply {
            // Only a value of 0 shows the activity loader; any other value hides it.
            getLoaderVisibility().observe(viewLifecycleOwner, Observer { value ->
                if (value == 0) {
                    homeActivity.showLoader()
                } else {
                    homeActivity.hideLoader()
                }
            })

            getHistoryListVisibility().observe(viewLifecycleOwner, Observer { value ->
                layoutBpHistoryViewBinding.rvHistoryComponent.applyVisibility(value)
            })

            getEmptyViewVisibility().observe(viewLifecycleOwner, Observer { value ->
                binding.llEmpty.applyVisibility(value)
            })

            // One value drives both the nocturnal row and the switch inside it.
            getNocturnalSwitchVisibility().observe(viewLifecycleOwner, Observer { value ->
                layoutBpHistoryTopViewBinding.llShowNocturalReading.applyVisibility(value)
                layoutBpHistoryTopViewBinding.switchNocturnal.applyVisibility(value)
            })

            getNocturnalLegendsVisibility().observe(viewLifecycleOwner, Observer { value ->
                layoutBpChartTypeOptionsBinding.nocturnalLegends.applyVisibility(value)
            })

            getChartLabelsVisibility().observe(viewLifecycleOwner, Observer { value ->
                viewLabelledLineChartBinding.actvDateRange.applyVisibility(value)
                viewLabelledLineChartBinding.actvAverageRange.applyVisibility(value)
            })

            getProgressBarVisibility().observe(viewLifecycleOwner, Observer { value ->
                binding.progressBar?.applyVisibility(value)
            })

            getLimitSwitchButtonsVisibility().observe(viewLifecycleOwner, Observer { value ->
                layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.applyVisibility(value)
            })

            getEditGoalsVisibility().observe(viewLifecycleOwner, Observer { value ->
                binding.flEditGoals?.applyVisibility(value)
            })
        }
    }

    private fun observeChartState() {
        bloodPressureHistoryViewModel.getChartStateLiveData().observe(viewLifecycleOwner, Observer {
            onChartStateChanged(it)
        })
    }

    /**
     * Maps each chart state to view changes. Empty hides the chart, its labels, the BP/pulse
     * selector, the limit buttons and the goals panel, and shows the empty view. Loading only ever
     * shows the progress bar; hiding it is left to handleChartReadyAnimation on Loaded. Unknown
     * states are ignored.
     */
    private fun onChartStateChanged(state: ChartState) {
        when (state) {
            is ChartState.Clear -> clearChart()
            is ChartState.Empty -> {
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.gone()
                binding.llEmpty.visible()
                viewLabelledLineChartBinding.actvDateRange.gone()
                viewLabelledLineChartBinding.actvAverageRange.gone()
                layoutBpChartTypeOptionsBinding.llBpPulse.gone()
                layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.gone()
                binding.flEditGoals?.gone()
            }
            is ChartState.Loading -> {
                if (state.isLoading) {
                    binding.progressBar?.applyVisibility(View.VISIBLE)
                }
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setLoading(state.isLoading)
            }
            is ChartState.Loaded -> handleChartReadyAnimation()
            is ChartState.ChartVisibility -> {
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.applyVisibility(state.visibility)
            }
            else -> {}
        }
    }

    /**
     * Runs on ChartState.Loaded, which downloadCharts posts when a download finishes. It hides the
     * progress bar and empty view, shows the chart and scale band, and shows legends on phones.
     */
    private fun handleChartReadyAnimation() {
        binding.progressBar?.gone()
        binding.llEmpty.gone()

        viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.visible()
        toggleScaleBandViewVisibility(true)

        if (!isTabletMode())
            binding.flLegends.visible()

        // A pending graph scroll moves the chart to the measurement time of the first visible row.
        // It is skipped only when that row is already the required position and the ALL filter
        // chip is selected. Either way the status is reset to NOT_REQUIRED, so a later Loaded does
        // not move the chart again.
        if (bloodPressureHistoryViewModel.isGraphScrollRequired()) {
            if (!(bloodPressureHistoryViewModel.getRequiredPosition() == getCurrentItemPosition() &&
                    bloodPressureHistoryViewModel.getActionChipSelection() == BloodPressureFilterMenuName.ALL)
            ) {
                val bpData = getCurrentItem()
                bpData?.let {
                    val measurementTime = it.measurementTime
                    bloodPressureHistoryViewModel.getChartRenderer()?.moveGraph(measurementTime)
                }
            }
        }
        bloodPressureHistoryViewModel.setGraphScrollStatus(GraphScrollStatus.NOT_REQUIRED)
        homeActivity.hideLoader()
    }

    /**
     * Applies only to phones. The view model's expanded flag picks full-screen or normal layout,
     * and then the chart layout and rotation flag are updated.
     */
    private fun handleOrientationChange() {
        if (!homeActivity.isTablet()) {
            if (getViewModel().isChartExpanded()) {
                enterFullScreenChart()
            } else {
                exitFullScreenChart()
            }
            updateChartLayout()
            viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setRotation(true)
        }
    }

    /**
     * Hides the toolbar, system bars, date controls, custom date views, the optional segment, the
     * top section, the goals panel and the limit buttons. Only the collapse button is shown.
     */
    private fun enterFullScreenChart() {
        homeActivity.getToolbar()?.gone()
        homeActivity.hideSystemBars()
        with(binding) {
            dateSliderView.gone()
            llcDateHistory?.gone()
            clCustomDate.clCustomDate.gone()
            csvOptionalHistoryComponent.gone()
            flHistoryTopSection?.gone()
            viewCustomDate.viewCustomDate.gone()
            ivCollapseChart.visible()
            flEditGoals?.gone()
        }
        layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.gone()
    }

    /**
     * Restores the toolbar, system bars, date history row, optional segment and top section. The
     * inline custom date row comes back only when the selected date position is 4, the same
     * position ChartShown selects when it collapses the header row. The date slider, custom date
     * editor and goals panel are not shown again here. The view model receives the goals selection
     * when the chart collapses.
     */
    private fun exitFullScreenChart() {
        homeActivity.getToolbar()?.visible()
        homeActivity.showSystemBars()
        with(binding) {
            llcDateHistory?.visible()
            csvOptionalHistoryComponent.visible()
            flHistoryTopSection?.visible()
            ivCollapseChart.gone()
            val datePosition = bloodPressureHistoryViewModel.getSelectedDatePosition().value
            if (datePosition != null && datePosition == 4) {
                clCustomDate.clCustomDate.visible()
            }
        }
        bloodPressureHistoryViewModel.onChartCollapsed(layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected)
    }

    /**
     * After the view model saves the new systolic and diastolic goals, its callback calls
     * showGoals, so the chart switches to goals mode.
     */
    private fun showEditGoalsDialog() {
        val dialog = CustomGoalsDialogFragment.newInstance(object : CustomGoalsDialogFragment.GoalsListener {
            override fun onGoalsSet(systolic: Int, diastolic: Int) {
                bloodPressureHistoryViewModel.saveBpGoals(systolic, diastolic) { showGoals() }
            }
        })
        dialog.show(homeActivity.supportFragmentManager, "CUSTOM_GOALS_DIALOG_FRAGMENT")
    }

    /**
     * Average and goals are mutually exclusive: selecting one deselects the other. Average mode
     * always hides the goals panel.
     */
    private fun showAverage() {
        bloodPressureHistoryViewModel.showAverage()
        layoutBpChartTypeOptionsBinding.tvShowAverage.isSelected = true
        layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected = false
        binding.flEditGoals?.gone()
    }

    /**
     * The goals panel is shown only on the blood pressure tab; on pulse, goals mode is selected
     * without the panel.
     */
    private fun showGoals() {
        bloodPressureHistoryViewModel.showGoals()
        layoutBpChartTypeOptionsBinding.tvShowAverage.isSelected = false
        layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected = true
        if (bloodPressureHistoryViewModel.isBloodPressureTab()) {
            binding.flEditGoals?.visible()
        }
    }

    /**
     * A running download is cancelled before a new one starts, so the view model stores one task
     * at a time. Chart interaction is disabled from onStart until onComplete. postValue lets the
     * Loaded state be posted from whatever thread runs the callback, and that state reaches
     * handleChartReadyAnimation through observeChartState.
     */
    private fun downloadCharts() {
        if (bloodPressureHistoryViewModel.getDownloadTask()?.isRunning() == true) {
            bloodPressureHistoryViewModel.getDownloadTask()?.cancel()
        }
        bloodPressureHistoryViewModel.setDownloadTask(DataLoader.launch(object : JobCallback {
            override fun onStart() {
                bloodPressureHistoryViewModel.getChartRenderer()?.setChartInteractionEnabled(false)
                bloodPressureHistoryViewModel.getChartRenderer()?.prepareDownload()
            }

            override fun onComplete() {
                bloodPressureHistoryViewModel.getMutableChartState().postValue(ChartState.Loaded)
                bloodPressureHistoryViewModel.getChartRenderer()?.setChartInteractionEnabled(true)
            }
        }))
    }

    /**
     * The only caller here that passes true to clearFilterSelection. It opens the editor with any
     * previous range error hidden and the cancel button visible.
     */
    private fun showCustomDateView() {
        clearFilterSelection(true)
        with(binding) {
            viewCustomDate.viewCustomDate.visible()
            flEditGoals?.gone()
            flScrollNotifyView.gone()
            viewCustomDate.tvDateRangeError.gone()
            viewCustomDate.btnCancel.visible()
        }
    }

    /**
     * All info popups use the activity's toast dialog with a title, description and icon.
     */
    private fun showInfoDialog(title: String, message: String, iconResId: Int) {
        requireBaseActivity().showToast(
            title,
            description = message,
            isFromPushNotification = true,
            iconResId = iconResId
        )
    }

    /**
     * Sends the row position, sync id and current note as extras with request code 101.
     * handleActivityResult reads KEY_NOTE_POS and KEY_NOTE_VALUE back from the result.
     */
    private fun launchAddNotes(position: Int, syncId: Long, notes: String) {
        val activity = requireBaseActivity()
        val launcher = getActivityResultLauncher()
        val intent = Intent(activity, AddNotesActivity::class.java)
        intent.putExtra("requestCode", 101)
        intent.putExtra("KEY_NOTE_POS", position)
        intent.putExtra("KEY_NOTE_SYNC_ID", syncId)
        intent.putExtra("KEY_NOTE_VALUE", notes)
        launcher.launch(intent)
    }

    /**
     * Unregisters before registering so a recreated view leaves a single registration of the
     * receiver. onDestroy removes it for good.
     */
    private fun setReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(historyTutorialReceiver)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(historyTutorialReceiver, IntentFilter("HISTORY_TUTORIAL_RECEIVER"))
    }

    /**
     * The layout manager is captured once, when the listener is added. When scrolling settles, the
     * view model gets the first visible row and the adapter's items so the chart can follow the
     * list.
     */
    private fun addScrollListener() {
        val recyclerView = layoutBpHistoryViewBinding.rvHistoryComponent
        val layoutManager = layoutBpHistoryViewBinding.rvHistoryComponent.layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager is LinearLayoutManager) {
                    bloodPressureHistoryViewModel.updateChartData(
                        layoutManager.findFirstVisibleItemPosition(),
                        adapter.getItemsList()
                    )
                }
            }
        })
    }

    private fun setupCapillarySwitchListener() {
        // The capillary blood switch only forwards its checked state to the view model.
        layoutBpHistoryViewBinding.switchCapillaryBlood.setOnCheckedChangeListener { _, isChecked ->
            bloodPressureHistoryViewModel.onCapillaryModeChanged(isChecked)
        }
    }

    /**
     * An empty list makes the adapter show the view model's test list instead. The chart is
     * updated only for a non-empty list, starting from the current first visible row.
     */
    private fun onBpListChanged(list: ArrayList<BloodPressureAdapterData>) {
        if (list.isEmpty()) {
            adapter.updateList(bloodPressureHistoryViewModel.getTestList())
        } else {
            adapter.updateList(list)
        }
        if (list.isNotEmpty()) {
            bloodPressureHistoryViewModel.updateChartData(getCurrentItemPosition(), adapter.getItemsList())
        }
    }

    /**
     * Pulse deselects SysDia and hides the average label, limit buttons and goals panel. SysDia
     * applies the emitted limit visibility and shows the goals panel only when goals is selected
     * and the limits are visible.
     */
    private fun onChartTypeChanged(chartType: BloodPressureHistoryViewModel.ChartType) {
        when (chartType) {
            is BloodPressureHistoryViewModel.ChartType.Pulse -> {
                viewLabelledLineChartBinding.actvAverageRange.gone()
                layoutBpChartTypeOptionsBinding.tvSysDia.isSelected = false
                layoutBpChartTypeOptionsBinding.tvPulse.isSelected = true
                layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.gone()
                binding.flEditGoals?.gone()
            }
            is BloodPressureHistoryViewModel.ChartType.SysDia -> {
                layoutBpChartTypeOptionsBinding.tvSysDia.isSelected = true
                layoutBpChartTypeOptionsBinding.tvPulse.isSelected = false
                layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.applyVisibility(chartType.limitVisibility)
                if (layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected && chartType.limitVisibility == View.VISIBLE) {
                    binding.flEditGoals?.visible()
                }
            }
            is BloodPressureHistoryViewModel.ChartType.Default -> {
                viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setNoDataText(
                    " ",
                    ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                )
                layoutBpChartTypeOptionsBinding.llBpPulse.visible()
                layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.applyVisibility(chartType.limitVisibility)
                chartType.isLimitZoneRequired?.let {
                    viewLabelledLineChartBinding.lineChart.flcvHistoryComponent.setLimitZoneRequired(it)
                }
                if (!layoutBpChartTypeOptionsBinding.tvShowAverage.isSelected &&
                    !layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected
                ) {
                    layoutBpChartTypeOptionsBinding.tvShowAverage.isSelected = true
                    layoutBpChartTypeOptionsBinding.tvShowGoals.isSelected = false
                }
            }
            else -> {}
        }
    }

    private fun onCustomDateEvent(value: CustomDateEvent) {
        when (value) {
            is CustomDateEvent.ShowPicker -> {
                showPreDefinedDatePicker()
            }
            is CustomDateEvent.Dates -> {
                binding.viewCustomDate.etStartDate.setText(value.startDate)
                binding.viewCustomDate.etEndDate.setText(value.endDate)
            }
            else -> {}
        }
    }

    private fun onChartVisibilityChanged(value: ChartVisibilityState) {
        when (value) {
            is ChartVisibilityState.ListShown -> {
                with(layoutBpHistoryTopViewBinding) {
                    btList.gone()
                    ivExpandBpChart.gone()
                    ivCalendarBp.visible()
                    viewTop.gone()
                    switchNocturnal.isChecked = bloodPressureHistoryViewModel.isNocturnalFilterChecked()
                    llCustomDate.applyVisibility(value.customDateVisibility)
                }
                binding.flLegends.gone()
                binding.csvDateHistoryComponent?.gone()
                binding.clCustomDate.clCustomDate.gone()
            }

            is ChartVisibilityState.ChartShown -> {
                with(layoutBpHistoryTopViewBinding) {
                    btList.visible()
                    ivCalendarBp.gone()
                    ivExpandBpChart.visible()
                    binding.flLegends.visible()
                    binding.csvDateHistoryComponent?.visible()
                    viewTop.visible()

                    // When switching to the chart with the header custom date row visible, the row
                    // is hidden, filters are cleared, and date segment 4 is selected with
                    // notification.
                    if (llCustomDate.isVisible) {
                        llCustomDate.gone()
                        clearFilterSelection(false)
                        binding.csvDateHistoryComponent?.setPositionWithNotify(4)
                    }
                }
            }

            else -> {}
        }
    }

    private fun onDateRangeEvent(value: DateRangeEvent) {
        when (value) {
            is DateRangeEvent.Default -> {
                displayDefaultDateRangeSelection(value.data)
                clearFilterSelection(false)
                binding.clCustomDate.clCustomDate.gone()
                layoutBpHistoryTopViewBinding.switchNocturnal.isChecked =
                    bloodPressureHistoryViewModel.isNocturnalReadingShown()
            }

            is DateRangeEvent.DateRange -> {
                loadDateRangeChartData(value.data)
                binding.dateSliderView.gone()
                clearFilterSelection(false)
                binding.clCustomDate.clCustomDate.gone()
            }

            is DateRangeEvent.Weekly -> {
                loadWeeklyChartData(value.data)
                binding.dateSliderView.gone()
                clearFilterSelection(false)
                binding.clCustomDate.clCustomDate.gone()
            }

            is DateRangeEvent.Monthly -> {
                // Legends are hidden unless both a date filter and a custom date range are set.
                // For example, no filter hides them, a filter without a range hides them, and both
                // set leaves legends unchanged.
                if (bloodPressureHistoryViewModel.getDateFilter().value != null) {
                    if (bloodPressureHistoryViewModel.getCustomDateRange().value == null) {
                        binding.flLegends.gone()
                    }
                } else {
                    binding.flLegends.gone()
                }
                loadMonthlyChartData(value.data)
                clearFilterSelection(false)
                binding.clCustomDate.clCustomDate.gone()
            }

            is DateRangeEvent.Yearly -> {
                if (bloodPressureHistoryViewModel.getDateFilter().value != null) {
                    if (bloodPressureHistoryViewModel.getCustomDateRange().value == null) {
                        binding.flLegends.gone()
                    }
                } else {
                    binding.flLegends.gone()
                }
                loadYearlyChartData(value.data)
                clearFilterSelection(false)
                binding.clCustomDate.clCustomDate.gone()
            }

            is DateRangeEvent.Custom -> {
                // Opens the range picker and also loads the custom range's chart data. Filter
                // selection and the inline row are left as they are.
                showPreDefinedDatePicker()
                loadCustomDateChartData(value.data)
                binding.dateSliderView.gone()
            }

            else -> {}
        }
    }

    private fun onAdapterUpdate(value: BloodPressureHistoryViewModel.AdapterUpdate) {
        when (value) {
            is BloodPressureHistoryViewModel.AdapterUpdate.Reload -> {
                adapter.addItems(value.items, true)
                if (adapter.getItemsList().isEmpty()) {
                    layoutBpHistoryViewBinding.rvHistoryComponent.recycledViewPool.clear()
                    adapter.updateList(bloodPressureHistoryViewModel.getTestList())
                }
            }
            is BloodPressureHistoryViewModel.AdapterUpdate.LoadMore -> adapter.addItems(value.items, false)
            is BloodPressureHistoryViewModel.AdapterUpdate.Notify -> adapter.notifyDataSetChanged()
            else -> {}
        }
    }

    private fun onChartUpdate(value: BloodPressureHistoryViewModel.ChartUpdate) {
        when (value) {
            is BloodPressureHistoryViewModel.ChartUpdate.Draw -> {
                // The tab index passed to the updater is 1 for pulse and 0 for blood pressure,
                // matching the segment positions. A draw also carries the pending graph scroll
                // flag.
                bloodPressureHistoryViewModel.getBpChartUpdater()?.update(
                    if (!bloodPressureHistoryViewModel.isBloodPressureTab()) 1 else 0,
                    value.readings,
                    isGraphScrollRequired = bloodPressureHistoryViewModel.isGraphScrollRequired()
                )
            }

            is BloodPressureHistoryViewModel.ChartUpdate.Reset -> bloodPressureHistoryViewModel.getBpChartUpdater()?.reset(
                value.readings, if (!bloodPressureHistoryViewModel.isBloodPressureTab()) 1 else 0
            )

            is BloodPressureHistoryViewModel.ChartUpdate.Hover -> bloodPressureHistoryViewModel.getBpChartUpdater()?.processHover(
                value.value
            )

            is BloodPressureHistoryViewModel.ChartUpdate.ResetZoom -> {
                bloodPressureHistoryViewModel.getChartRenderer()?.resetZoom()
            }

            is BloodPressureHistoryViewModel.ChartUpdate.LimitZone -> {
                // The limit zone is drawn with the view model's current goal limits.
                bloodPressureHistoryViewModel.getChartRenderer()?.updateLimitZone(
                    value.isVisible,
                    bloodPressureHistoryViewModel.getGoalLimits()
                )
            }

            is BloodPressureHistoryViewModel.ChartUpdate.Download -> {
                downloadCharts()
            }

            else -> {}
        }
    }

    private fun onAfibCountChanged(value: BloodPressureHistoryViewModel.AfibState) {
        when (value) {
            is BloodPressureHistoryViewModel.AfibState.Show -> {
                // Show fills the formatted detection count into the AFib label; Hide removes the
                // label.
                layoutBpHistoryTopViewBinding.tvAfibCount.visible()
                layoutBpHistoryTopViewBinding.tvAfibCount.text =
                    String.format(
                        getString(R.string.bp_history_no_of_afib_detection),
                        value.count.toString()
                    )
            }
            is BloodPressureHistoryViewModel.AfibState.Hide -> layoutBpHistoryTopViewBinding.tvAfibCount.gone()
            else -> {}
        }
    }

    /**
     * Called by the adapter for each header binding it creates, letting the base class show or
     * hide the parameter group.
     */
    private fun setupParamGroup(itemBinding: FragmentHeaderBinding) {
        super.showHideParamGroup(itemBinding.clParamGroup)
    }

    private fun observeTutorial() {
        // A start event stores the tutorial's active flag and then calls onTutorialStepFailure.
        // Overlay details that arrive while the chart is drawing are ignored.
        bloodPressureHistoryViewModel.getTutorialStartEvent().observe(viewLifecycleOwner, Observer<Boolean> {
            bloodPressureHistoryViewModel.setTutorialActive(it)
            bloodPressureHistoryViewModel.onTutorialStepFailure()
        })

        bloodPressureHistoryViewModel.getTutorialOverlayDetailsLiveData().observe(viewLifecycleOwner, Observer {
            if (!getViewModel().isChartDrawing()) {
                showTutorialOverlay(it)
            }
        })
    }

    /**
     * Looks up the target view's id from its resource name; a null id does nothing. The id picks a
     * step handler, and any handler that returns false also hides the overlay.
     */
    private fun showTutorialOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        val resourceId = requireContext().getResourceIdByName("id", tutorialOverlayDetailsItem.viewResourceName)
        if (resourceId != null) {
            val viewResourceId = resourceId.toInt()
            val view: View? = getView()?.findViewById(viewResourceId)
            val isShown = when (viewResourceId) {
                R.id.tv_add_view_notes,
                R.id.tv_edit_notes -> handleAddEditNotesTutorialStep(tutorialOverlayDetailsItem, view)
                R.id.tv_show_goals -> handleShowGoalsTutorialStep(tutorialOverlayDetailsItem, view)
                R.id.tv_sys_dia -> handleSysDiaTutorialStep(tutorialOverlayDetailsItem, view)
                else -> handleDefaultTutorialStep(tutorialOverlayDetailsItem, view)
            }
            if (!isShown) {
                binding.viewOverlay?.gone()
            }
        }
    }

    /**
     * Refuses the step while the list container is showing, and shows it only when the chart
     * container is visible. The step's condition is satisfied once pulse is selected. A null
     * target view counts as a failure but still returns true, so the overlay stays.
     */
    private fun handleSysDiaTutorialStep(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem, view: View?): Boolean {
        val historyView = binding.flHistoryView
        if (historyView != null && historyView.isVisible) {
            bloodPressureHistoryViewModel.onTutorialStepFailure()
            return false
        }
        if (binding.rlContainer.isVisible) {
            view?.let {
                updateTutorialDetails(
                    tutorialOverlayDetailsItem,
                    it,
                    conditionSatisfied = layoutBpChartTypeOptionsBinding.tvPulse.isSelected,
                    onLastTutorialStep = {
                        bloodPressureHistoryViewModel.onTutorialStepFailure()
                    }
                )
            } ?: bloodPressureHistoryViewModel.onTutorialStepFailure()
            return true
        }
        return false
    }

    /**
     * Shown only while the limit buttons are visible and the list container is not. The condition
     * is always satisfied, and a null target counts as a failure but returns true.
     */
    private fun handleShowGoalsTutorialStep(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem, view: View?): Boolean {
        val historyView = binding.flHistoryView
        if (historyView != null && historyView.isVisible) {
            bloodPressureHistoryViewModel.onTutorialStepFailure()
            return false
        }
        if (layoutBpChartTypeOptionsBinding.llLimitSwitchButtons.isVisible) {
            view?.let {
                updateTutorialDetails(
                    tutorialOverlayDetailsItem,
                    it,
                    conditionSatisfied = true,
                    onLastTutorialStep = {
                        bloodPressureHistoryViewModel.onTutorialStepFailure()
                    }
                )
            } ?: bloodPressureHistoryViewModel.onTutorialStepFailure()
            return true
        }
        return false
    }

    /**
     * Fails for an empty list or when the list container is not visible. With several rows it
     * targets the notes views of the first fully visible row. If no row is fully visible, it
     * returns false without reporting a failure.
     */
    private fun handleAddEditNotesTutorialStep(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem, view: View?): Boolean {
        val bpDataList = bloodPressureHistoryViewModel.getBpDataList()
        if (!bpDataList.isNullOrEmpty()) {
            val historyView = binding.flHistoryView
            if (historyView != null && historyView.isVisible) {
                if (bloodPressureHistoryViewModel.getBpDataList().size > 1) {
                    val layoutManager = layoutBpHistoryViewBinding.rvHistoryComponent.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                        return false
                    }
                    val itemView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                    val editNotesView = itemView?.findViewById<AppCompatTextView>(R.id.tv_edit_notes)
                    val addViewNotesView = itemView?.findViewById<AppCompatTextView>(R.id.tv_add_view_notes)
                    val targetView: TextView?
                    if (editNotesView?.id == view?.id) {
                        if (editNotesView != null && editNotesView.visibility == View.GONE) {
                            bloodPressureHistoryViewModel.onTutorialStepFailure()
                            return false
                        }
                        targetView = editNotesView
                    } else {
                        targetView = addViewNotesView
                    }
                    // Fails when add/view-notes is targeted while edit-notes is visible, or when
                    // its label reads "view note". A null add/view view converts to the string
                    // "null", which never matches the label.
                    if ((addViewNotesView?.id == view?.id && editNotesView != null && editNotesView.visibility == View.VISIBLE) ||
                        (addViewNotesView?.text).toString() ==
                        requireContext().getString(R.string.bp_history_item_view_note_text)
                    ) {
                        bloodPressureHistoryViewModel.onTutorialStepFailure()
                        return false
                    }
                    updateTutorialDetails(
                        tutorialOverlayDetailsItem,
                        targetView,
                        onLastTutorialStep = {
                            getViewModel().setTutorialNotesShown(true)
                        }
                    )
                    return true
                }
                // With one row, a server id of 0 returns false without reporting a failure. A
                // non-zero id looks the notes views up across the whole fragment view and applies
                // the same visibility and label checks as the multi-row path.
                if (bloodPressureHistoryViewModel.getBpDataList()[0].serverId.toInt() != 0) {
                    val editNotesView = getView()?.findViewById<AppCompatTextView>(R.id.tv_edit_notes)
                    val addViewNotesView = getView()?.findViewById<AppCompatTextView>(R.id.tv_add_view_notes)
                    if (editNotesView?.id == view?.id && editNotesView != null && editNotesView.visibility == View.GONE) {
                        bloodPressureHistoryViewModel.onTutorialStepFailure()
                        return true
                    }
                    val isNoteShownForAddView = addViewNotesView?.id == view?.id &&
                        editNotesView != null && editNotesView.visibility == View.VISIBLE
                    if (!isNoteShownForAddView &&
                        (addViewNotesView?.text).toString() !=
                        requireContext().getString(R.string.bp_history_item_view_note_text)
                    ) {
                        // Delay so the list item is laid out before the overlay is attached
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The delayed block runs 250 ms later, so it re-checks that the
                            // activity still exists and is not finishing before attaching the
                            // overlay.
                            if (activity != null && activity?.isFinishing == false) {
                                updateTutorialDetails(
                                    tutorialOverlayDetailsItem,
                                    view,
                                    onLastTutorialStep = {
                                        getViewModel().setTutorialNotesShown(true)
                                    }
                                )
                            }
                        }, 250L)
                        return true
                    }
                    bloodPressureHistoryViewModel.onTutorialStepFailure()
                    return true
                }
                return false
            }
        }
        bloodPressureHistoryViewModel.onTutorialStepFailure()
        return false
    }

    /**
     * Any other step is shown only while the chart container is visible. A null target counts as a
     * failure but still returns true.
     */
    private fun handleDefaultTutorialStep(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem, view: View?): Boolean {
        if (binding.rlContainer.isVisible) {
            view?.let {
                updateTutorialDetails(
                    tutorialOverlayDetailsItem,
                    it,
                    onLastTutorialStep = {
                        bloodPressureHistoryViewModel.onTutorialStepFailure()
                    }
                )
            } ?: bloodPressureHistoryViewModel.onTutorialStepFailure()
            return true
        }
        return false
    }

}
