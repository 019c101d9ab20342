/*
 * Lets the user pick items of one category, either for today's diary entry or, in recorded mode,
 * for the reading identified by recordedAt, and add custom items through a text dialog. create
 * stores mode, timestamp, category type and title. onCreateView passes them to the view model,
 * binds texts and two grid lists, then observes the view model's lists and tutorial LiveData. Taps
 * in both lists come back through onSymptomSelected and go to the view model. The host
 * HomeActivity's syncState drives reloads and shows or hides the tutorial overlay, and
 * finishWithResult returns recordedAt to the calling activity.
 */
package com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.utility.parser.models.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import hh.CollectionUtils
import jd.toSpanned
import nb.FragmentMyDiarySymptomsBinding
import od.findView
import od.getResourceId
import com.elvodor.foresight.global.utils.extensions.gone
import od.scrollToView
import com.elvodor.foresight.global.utils.extensions.visible
import app.analytics.AnalyticsTracker
import ug.SymptomCategoryAdapter
import vc.TutorialOverlay
import vg.SymptomsAndOtherCategoryViewModel
import yc.TutorialOverlayHelper
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as listener for the custom dialog, both list adapters and the tutorial overlay, so each
 * callback below is reached from one of those components rather than called here.
 */
class SymptomsAndOtherCategoryFragment :
    DashboardComponentFragment(),
    CustomDialogFragment.CustomDialogListener,
    SymptomCategoryAdapter.SymptomSelectionListener,
    TutorialOverlay.TutorialOverlayListener {

    private lateinit var symptomsAndOtherCategoryViewModel: SymptomsAndOtherCategoryViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView; binding() asserts it is non-null, so view
     * access is only valid between those two calls.
     */
    private var binding: FragmentMyDiarySymptomsBinding? = null

    /**
     * Built in bindTexts, which must run before observeViewModel because the list observers call
     * setItems on these adapters.
     */
    private lateinit var predifinedCategoryAdapter: SymptomCategoryAdapter
    private lateinit var selectedCategoryAdapter: SymptomCategoryAdapter

    /**
     * Set in onAttach by an unchecked cast, so attaching to an activity that is not a BaseActivity
     * throws ClassCastException.
     */
    private lateinit var parentActivity: BaseActivity
    private var customDialogFragment: CustomDialogFragment? = null

    private var isRecordedMode = false
    private var recordedAt: Long = 0L
    private var title: String = ""
    /**
     * Used only in the recorded-mode empty-list text, where the category name appears inside a
     * sentence.
     */
    private var categoryNameLower: String = ""

    // 102: activity, 104: other options, 105: diet, anything else: symptoms
    private var ekgCategoryType: Int = 0
    /**
     * Non-null from the moment showTutorial builds an overlay until the overlay reports next or
     * dismissed; reloadData and the sync handler both check it.
     */
    private var tutorialOverlay: TutorialOverlay? = null
    private var suppressOverlay: Boolean = false
    private var homeTutorialShown: Boolean = false

    companion object {
        fun create(
            recordedMode: Boolean = false,
            recordedAt: Long = 0L,
            ekgCategoryType: Int = 0,
            title: String = ForesightApplication.getAppContext()
                .getString(R.string.symptoms_title)
        ): SymptomsAndOtherCategoryFragment {
            return SymptomsAndOtherCategoryFragment().apply {
                isRecordedMode = recordedMode
                this.recordedAt = recordedAt
                this.ekgCategoryType = ekgCategoryType
                this.title = title
                // Type 105 and any unlisted type fall to the else branch, so the name comes from
                // the title with one trailing "s" removed: a title "Symptoms" yields "Symptom",
                // then "symptom" after lowercasing with the default locale.
                val category = when (ekgCategoryType) {
                    102 -> ForesightApplication.getAppContext()
                        .getString(R.string.def_activity)
                    104 -> ForesightApplication.getAppContext()
                        .getString(R.string.def_options_label)
                    else -> this.title.removeSuffix("s")
                }
                categoryNameLower = category.lowercase(
                    Locale.getDefault()
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyDiarySymptomsBinding.inflate(layoutInflater, container, false)
        // Scoped to the fragment instance, so the view model outlives a recreated view; the
        // category type is set before any load call so loading knows which category to fetch.
        symptomsAndOtherCategoryViewModel = ViewModelProvider(this)[SymptomsAndOtherCategoryViewModel::class.java]
        symptomsAndOtherCategoryViewModel.setCategoryType(ekgCategoryType)
        // Recorded mode loads the items stored for the given timestamp; otherwise the view model
        // starts a fresh entry.
        if (isRecordedMode)
            symptomsAndOtherCategoryViewModel.setRecordedAt(recordedAt)
        else
            symptomsAndOtherCategoryViewModel.loadForNewEntry()

        // Order matters: bindTexts creates the adapters, setupListeners wires the button and home
        // callback, and only then observeViewModel attaches observers that use those adapters.
        bindTexts()
        setupListeners()
        observeViewModel()

        return binding().root
    }

    override fun onViewReady() {
        super.onViewReady()
        // Skips the refresh and callback registration when the fragment is not currently attached.
        if (isAdded) {
            refreshOnShow()
            registerHomeCallback()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the daily entry is saved on hide; recorded mode keeps its choices until
        // finishWithResult.
        if (hidden) {
            if (!isRecordedMode)
                symptomsAndOtherCategoryViewModel.persistState()
        }
        // While hidden the fragment stops reacting to home sync events; becoming visible
        // re-subscribes through observeHomeEvents.
        if (isHidden)
            (containerActivity as HomeActivity).overflowViewModel.syncState.removeObservers(viewLifecycleOwner)
        else
            observeHomeEvents()
    }

    override fun onPause() {
        super.onPause()
        // Same save as on hide, so the daily entry is kept whether the screen is hidden or paused.
        if (!isRecordedMode)
            symptomsAndOtherCategoryViewModel.persistState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshOnShow also runs from onViewReady; observeHomeEvents removes old observers first,
        // so the double call leaves a single syncState observer.
        refreshOnShow()
        ViewCompat.setAccessibilityHeading(binding().tvTitle, true)
    }

    private fun refreshOnShow() {
        observeHomeEvents()
        // Home events are still observed when disabled; only the data reload is skipped.
        if (isEnabled().not())
            return

        if (parentActivity is HomeActivity)
            reloadData(false)
    }

    /**
     * Skips the reload while a tutorial overlay is showing or the view model reports busy;
     * fromBackPress is passed on as the force-reload flag, and is true only from the
     * tutorial-closed callbacks.
     */
    private fun reloadData(fromBackPress: Boolean) {
        if (tutorialOverlay?.isShowing == true)
            return

        if (symptomsAndOtherCategoryViewModel.isBusy())
            return

        symptomsAndOtherCategoryViewModel.setForceReload(fromBackPress)
        symptomsAndOtherCategoryViewModel.loadData()
    }

    override fun setUpComponent() {
        // Reloads only when the base class marks the component as pending.
        if (pending)
            reloadData(false)
    }

    private fun bindTexts() = with(binding()) {
        // Fallback for a blank title passed to create; note categoryNameLower was already derived
        // from the original value.
        if (title.isEmpty())
            title = getString(R.string.symptoms_title)

        // Recorded mode with type 104 uses the other-options format, any other recorded type uses
        // the generic recorded format, both with the title substituted; the daily entry always
        // shows the fixed today heading.
        tvTitle.text = when {
            isRecordedMode && ekgCategoryType == 104 -> {
                String.format(
                    getString(R.string.ekg_other_options_label),
                    title
                )
            }

            isRecordedMode -> {
                String.format(
                    getString(R.string.ekg_category_recorded_title),
                    title
                )
            }

            else -> getString(R.string.symptoms_today)
        }

        tvEmptySymptoms.text = if (isRecordedMode)
            String.format(
                getString(R.string.ekg_category_select_title),
                categoryNameLower
            )
        else
            getString(R.string.symptom_you_have_not_noted_any_discomfort_today_label)

        // Type 104 shares the default symptom prompt here, unlike the button and dialog texts that
        // have their own 104 case.
        tvPredefinedSymptomTitle.text = when (ekgCategoryType) {
            102 -> getString(R.string.activity_select_title)
            105 -> getString(R.string.diet_select_title)
            else -> getString(R.string.symptom_are_you_experiencing_any_of_these_today_label)
        }

        val buttonText = when (ekgCategoryType) {
            102 -> getString(R.string.ekg_add_activity_manually)
            104 -> getString(R.string.ekg_add_options_manually)
            105 -> getString(R.string.ekg_add_diet_manually)
            else -> getString(R.string.symptoms_not_in_list_button)
        }
        addManualButton.text = buttonText
        addManualButton.contentDescription = buttonText

        // The second argument is the list role: 0 for the predefined list and 1 for the selected
        // list; it is passed both to the adapter and to the span lookup.
        predifinedCategoryAdapter = setupRecycler(rvNormalSymptoms, 0)
        selectedCategoryAdapter = setupRecycler(rvSelectedSymptoms, 1)
    }

    private fun observeViewModel() = with(binding()) {
        symptomsAndOtherCategoryViewModel.predefinedCategories.observe(viewLifecycleOwner) { list ->
            updatePredefinedList(this, list)
        }
        symptomsAndOtherCategoryViewModel.selectedSymptoms.observe(viewLifecycleOwner) { list ->
            updateSelectedList(this, list)
        }
        // These two observers use the fragment, not viewLifecycleOwner, as owner, so they outlive
        // the view; removing first keeps a recreated view from stacking duplicate observers.
        symptomsAndOtherCategoryViewModel.tutorialItem.removeObservers(this@SymptomsAndOtherCategoryFragment)
        symptomsAndOtherCategoryViewModel.tutorialItem.observe(this@SymptomsAndOtherCategoryFragment) { item ->
            onTutorialItemChanged(item)
        }

        symptomsAndOtherCategoryViewModel.tutorialHidden.removeObservers(this@SymptomsAndOtherCategoryFragment)
        symptomsAndOtherCategoryViewModel.tutorialHidden.observe(this@SymptomsAndOtherCategoryFragment) {
            onTutorialHidden(it)
        }
    }

    /**
     * Besides refreshing the adapter, records in the view model whether the predefined section is
     * shown and hides its heading for an empty list.
     */
    private fun updatePredefinedList(
        binding: FragmentMyDiarySymptomsBinding,
        list: ArrayList<SymptomAndOtherCategoriesDetails>
    ) = with(binding)
    {
        predifinedCategoryAdapter.setItems(list)

        if (list.isEmpty()) {
            symptomsAndOtherCategoryViewModel.predefinedVisible.value = false
            tvPredefinedSymptomTitle.gone()
        } else {
            symptomsAndOtherCategoryViewModel.predefinedVisible.value = true
            tvPredefinedSymptomTitle.visible()
        }
    }

    private fun updateSelectedList(
        binding: FragmentMyDiarySymptomsBinding,
        list: ArrayList<SymptomAndOtherCategoriesDetails>
    ) = with(binding) {
        // Works on a copy so the placeholder inserted below never enters the LiveData's own list.
        val listTemp = arrayListOf<SymptomAndOtherCategoriesDetails>()
        listTemp.addAll(list)
        if (symptomsAndOtherCategoryViewModel.categoryType == 1) {
            // With category type 1, no selected ids and at least one item, a blank item goes in at
            // index 1: [A, B] becomes [A, blank, B], and a one-item list [A] becomes [A, blank].
            if (selectedCategoryAdapter.selectedIds.isEmpty() && listTemp.isNotEmpty()) {
                // adding a dummy card
                listTemp.add(
                    1,
                    SymptomAndOtherCategoriesDetails()
                )
            }
        }
        selectedCategoryAdapter.setItems(listTemp)
        // Checks the original list, so the blank placeholder never hides the empty-state text.
        if (list.isEmpty()) {
            tvEmptySymptoms.visible()
        } else {
            tvEmptySymptoms.gone()
        }
        // Recorded mode always shows the add button; the daily entry shows it only while fewer
        // than three items are selected, e.g. visible at 2, gone at 3.
        if (isRecordedMode) {
            addManualButton.visible()
        } else if (symptomsAndOtherCategoryViewModel.selectedCount < 3) {
            addManualButton.visible()
        } else {
            addManualButton.gone()
        }
    }

    /**
     * Marks the home screen's tutorial as active before the overlay is built.
     */
    private fun onTutorialItemChanged(item: TutorialOverlayDetailsItem) {
        val containerActivity = containerActivity
        if (containerActivity is HomeActivity)
            containerActivity.setTutorialActive(true)
        showTutorial(item)
    }

    /**
     * Clears the home screen's tutorial flag on every emission, whatever value arrives.
     */
    private fun onTutorialHidden(hidden: Boolean?) {
        val containerActivity = containerActivity
        if (containerActivity is HomeActivity)
            containerActivity.setTutorialActive(false)
    }

    /**
     * Configures one grid list and returns its adapter; item animations are turned off and the
     * column count comes from an integer resource.
     */
    private fun setupRecycler(
        view: RecyclerView,
        position: Int
    ): SymptomCategoryAdapter {
        view.setHasFixedSize(false)
        view.itemAnimator = null
        val columns = resources.getInteger(R.integer.symptom_list_item_span_count)
        val manager = GridLayoutManager(parentActivity, columns)
        manager.spanSizeLookup = SpanSizeLookup(position, this)
        view.layoutManager = manager
        view.addItemDecoration(GridSpacingDecoration())

        // The adapter gets this fragment as selection listener, so its taps arrive in
        // onSymptomSelected.
        return SymptomCategoryAdapter(parentActivity, position, this, isRecordedMode)
            .also {
                view.adapter = it
            }
    }

    private fun setupListeners() = with(binding()) {
        addManualButton.setOnClickListener { onAddClick() }
        val containerActivity = containerActivity
        // Only the daily entry under HomeActivity reacts to the home tutorial closing, by forcing
        // a reload.
        if (!isRecordedMode && containerActivity is HomeActivity) {
            containerActivity.setOnTutorialClosed {
                homeTutorialShown = true
                reloadData(true)
            }
        }
        registerHomeCallback()
    }

    private fun onAddClick() {
        // The add action is tracked only in recorded mode; the dialog opens in both modes.
        if (isRecordedMode) {
            AnalyticsTracker.track(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "EKG_CUSTOM_OPTION_ADD_ACTION"
            )
        }
        showCustomDialog()
    }

    private fun SpanSizeLookup(
        position: Int,
        fragment: SymptomsAndOtherCategoryFragment
    ) = object : GridLayoutManager.SpanSizeLookup() {
        // position is the adapter role passed to setupRecycler. itemPosition is the item's adapter
        // position. In the predefined list every item takes one column.
        override fun getSpanSize(itemPosition: Int): Int {
            // Only the selected list (role 1) has variable widths.
            if (position == 1) {
                val ids = fragment.selectedCategoryAdapter.selectedIds
                if (ids.contains(itemPosition)) {
                    // selected items take three columns
                    return 3
                }
                // Items not in selectedIds get a width from the adapter's rule, using the view
                // model's category type, the position and whether anything is selected.
                return SymptomCategoryAdapter.spanSizeFor(
                    symptomsAndOtherCategoryViewModel.categoryType,
                    itemPosition,
                    ids.isNotEmpty()
                )
            }
            return 1
        }
    }

    /**
     * Adds the same inset on every side of each item, so neighbouring items sit twice that inset
     * apart.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Values are raw pixels, not scaled by screen density.
            outRect.set(3, 3, 3, 3)
        }
    }

    private fun observeHomeEvents() {
        val containerActivity = containerActivity
        if (containerActivity is HomeActivity) {
            val viewModel = containerActivity.overflowViewModel
            // Removing before observing keeps repeated calls from adding a second observer.
            viewModel.syncState.removeObservers(viewLifecycleOwner)
            viewModel.syncState.observe(viewLifecycleOwner) {
                onHomeEvent(viewModel, it)
            }
        }
    }

    /**
     * Sync success clears the syncing flag and hides any overlay, and when tutorialOverlay is null
     * it reloads instead; syncing sets the flag and re-shows an existing overlay; failure clears
     * the flag and hides it. Other states are ignored.
     */
    private fun onHomeEvent(
        viewModel: CollectionUtils,
        event: CollectionUtils.SyncState?
    ) {
        when (event) {
            is CollectionUtils.SyncState.Success -> {
                this.symptomsAndOtherCategoryViewModel.setSyncing(false)
                tutorialOverlay?.hide() ?: reloadData(false)
            }

            is CollectionUtils.SyncState.Syncing -> {
                this.symptomsAndOtherCategoryViewModel.setSyncing(true)
                tutorialOverlay?.show()
            }

            is CollectionUtils.SyncState.Failed -> {
                this.symptomsAndOtherCategoryViewModel.setSyncing(false)
                tutorialOverlay?.hide()
            }

            else -> {

            }
        }
    }

    /**
     * Runs from setupListeners and again from onViewReady; outside recorded mode it resets
     * suppressOverlay and forces a reload when the home tutorial closes.
     */
    private fun registerHomeCallback() {
        val containerActivity = containerActivity
        if (!isRecordedMode && containerActivity is HomeActivity) {
            containerActivity.setOnTutorialClosed {
                suppressOverlay = false
                homeTutorialShown = true
                reloadData(true)
            }
        }
    }

    /**
     * Finds the anchor view by the resource name in the tutorial item; when no such id exists or
     * the view is not visible, it asks the view model to load again instead of building an
     * overlay.
     */
    private fun showTutorial(item: TutorialOverlayDetailsItem) {
        val context = requireContext()
        val id = getResourceId(context, "id", item.viewResourceName)
        val targetView = id?.let { findView(it) }
        if (targetView == null || targetView.isVisible.not()) {
            symptomsAndOtherCategoryViewModel.loadData()
            return
        }

        val messageMarginEnd = getResourceId(context,
            "dimen",
            item.messageMarginEnd
        )
        // Whether the overlay is limited to one showing is decided by TutorialOverlayHelper for
        // this item.
        val showOnce = TutorialOverlayHelper.shouldShow(item)

        tutorialOverlay = TutorialOverlay.Builder(requireContext())
            .message(item.message.toSpanned())
            .title(item.title.toSpanned())
            .anchor(targetView)
            .messageMarginStart(getResourceId(context,
                "dimen",
                item.messageMarginStart))
            .messageMarginEnd(messageMarginEnd)
            .showMessageOnTop(item.showMessageOnTop)
            .showOnce(showOnce)
            .arrowGravity(-1,
                item.arrowGravity)
            .highlightCornerRadius(getResourceId(context,
                "dimen",
                item.highlightedViewCornerRadius))
            .listener(object : TutorialOverlay.TutorialOverlayListener {
                // Moving on clears the overlay reference and records the item as shown before
                // reloading, so the view model knows this item was seen.
                override fun onTutorialNext() {

                    tutorialOverlay = null
                    symptomsAndOtherCategoryViewModel.markTutorialShown(item)
                    symptomsAndOtherCategoryViewModel.loadData()
                }

                // Dismissal resets the helper's state but does not mark the item as shown.
                override fun onTutorialDismissed() {
                    TutorialOverlayHelper.reset()
                    tutorialOverlay = null
                }

            })
            .show()
        // If the anchor lies inside this fragment's layout, the scroll view scrolls to it and the
        // overlay is hidden once scrolling finishes; otherwise it is hidden at once.
        binding().root.findViewById<View?>(targetView.id)?.let {
            scrollToView(binding().symptomsScrollView, targetView) {
                tutorialOverlay?.hide()
            }
        } ?: tutorialOverlay?.hide()
    }

    /**
     * In recorded mode a tap is tracked, enables the toolbar button and selects the item; in daily
     * mode the same callback deselects it.
     */
    override fun onSymptomSelected(symptomAndOtherCategoriesDetails: SymptomAndOtherCategoriesDetails) {
        if (isRecordedMode) {
            trackSelection(symptomAndOtherCategoriesDetails)
            parentActivity.setToolbarButtonEnabled(true)
            symptomsAndOtherCategoryViewModel.select(symptomAndOtherCategoriesDetails)
        } else {
            symptomsAndOtherCategoryViewModel.deselect(symptomAndOtherCategoriesDetails)
        }
    }

    private fun trackSelection(item: SymptomAndOtherCategoriesDetails) {
        // Items without a type are not tracked.
        val type = item.type ?: return
        val action = when (type) {
            "Symptoms" ->
                "EKG_SYMPTOMS_SELECTION_ACTION"

            "Activities" ->
                "EKG_ACTIVITIES_SELECTION_ACTION"

            "Diet" ->
                "EKG_DIET_SELECTION_ACTION"

            else ->
                "EKG_OTHER_SELECTION_ACTION"
        }

        AnalyticsTracker.track(
            "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
            action
        )
    }

    private fun showCustomDialog() {
        // Passes this fragment as listener, so cancel and save arrive in onSecondaryClick and
        // onBottomClicked.
        customDialogFragment = CustomDialogFragment.create(null, this)

        val title = when (ekgCategoryType) {
            102 -> getString(R.string.ekg_activity_name)
            104 -> getString(R.string.ekg_other_option_name)
            105 -> getString(R.string.ekg_diet_name)
            // symptom
            else -> getString(R.string.ekg_symptom_name)
        }
        customDialogFragment?.run {
            val dialogActivity = parentActivity
            setTitle(title)
            setLeftButtonText(dialogActivity.getString(R.string.def_cancel))
            setRightButtonText(dialogActivity.getString(R.string.def_save))
            setShowCross(true)
            setEditHint(title)
            // Limits custom names to 35 characters; inside run, tag refers to the dialog's own
            // tag.
            setEditMaxLength(35)
            show(dialogActivity.supportFragmentManager, tag)
        }
    }

    /**
     * Logs the cancel under the EKG screen in recorded mode and under the blood-pressure dashboard
     * screen otherwise.
     */
    override fun onSecondaryClick(tag: String?) {
        super.onSecondaryClick(tag)
        if (isRecordedMode) {
            AnalyticsTracker.track(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "CANCEL_EKG_CUSTOM_OPTION_ACTION"
            )
        } else {
            AnalyticsTracker.track(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "CANCEL_SYMPTOMS_NAME_POPUP_ACTION"
            )
        }
    }

    /**
     * The save tap is logged first, then the input is trimmed ("  Walk " becomes "Walk"); empty
     * input closes the dialog without saving, and a duplicate keeps the dialog open with an error,
     * using a different check and message per mode.
     */
    override fun onBottomClicked(tag: String?) {
        if (isRecordedMode) {
            AnalyticsTracker.track(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "SAVE_EKG_CUSTOM_OPTION_ACTION"
            )
        } else {
            AnalyticsTracker.track(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "SAVE_SYMPTOMS_NAME_POPUP_ACTION"
            )
        }
        val dialog = customDialogFragment ?: return
        val inputText = dialog.getInputText().trim()
        if (inputText.isEmpty()) {
            dialog.dismiss()
        } else if (isRecordedMode && symptomsAndOtherCategoryViewModel.isDuplicateCustom(inputText)) {
            // The recorded-mode message ends with the rejected name, e.g. the localized text plus
            // " Walk".
            dialog.showError(
                dialog.getString(R.string.ekg_category_already_added)
                        + " " + inputText
            )
        } else if (isRecordedMode.not() && symptomsAndOtherCategoryViewModel.isDuplicateManual(inputText)) {
            dialog.showError(dialog.getString(R.string.bp_symptom_manual_already_added))
        } else {
            // Only a non-empty, non-duplicate name reaches the save, after the dialog is closed
            // and the toolbar button enabled.
            dialog.dismiss()
            parentActivity.setToolbarButtonEnabled(true)
            symptomsAndOtherCategoryViewModel.saveCustom(inputText)
        }
    }

    /**
     * Shows a loading indicator while the view model's finishCheck runs; its callback hides the
     * indicator, returns RESULT_OK with recordedAt and the launching intent's requestCode (1 when
     * absent), and finishes the activity.
     */
    fun finishWithResult() {
        baseActivity.showLoadingIndicator()
        symptomsAndOtherCategoryViewModel.finishCheck(recordedAt) {
            baseActivity.hideLoadingIndicator()

            Intent().apply {
                putExtra(
                    "EXTRA_EKG_RECORDED_AT",
                    recordedAt
                )
                putExtra(
                    "requestCode",
                    parentActivity.intent.getIntExtra(
                        "requestCode",
                        1
                    )
                )
            }.run { parentActivity.setResult(Activity.RESULT_OK, this) }
            parentActivity.finish()
        }
    }

    /**
     * Fragment-level overlay callbacks; the overlay built in showTutorial uses its own anonymous
     * listener, which also records the item as shown.
     */
    override fun onTutorialNext() {
        symptomsAndOtherCategoryViewModel.loadData()
    }

    override fun onTutorialDismissed() {
        TutorialOverlayHelper.reset()
        tutorialOverlay = null
    }

    /**
     * Re-shows an overlay that was hidden; does nothing when none exists.
     */
    fun showTutorialOverlay() {
        tutorialOverlay?.show()
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun binding() : FragmentMyDiarySymptomsBinding = binding!!
}
