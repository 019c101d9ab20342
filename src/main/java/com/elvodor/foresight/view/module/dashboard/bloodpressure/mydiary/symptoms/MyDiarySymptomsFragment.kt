/*
 * Runs the blood-pressure diary's symptom screen, with one grid of suggested symptoms and one of
 * chosen symptoms, both backed by an activity-scoped view model. onCreateView inflates the layout
 * and calls refreshTexts, which asks the view model to load symptoms and builds both adapters. It
 * then wires the add button and observes the two symptom lists; each update re-renders its adapter
 * and shows or hides labels. Tapping an item toggles it in the view model, and the add button
 * opens a text dialog whose save callback rejects blank or duplicate names before adding. Span
 * sizes in the chosen list depend on the adapter's multi-line positions and the view model's view
 * mode.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.symptoms

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiaryOptions
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import nb.FragmentMyDiarySymptomsBinding
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiarySymptomsViewModel
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.modules.views.symptomsandothercategories.adapter.SymptomAndOtherCategoriesAdapter

class MyDiarySymptomsFragment : BaseFragment(), CustomDialogFragment.CustomDialogListener, SymptomAndOtherCategoriesAdapter.OnItemClickListener {
    private lateinit var binding: FragmentMyDiarySymptomsBinding
    private lateinit var fragmentView: View
    private lateinit var viewModel: MyDiarySymptomsViewModel
    private var customDialog: CustomDialogFragment? = null
    private lateinit var predefinedCategoryAdapter: SymptomAndOtherCategoriesAdapter
    private lateinit var selectedCategoryAdapter: SymptomAndOtherCategoriesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyDiarySymptomsBinding.inflate(LayoutInflater.from(context))
        // Scoping to the activity shares this view model with other fragments of the same activity
        // and keeps it across this fragment's view being rebuilt.
        viewModel = ViewModelProvider(requireActivity()).get(MyDiarySymptomsViewModel::class.java)
        fragmentView = binding.root
        // The render callbacks use the adapters that refreshTexts creates, so it must run before
        // observeViewModel.
        refreshTexts()
        bindClickListeners()
        observeViewModel()
        return fragmentView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onCreateView does not run again on show, so returning to visible reloads symptoms and
        // reapplies texts here.
        if (!hidden) refreshTexts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindClickListeners() {
        binding.btnSymptomsNotInList.setOnClickListener { showAddSymptomDialog() }
    }

    private fun observeViewModel() {
        viewModel.predefinedSymptoms().observe(viewLifecycleOwner) { renderPredefinedSymptoms(it) }
        viewModel.selectedSymptoms().observe(viewLifecycleOwner) { renderSelectedSymptoms(it) }
    }

    private fun renderPredefinedSymptoms(symptoms: ArrayList<SymptomAndOtherCategoriesDetails>) {
        predefinedCategoryAdapter.setItems(symptoms)
        val label = binding.tvPredefinedSymptomTitle
        // The suggestions title is hidden when there is nothing to suggest.
        if (symptoms.isEmpty()) label.gone() else label.visible()
    }

    private fun renderSelectedSymptoms(symptoms: ArrayList<SymptomAndOtherCategoriesDetails>) {
        // Copies the list so inserting the placeholder never changes the list the view model
        // holds.
        val displayItems = ArrayList<SymptomAndOtherCategoriesDetails>()
        displayItems.addAll(symptoms)

        if (viewModel.viewMode() == 1) {
            // Insert an empty placeholder item at position 1.
            if (selectedCategoryAdapter.multiLinePositions.isEmpty()) {
                // minOf keeps the index in range: with no symptoms the placeholder goes in at 0,
                // and with three symptoms it goes in at 1, between the first and second. It is
                // only added while the adapter reports no multi-line positions.
                displayItems.add(minOf(1, displayItems.size), SymptomAndOtherCategoriesDetails())
            }
        }

        selectedCategoryAdapter.setItems(displayItems)

        val emptyLabel = binding.tvEmptySymptoms
        // Checks the original list rather than displayItems, so the placeholder does not hide the
        // empty message.
        if (symptoms.isEmpty()) emptyLabel.visible() else emptyLabel.gone()

        val addButton = binding.btnSymptomsNotInList
        // With 2 symptoms selected the add button stays visible, and at 3 it is hidden.
        if (viewModel.selectedCount() < 3) addButton.visible() else addButton.gone()
    }

    private fun refreshTexts() {
        viewModel.loadSymptoms()
        binding.tvTodayMessage.text = getString(R.string.my_symptoms_today_message)
        binding.tvEmptySymptoms.text = getString(R.string.symptom_you_have_not_noted_any_discomfort_today_label)
        binding.tvPredefinedSymptomTitle.text =
            getString(R.string.symptom_are_you_experiencing_any_of_these_today_label)
        binding.btnSymptomsNotInList.text = getString(R.string.symptoms_not_in_list_button)
        binding.btnSymptomsNotInList.contentDescription =
            getString(R.string.symptoms_not_in_list_button)
        initAdapters()
    }

    private fun initAdapters() {
        // An adapter is built only if none exists yet or the RecyclerView has lost its adapter, as
        // with a freshly inflated binding. Otherwise each refresh would stack another item
        // decoration and replace the adapter.
        if (!::predefinedCategoryAdapter.isInitialized || binding.rvNormalSymptoms.adapter == null) {
            predefinedCategoryAdapter = createAdapter(binding.rvNormalSymptoms, 0)
        }
        if (!::selectedCategoryAdapter.isInitialized || binding.rvSelectedSymptoms.adapter == null) {
            selectedCategoryAdapter = createAdapter(binding.rvSelectedSymptoms, 1)
        }
    }

    /**
     * listType is 0 for the suggested list and 1 for the chosen list. The same value goes to both
     * the adapter and the span lookup.
     */
    private fun createAdapter(recyclerView: RecyclerView, listType: Int): SymptomAndOtherCategoriesAdapter {
        recyclerView.setHasFixedSize(false)
        recyclerView.itemAnimator = null
        val layoutManager = GridLayoutManager(
            requireContext(),
            resources.getInteger(R.integer.symptom_list_item_span_count)
        )
        layoutManager.spanSizeLookup = SpanSizeLookup(listType, this)
        recyclerView.layoutManager = layoutManager
        // Every call adds one more decoration, which is why initAdapters limits when this runs.
        recyclerView.addItemDecoration(SpacingItemDecoration())

        val adapter = SymptomAndOtherCategoriesAdapter(requireContext(), listType, this)
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onItemClick(item: SymptomAndOtherCategoriesDetails) {
        viewModel.toggleSymptom(item)
    }

    private fun showAddSymptomDialog() {
        // The dialog is kept in a field so that onRightClick can read its input and dismiss it.
        customDialog = CustomDialogFragment.create(null, this)

        customDialog?.let {
            val activity = requireActivity()
            it.title = activity.getString(R.string.ekg_symptom_name)
            it.leftButtonText = activity.getString(R.string.def_cancel)
            it.rightButtonText = activity.getString(R.string.def_save)
            it.showCloseButton = true
            it.hint = activity.getString(R.string.manual_symptoms_add)
            // Limits a typed symptom name to 35 characters.
            it.maxLength = 35
            it.show(activity.supportFragmentManager, it.tag)
        }
    }

    override fun onRightClick(buttonTag: String?) {
        AnalyticsTracker.track(
            "MY_DIARY_SCREEN",
            "SAVE_SYMPTOMS_NAME_POPUP_ACTION"
        )
        // If no dialog was created, the save click does nothing beyond the analytics event.
        val dialog = customDialog ?: return
        val input = dialog.getInputText().trim()
        // The input is trimmed first, so a name made only of spaces closes the dialog without
        // adding anything.
        if (input.isEmpty()) {
            dialog.dismiss()
            return
        }

        val symptomName = input.toString()
        if (viewModel.isAlreadyAdded(
                symptomName,
                viewModel.optionType()
            )
        ) {
            // A duplicate name keeps the dialog open with an error so the user can edit it.
            dialog.showError(dialog.getString(R.string.bp_symptom_manual_already_added))
            return
        }

        dialog.dismiss()
        // Re-reads and trims the same input, then adds it under the SYMPTOMS option.
        viewModel.addSymptom(dialog.getInputText().trim(), MyDiaryOptions.SYMPTOMS)
    }

    override fun onLeftClick(buttonTag: String?) {
        // The base handling runs first, and then the cancel is recorded for analytics.
        super.onLeftClick(buttonTag)
        AnalyticsTracker.track(
            "MY_DIARY_SCREEN",
            "CANCEL_SYMPTOMS_NAME_POPUP_ACTION"
        )
    }

    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item gets a 3-pixel offset on each side, so neighbouring items sit 6 pixels
            // apart.
            val spacing = 3
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

    private class SpanSizeLookup(
        private val listType: Int,
        private val fragment: MyDiarySymptomsFragment
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // In the suggested list each item takes one span.
            if (listType != 1) return 1

            val adapter = fragment.selectedCategoryAdapter
            // Positions reported by the adapter take 3 spans.
            if (adapter.multiLinePositions.contains(position)) {
                // For listType 1, any position the adapter marks as multi-line takes 3 spans.
                return 3
            }

            val viewModel = fragment.viewModel
            // All other positions in the chosen list take the size the adapter computes from the
            // position, the view mode and whether any multi-line positions exist.
            return SymptomAndOtherCategoriesAdapter.computeSpanSize(
                position,
                viewModel.viewMode(),
                fragment.selectedCategoryAdapter.multiLinePositions.isNotEmpty()
            )
        }
    }

    companion object Factory {
        /**
         * Builds the fragment with no arguments. Its data comes from the shared view model.
         */
        fun create() = MyDiarySymptomsFragment()
    }
}
