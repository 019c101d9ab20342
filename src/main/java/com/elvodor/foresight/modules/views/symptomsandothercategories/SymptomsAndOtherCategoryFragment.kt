/*
 * Shows a screen of two grids of category items, one of items that can still be picked and one of
 * items already chosen, either for today's symptoms or, in ekg mode, for a recording identified by
 * its timestamp. newInstance stores the settings, and onCreate reads them back. onCreateView then
 * points the view model at the category type, starts loading, builds both adapters and observes
 * the view model's LiveData, which refills the grids after every click or dialog entry. Tutorial
 * tooltips form a chain: each event shows one tooltip, and each dismissal asks for the next.
 * Outside ekg mode data is saved when the view is destroyed; in ekg mode it is saved in
 * finishWithResult.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.scrollTo
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.symptomsandothercategories.adapter.SymptomAndOtherCategoriesAdapter
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * The fragment is also the adapters' click listener and the add dialog's button listener, so
 * clicks and dialog input reach the view model through it.
 */
class SymptomsAndOtherCategoryFragment : DashboardComponentFragment(),
    CustomDialogFragment.CustomDialogListener,
    SymptomAndOtherCategoriesAdapter.OnItemClickListener,
    TooltipView.DismissListener
{

    companion object {
        fun newInstance(
            ekg: Boolean = false,
            recordedAt: Long = 0L,
            symptomsType: Int = 0,
            title: String = ForesightApplication.accessor.getInstance().getString(R.string.symptoms_title)
        ): SymptomsAndOtherCategoryFragment {
            // Settings go into fields and into the arguments, from which onCreate sets them again
            // on a fragment the system rebuilds.
            return SymptomsAndOtherCategoryFragment().apply {
                this.ekgMode = ekg
                this.ekgRecordedAt = recordedAt
                this.ekgCategoryType = symptomsType
                this.categoryName = title
                // The lowercased label is built once, here. Example: type 0 with title "Symptoms"
                // loses one trailing "s" and gives "symptom"; types 102 and 104 use fixed strings
                // instead.
                val label =
                    if (symptomsType == 102)
                        ForesightApplication.accessor.getInstance().getString(R.string.def_activity)
                    else if (symptomsType == 104)
                        ForesightApplication.accessor.getInstance().getString(R.string.def_options_label)
                    else
                        this.categoryName.removeSuffix("s")
                this.categoryLabel = label.lowercase(Locale.getDefault())
                // These keys must match the ones onCreate reads, or a rebuilt fragment comes back
                // with default settings.
                arguments = bundleOf("ekg" to ekg, "recordedAt" to recordedAt, "symptomsType" to symptomsType,
                    "title" to title, "label" to categoryLabel)
            }
        }

    }

    private lateinit var viewModel: SymptomsAndOtherCategoriesViewModel
    private lateinit var parentActivity: BaseActivity
    private var ekgMode = false
    private var ekgRecordedAt: Long = 0
    private var ekgCategoryType: Int = 0 //indicating which symptoms type to be displayed
    private var categoryName: String = ""
    private var categoryLabel: String = ""
    private var tutorialPending = false
    private var overlayShown = false
    // Both adapters are lateinit and are set in bindViews; the observers and the span lookup read
    // them, so they must exist before the first LiveData delivery.
    private lateinit var predefinedCategoryAdapter: SymptomAndOtherCategoriesAdapter
    private lateinit var selectedCategoryAdapter: SymptomAndOtherCategoriesAdapter
    private lateinit var fragmentView: View
    // Kept so onRightClick can read the typed text, show an error or dismiss the same dialog it
    // opened.
    private var customDialog: CustomDialogFragment? = null
    // Holds the tooltip on screen and is set back to null when it is dismissed; refreshSymptoms
    // checks it so a second tooltip is not stacked over a visible one.
    private var tutorialOverlay: TooltipView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a BaseActivity, and parentActivity
        // is used later for strings, results and the fragment manager.
        parentActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, for example a plain constructor call, the fields keep their defaults;
        // a missing "title" or "label" reads as "".
        arguments?.let {
            ekgMode = it.getBoolean("ekg")
            ekgRecordedAt = it.getLong("recordedAt")
            ekgCategoryType = it.getInt("symptomsType")
            categoryName = it.getString("title", "")
            categoryLabel = it.getString("label", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView = inflater.inflate(R.layout.fragment_vital_sight_symptoms, container, false)
        // The view model is scoped to this fragment, but loading runs again on every onCreateView,
        // so a recreated view reloads.
        viewModel =
            ViewModelProvider(this).get(SymptomsAndOtherCategoriesViewModel::class.java)
        // The type is set before loading, so the load starts with the chosen category.
        viewModel.setSymptomsType(ekgCategoryType)
        if (ekgMode) viewModel.loadEkgData(ekgRecordedAt)
        else viewModel.loadSymptoms()
        // This order matters: bindViews creates the adapters that the observers in
        // observeViewModel call setItems on, and observing first would touch uninitialised
        // lateinit properties.
        bindViews()
        setupListeners()
        observeViewModel()
        return fragmentView
    }

    private fun bindViews() {
        // This fallback only changes the title text; categoryLabel was already derived in
        // newInstance and is not rebuilt.
        if (categoryName.isEmpty()) categoryName = getString(R.string.symptoms_title)
        // Three headings: ekg type 104 uses the other-options format, other ekg types use the
        // recorded-title format with the category name, and the normal mode shows the fixed today
        // heading.
        fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_title_selected).text =
            if (ekgMode && ekgCategoryType == 104) String.format(
                getString(R.string.ekg_other_options_label),
                categoryName
            )
            else if (ekgMode) String.format(getString(R.string.ekg_category_recorded_title), categoryName)
            else getString(R.string.symptoms_today)

        // In ekg mode the empty-state text puts categoryLabel into ekg_category_select_title for
        // every type; the normal mode uses a fixed message.
        fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_empty_symptoms).text =
            if (ekgMode) {
                if (ekgCategoryType != 104) String.format(
                    getString(R.string.ekg_category_select_title),
                    categoryLabel
                )
                else String.format(getString(R.string.ekg_category_select_title), categoryLabel)
            } else getString(R.string.symptom_you_have_not_noted_any_discomfort_today_label)

        fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_predefined_symptom_title).text =
            when (ekgCategoryType) {
                102 -> {
                    getString(R.string.activity_select_title)
                }
                105 -> {
                    getString(R.string.diet_select_title)
                }
                else -> getString(R.string.symptom_are_you_experiencing_any_of_these_today_label)
            }

        // Type 0 is the predefined list, whose items always take one span; type 1 is the selected
        // list, which gets variable span sizes in createCategoryAdapter.
        predefinedCategoryAdapter =
            createCategoryAdapter(
                fragmentView.findViewById<RecyclerView>(ViewIds.rv_normal_symptoms),
                0
            )

        selectedCategoryAdapter =
            createCategoryAdapter(
                fragmentView.findViewById<RecyclerView>(ViewIds.rv_selected_symptoms),
                1
            )
    }

    private fun observeViewModel() {
        viewModel.unselectedItemsData.observe(viewLifecycleOwner) { list ->
            predefinedCategoryAdapter.setItems(list)
            if (list.isEmpty()) {
                // The view model is told whether any pickable items remain, and the list's heading
                // is hidden when there are none.
                viewModel.overlaySymptomsAvailable.value = false
                fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_predefined_symptom_title)
                    .hideView()
            } else {
                viewModel.overlaySymptomsAvailable.value = true
                fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_predefined_symptom_title)
                    .showView()
            }
        }

        viewModel.selectedItemsData.observe(viewLifecycleOwner) { items ->
            val list = ArrayList<SymptomAndOtherCategoriesDetails>()
            list.addAll(items)
            // With exactly one normal item and no multi-line rows, an empty entry fills the second
            // cell of the row; computeSpanSize gets the same normalCount, so layout and data
            // agree.
            if (viewModel.normalCount == 1 && selectedCategoryAdapter.multiLinePositions
                    .isEmpty()
            ) {
                // empty placeholder item in the second slot
                list.add(1, SymptomAndOtherCategoriesDetails())
            }
            selectedCategoryAdapter.setItems(list)
            // The empty message is decided from the real items, not from the padded list, so the
            // placeholder never hides it.
            if (items.isEmpty()) {
                fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_empty_symptoms).showView()
            } else {
                fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_empty_symptoms).hideView()
            }

            val addSymptomsView = fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_add_symptom)
            // In ekg mode adding is always offered; otherwise only while fewer than three manual
            // entries exist, for example shown at 2 and hidden at 3.
            if (ekgMode) {
                addSymptomsView.showView()
            } else if (viewModel.manualCount < 3) {
                addSymptomsView.showView()
            } else {
                addSymptomsView.hideView()
            }

        }
        // These two observers use the fragment's own lifecycle, not viewLifecycleOwner like the
        // list observers, and each tells a HomeActivity host whether a tooltip is being shown.
        viewModel.tutorialOverlayEvent.observe(this) { task ->
            if (activity is HomeActivity) (getActivityAs() as HomeActivity).onInsightRefresh(
                true
            )
            showTutorialStep(task)
        }
        viewModel.tutorialUnavailable.observe(this) {
            if (activity is HomeActivity) (getActivityAs() as HomeActivity).onInsightRefresh(
                false
            )
        }
    }

    // Loads the tutorial overlays and asks for the next one, but only while tutorialEnabled is
    // false, since the home callbacks set it to true to hold tooltips back.
    private fun refreshSymptoms(force: Boolean) {
        // Skip while a tutorial overlay is visible
        if (tutorialOverlay?.isVisible() == true) return

        if (!viewModel.tutorialEnabled) {
            viewModel.loadTutorialOverlays(force)
            viewModel.requestTutorialOverlay()
        }
    }

    private fun registerHomeCallbacks() {
        // Does nothing when the host is not a HomeActivity, so callbacks exist only on the home
        // screen.
        val home = getActivityAs() as? HomeActivity ?: return
        home.apply {
            // After a sync the chain is allowed again; this fragment only requests its own tooltip
            // when the home screen has no overlay or its show() returns null.
            setSyncCallback {
                viewModel.tutorialEnabled = false
                val overlay = this.getTutorialOverlay()
                if (overlay == null || overlay.show() == null) {
                    refreshSymptoms(false)
                }
            }
            // While the sync dialog is up, tutorialEnabled is true, which stops refreshSymptoms
            // from requesting overlays, and the home overlay is hidden.
            setSyncDialogCallback {
                viewModel.tutorialEnabled = true
                this.getTutorialOverlay()?.hide()
            }
            setMedicationCallback {
                viewModel.tutorialEnabled = false
                this.getTutorialOverlay()?.show()
            }
        }
    }

    // Installs a help-button action that resets the tutorial flags and forces a reload of
    // overlays, but only on the home screen and never in ekg mode.
    private fun scheduleTutorialReset() {
        if (!ekgMode && activity is HomeActivity) {
            (getActivityAs() as HomeActivity).setHelpClickListener {
                overlayShown = false
                tutorialPending = true
                refreshSymptoms(true)
            }
        }
    }

    // Tutorial pipeline
    private fun showTutorialStep(task: TutorialOverlayDetailsItem) {
        // Each step names its anchor view by resource name; it is resolved to an id and searched
        // in this fragment's view and the activity.
        val ctx = requireContext()
        val viewId = ctx.getIdentifierFromResourceName("id", task.viewResourceName)
        val anchor = if (viewId == null) null else findViewConsideringActivity(viewId)
        // A missing or hidden anchor does not stall the chain: the step is skipped and the next
        // one is requested.
        if (anchor == null || anchor.visibility != View.VISIBLE) {
            viewModel.requestTutorialOverlay()
            return
        }

        // Margins and the corner radius are also given as dimension resource names and resolved
        // here.
        val messageMarginEnd =
            ctx.getIdentifierFromResourceName("dimen", task.messageMarginEnd)

        tutorialOverlay = TooltipView.Builder(requireContext())
            .message(getLocalizedString(task.message))
            .title(getLocalizedString(task.title))
            .anchor(anchor)
            .marginStart(ctx.getIdentifierFromResourceName("dimen", task.messageMarginStart))
            .marginEnd(messageMarginEnd)
            .showOnTop(task.showMessageOnTop)
            .gravities(-1, task.arrowGravity)
            .cornerRadius(ctx.getIdentifierFromResourceName("dimen", task.highlightedViewCornerRadius))
            .dismissListener(object : TooltipView.DismissListener {
                // Dismissal clears the reference, records the task as done in the view model and
                // requests the next step, which is what moves the chain along.
                override fun onDismiss() {
                    tutorialOverlay = null
                    viewModel.dismissTutorialOverlay(task)
                    viewModel.requestTutorialOverlay()
                }
            })
            .build()

        // An anchor inside this fragment may be scrolled out of sight, so the scroll view moves to
        // it first and the tooltip is shown in the scroll callback; an anchor found only in the
        // activity is shown at once.
        if (fragmentView.findViewById<View>(anchor.id) != null) {
            requireView().findViewById<NestedScrollView>(ViewIds.symptoms_scroll_view)
                .scrollTo(anchor) {
                    tutorialOverlay?.show()
                }
        } else tutorialOverlay?.show()
    }

    // TooltipView DismissListener callback
    override fun onDismiss() {
        viewModel.requestTutorialOverlay()
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Runs only while attached, since scheduleTutorialReset reaches the host activity.
        if (isAdded) {
            scheduleTutorialReset()
        }
    }

    override fun refreshContent() {
        // needsUpdate comes from DashboardComponentFragment; when set, only the tutorial request
        // runs, as refreshSymptoms does nothing else.
        if (needsUpdate) {
            refreshSymptoms(false)
        }
    }

    fun dismissTutorial() {
        tutorialOverlay?.hide()
    }

    fun finishWithResult() {
        // The ekg categories are saved before the result is set and the activity finishes; the
        // caller receives the same recording timestamp in EXTRA_EKG_RECORDED_AT.
        viewModel.saveEkgCategories(ekgRecordedAt)
        parentActivity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra("EXTRA_EKG_RECORDED_AT", ekgRecordedAt)
        )
        parentActivity.finish()
    }

    private fun setupListeners() {
        // Only ekg mode tracks the add tap; both modes open the name dialog.
        fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_add_symptom).setOnClickListener {
            if (ekgMode) {
                AnalyticsTracker.trackScreenAction(
                    "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                    "EKG_CUSTOM_OPTION_ADD_ACTION"
                )
            }
            showAddSymptomDialog()
        }
        // Uses the same condition as scheduleTutorialReset, which runs right after and installs
        // its own help action.
        if (!ekgMode && activity is HomeActivity) {
            (getActivityAs() as HomeActivity).setHelpClickListener {
                tutorialPending = true
                refreshSymptoms(true)
            }
        }
        scheduleTutorialReset()
    }

    private fun showAddSymptomDialog() {
        // The fragment is passed as listener, so Save and Cancel come back as onRightClick and
        // onLeftClick; names are capped at 35 characters.
        customDialog = CustomDialogFragment.FACTORY.create(null, this).apply {
            title = parentActivity.getString(R.string.ekg_symptom_name)
            leftButtonText = parentActivity.getString(R.string.def_cancel)
            rightButtonText = parentActivity.getString(R.string.def_save)
            showCloseButton = true
            hint = parentActivity.getString(R.string.manual_symptoms_add)
            maxLength = 35
            show(parentActivity.supportFragmentManager, tag)
        }
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are registered again on every resume, and the tutorial is only requested when
        // the dashboard flags a refresh and the host is HomeActivity.
        registerHomeCallbacks()
        if (DashboardComponentFragment.isRefreshNeeded()) {
            if (parentActivity is HomeActivity) {
                refreshSymptoms(false)
            }
        }
    }

    override fun onItemClick(symptomAndOtherCategoriesDetails: SymptomAndOtherCategoriesDetails) {
        // In ekg mode a pick is tracked, enables the host's save action and updates the ekg
        // selection; otherwise it updates the blood pressure symptom selection.
        if (ekgMode) {
            trackSelection(symptomAndOtherCategoriesDetails)
            parentActivity.setSaveEnabled(true)
            viewModel.updateEkgSymptom(symptomAndOtherCategoriesDetails)
        } else {
            viewModel.updateBpSymptom(symptomAndOtherCategoriesDetails)
        }
    }

    // The text parameter is not used; the input is read from the stored dialog and trimmed each
    // time.
    override fun onRightClick(text: String?) {
        if (ekgMode) {
            AnalyticsTracker.trackScreenAction(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "SAVE_EKG_CUSTOM_OPTION_ACTION"
            )
        } else {
            AnalyticsTracker.trackScreenAction(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "SAVE_SYMPTOMS_NAME_POPUP_ACTION"
            )
        }
        customDialog?.let {
            // Blank input, for example "   ", just closes the dialog and adds nothing.
            if (it.getInputText().trim().isEmpty()) it.dismiss()
            else {
                if (ekgMode) {
                    // A duplicate keeps the dialog open with an error and returns before anything
                    // is added. Example: "  Dizzy " is trimmed to "Dizzy", and if it is already a
                    // manual ekg entry the error reads the already-added text followed by "
                    // Dizzy".
                    if (viewModel.isManualEkgSymptom(it.getInputText().trim())) {
                        it.showError(
                            it.getString(R.string.ekg_category_already_added) + " "
                                    + it.getInputText().trim()
                        )
                        return
                    }
                }
                if (!ekgMode) {
                    if (viewModel.isManualSymptom(it.getInputText().trim())) {
                        it.showError(
                            it.getString(R.string.bp_symptom_manual_already_added)
                        )
                        return
                    }
                }
                // Only a new, non-blank name gets here: the dialog closes, saving is enabled and
                // the name is added.
                it.dismiss()
                parentActivity.setSaveEnabled(true)
                viewModel.addSymptomByName(it.getInputText().trim())
            }
        }
    }

    // Cancel only records an analytics action, with a screen name that depends on the mode.
    override fun onLeftClick(text: String?) {
        super.onLeftClick(text)
        if (ekgMode) {
            AnalyticsTracker.trackScreenAction(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "CANCEL_EKG_CUSTOM_OPTION_ACTION"
            )
        } else {
            AnalyticsTracker.trackScreenAction(
                "BP_DASHBOARD_LATEST_READING_SCREEN",
                "CANCEL_SYMPTOMS_NAME_POPUP_ACTION"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Outside ekg mode symptoms are saved whenever the view is destroyed; ekg data is saved
        // only through finishWithResult.
        if (!ekgMode) {
            viewModel.saveSymptoms()
        }
    }

    private fun trackSelection(detailsItem: SymptomAndOtherCategoriesDetails) {
        // A null type tracks nothing; any type other than the three named ones is tracked as the
        // other-selection action.
        when (detailsItem.type) {
            null -> {
            }
            "Symptoms" -> AnalyticsTracker.trackScreenAction(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "EKG_SYMPTOMS_SELECTION_ACTION"
            )
            "Diet" -> AnalyticsTracker.trackScreenAction(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "EKG_DIET_SELECTION_ACTION"
            )
            "Activities" -> AnalyticsTracker.trackScreenAction(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "EKG_ACTIVITIES_SELECTION_ACTION"
            )
            else -> AnalyticsTracker.trackScreenAction(
                "EKG_SYMPTOM_OTHER_OPTION_SCREEN",
                "EKG_OTHER_SELECTION_ACTION"
            )
        }
    }

    private fun createCategoryAdapter(
        recyclerView: RecyclerView,
        type: Int
    ): SymptomAndOtherCategoriesAdapter {
        // Sizes change as items move between lists, and removing the item animator makes replaced
        // lists redraw at once.
        recyclerView.setHasFixedSize(false)
        recyclerView.itemAnimator = null
        val manager = GridLayoutManager(
            parentActivity,
            resources.getInteger(R.integer.symptom_list_item_span_count)
        )
        // The lookup is read at layout time, after selectedCategoryAdapter is assigned, so it may
        // refer to that adapter even while the first adapter is being built.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (type == 1) {
                    // In the selected list a multi-line position spans 3 columns; other positions
                    // take the span from computeSpanSize, and predefined items always take 1.
                    for (pos in selectedCategoryAdapter.multiLinePositions) {
                        if (pos != null && pos == position) {
                            return 3
                        }
                    }
                    SymptomAndOtherCategoriesAdapter.computeSpanSize(
                        position,
                        viewModel.normalCount,
                        selectedCategoryAdapter.multiLinePositions.isNotEmpty()
                    )
                } else 1
            }
        })
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every cell gets 3 pixels on each side, raw pixels and not density-scaled, so
                // neighbouring cells end up 6 pixels apart.
                outRect.set(3, 3, 3, 3)
            }
        })
        // The adapter is attached to its RecyclerView and also returned, so the caller can keep it
        // for setItems.
        return SymptomAndOtherCategoriesAdapter(parentActivity, type, this).also { recyclerView.adapter = it }
    }
}
