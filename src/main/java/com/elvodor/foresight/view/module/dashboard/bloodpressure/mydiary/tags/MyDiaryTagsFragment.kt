/*
 * Shows a diary tag picker with two grids, the predefined tags and the selected tags, plus a
 * dialog for adding a custom tag. Both grids are fed by LiveData from a view model scoped to the
 * activity, and their observers push each new list into the matching adapter. Taps in either grid
 * and the dialog's save button all go back to the view model, so the fragment never edits the
 * lists itself. Setup must run in this order: binding, view model, texts and adapters, listeners,
 * observers.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.tags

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
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiarySymptomsViewModel
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.modules.views.symptomsandothercategories.adapter.SymptomAndOtherCategoriesAdapter
import java.util.Locale

class MyDiaryTagsFragment : BaseFragment(), CustomDialogFragment.CustomDialogListener, SymptomAndOtherCategoriesAdapter.OnItemClickListener {

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with any other fragment of the
     * same activity that asks for this class.
     */
    private lateinit var viewModel: MyDiarySymptomsViewModel
    /**
     * Built with list type 0, so every cell takes one span.
     */
    private lateinit var predefinedCategoryAdapter: SymptomAndOtherCategoriesAdapter
    /**
     * Built with list type 1; SymptomSpanSizeLookup reads its multiLinePositions to size cells.
     */
    private lateinit var selectedCategoryAdapter: SymptomAndOtherCategoriesAdapter
    private lateinit var fragmentView: View
    /**
     * Kept so onRightClick can read and dismiss the dialog that showAddTagDialog opened.
     */
    private var customDialog: CustomDialogFragment? = null
    private lateinit var  binding: FragmentMyDiarySymptomsBinding

    private fun observeViewModel()
    {
        with(fragmentView) {
            // The observers are tied to the fragment's view lifecycle, so they keep delivering
            // while this fragment is hidden.
            viewModel.predefinedSymptoms().observe(viewLifecycleOwner, { predefinedSymptoms ->
                updatePredefinedCategories(predefinedSymptoms)
            })
            viewModel.selectedSymptoms().observe(viewLifecycleOwner, { selectedCategoryList ->
                updateSelectedCategories(selectedCategoryList)
            })
        }
    }

    /**
     * The title above the predefined grid is hidden when there is nothing to pick from.
     */
    private fun updatePredefinedCategories(categories: ArrayList<SymptomAndOtherCategoriesDetails>) {
        predefinedCategoryAdapter.setItems(categories)
        if(categories.isEmpty()) {
            binding.tvPredefinedSymptomTitle.hide()
        } else {
            binding.tvPredefinedSymptomTitle.show()
        }
    }

    private fun updateSelectedCategories(selectedCategories: ArrayList<SymptomAndOtherCategoriesDetails>) {
        // The placeholder goes into a copy, so the list that came from the view model is never
        // changed.
        val updatedList = ArrayList<SymptomAndOtherCategoriesDetails>()
        updatedList.addAll(selectedCategories)
        // In mode 1, when the adapter held no items before this update and the incoming list is
        // not empty, an empty placeholder entry is inserted at index 1.
        if (viewModel.viewMode() == 1) {
            // The check is on multiLinePositions, not on the adapter's item count. With one
            // incoming item, add(1, ...) appends at the end, because inserting at index == size is
            // allowed.
            if (selectedCategoryAdapter.multiLinePositions.isEmpty() && updatedList.isNotEmpty()) {
                updatedList.add(1, SymptomAndOtherCategoriesDetails())
            }
        }
        selectedCategoryAdapter.setItems(updatedList)

        // Show the empty message only while nothing is selected
        if(selectedCategories.isEmpty()) {
            binding.tvEmptySymptoms.show()
        } else {
            binding.tvEmptySymptoms.hide()
        }

        val tvAddTag = binding.tvItemNotListedAdd
        // The add label shows only while fewer than three tags are selected: with two it is
        // visible, with three it is hidden.
        if (viewModel.selectedCount() < 3) {
            tvAddTag.show()
        } else {
            tvAddTag.hide()
        }
    }

    private fun populateTexts()
    {
        // This resets the view model each time the texts are rebuilt, which includes every time
        // onHiddenChanged shows the fragment again.
        viewModel.reset()
        with(fragmentView) {
            binding.tvWhatDidYouConsume.text = getString(R.string.my_diary_what_did_you_consume_message)
            binding.tvEmptySymptoms.text = getString(R.string.my_diary_no_recorded_items_yet_message)
            val optionsLabel = getString(R.string.def_options_label)
            // Only the first character is upper-cased, using the default locale, so "options"
            // becomes "Options". This needs a non-empty label.
            binding.tvPredefinedSymptomTitle.text = (optionsLabel.substring(0, 1).uppercase(Locale.getDefault()) + optionsLabel.substring(1))
            binding.tvItemNotListedAdd.text = getString(R.string.my_diary_item_not_listed_add_label)
            binding.tvItemNotListedAdd.contentDescription = getString(R.string.my_diary_item_not_listed_add_label)
            initRecyclerViews()
        }
    }

    private fun initRecyclerViews() {
        with(fragmentView) {
            // Adapters are created once per fragment view, and later calls from
            // onHiddenChanged reuse them.
            if(!this@MyDiaryTagsFragment::predefinedCategoryAdapter.isInitialized || binding.rvNormalSymptoms.adapter == null) {
                predefinedCategoryAdapter = setupRecyclerView(binding.rvNormalSymptoms, 0)
            }
            if(!this@MyDiaryTagsFragment::selectedCategoryAdapter.isInitialized || binding.rvSelectedSymptoms.adapter == null) {
                selectedCategoryAdapter = setupRecyclerView(binding.rvSelectedSymptoms, 1)
            }
        }
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView, listType: Int
    ): SymptomAndOtherCategoriesAdapter {

        with(recyclerView) {
            setHasFixedSize(false)
            // With no item animator, the placeholder insert and the span changes apply at once
            // instead of animating.
            itemAnimator = null
            val layoutManager =
                GridLayoutManager(
                    requireContext(),
                    this@MyDiaryTagsFragment.resources.getInteger(R.integer.symptom_list_item_span_count)
                )
            // The lookup is given the fragment, not the adapter, because the adapter does not
            // exist yet at this point. It reads the adapter field lazily when layout runs.
            layoutManager.spanSizeLookup = SymptomSpanSizeLookup(listType, this@MyDiaryTagsFragment)
            this.layoutManager = layoutManager
            addItemDecoration(TagItemDecoration())
        }
        val adapter = SymptomAndOtherCategoriesAdapter(
            requireContext(), listType, this
        )
        recyclerView.adapter = adapter
        return adapter
    }

    // Only the selected list (mode 1) uses variable span sizes
    class SymptomSpanSizeLookup(
        private var mode: Int,
        val fragment: MyDiaryTagsFragment
    ) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            var spanSize: Int = 1
            if (mode == 1) {
                // Any position listed in multiLinePositions takes 3 spans. All other positions get
                // their span from computeSpanSize.
                for (index in fragment.selectedCategoryAdapter.multiLinePositions) {
                    if (index == position) {
                        return 3
                    }
                }
                spanSize = SymptomAndOtherCategoriesAdapter.computeSpanSize(
                    position,
                    fragment.viewModel.viewMode(),
                    fragment.selectedCategoryAdapter.multiLinePositions.isNotEmpty()
                )
            }
            return spanSize
        }
    }

    class TagItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds 3 pixels on every side, so two neighbouring cells end up 6 pixels apart.
            outRect.set(3, 3, 3, 3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout params come from the fragment container
        // and not from the layout file.
        binding = FragmentMyDiarySymptomsBinding.inflate(LayoutInflater.from(context))
        // The view model must be set before populateTexts, because that method calls
        // viewModel.reset().
        viewModel = ViewModelProvider(requireActivity()).get(MyDiarySymptomsViewModel::class.java)
        fragmentView = binding.root
        // The adapters are created inside populateTexts, so it must run before observeViewModel,
        // whose callbacks call setItems on them.
        populateTexts()
        setupListeners()
        observeViewModel()
        return fragmentView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the shown case is handled. Hiding the fragment changes nothing, and the observers
        // stay attached.
        if(!hidden) {
            populateTexts()
        }
    }

    private fun setupListeners() {
        binding.tvItemNotListedAdd.setOnClickListener { view ->
            this.onAddTagClicked(view)
        }
    }

    private fun onAddTagClicked(view: View) {
        showAddTagDialog()
    }

    private fun showAddTagDialog() {
        // A new dialog replaces the field on every tap, so customDialog always points to the
        // latest dialog.
        customDialog = CustomDialogFragment.create(null, this)
        customDialog?.let {
            val context = requireActivity()
            it.title = context.getString(R.string.ekg_other_option_name)
            it.leftButtonText = context.getString(R.string.def_cancel)
            it.rightButtonText = context.getString(R.string.def_save)
            it.showCloseButton = true
            it.hint = context.getString(R.string.def_add)
            // Limits the custom tag to 35 characters of input.
            it.maxLength = 35
            it.show(context.supportFragmentManager, it.tag)
        }
    }

    override fun onLeftClick(clickType: String?) {
        // The base listener runs first, then the cancel event is logged.
        super.onLeftClick(clickType)
        AnalyticsTracker.trackEvent("MY_DIARY_SCREEN", "CANCEL_BP_TAGS_NAME_POPUP_ACTION")
    }


    override fun onItemClick(symptom: SymptomAndOtherCategoriesDetails) {
        // Only the view model is told about the tap. On-screen changes arrive later through the
        // observers set up in observeViewModel.
        viewModel.toggleSymptom(symptom)
    }

    override fun onRightClick(clickType: String?) {
        AnalyticsTracker.trackEvent("MY_DIARY_SCREEN", "SAVE_BP_TAGS_NAME_POPUP_ACTION")
        customDialog?.let {
            // Blank or whitespace-only input closes the dialog without adding anything.
            if(it.getInputText().trim().isEmpty()) {
                it.dismiss()
            } else {
                val inputText = it.getInputText().trim()
                // On a duplicate, the dialog stays open and shows the error, so the user can edit
                // the name.
                if (viewModel.isAlreadyAdded(inputText, viewModel.optionType())) {
                    it.showError(it.getString(R.string.bp_symptom_manual_already_added))
                } else {
                    it.dismiss()
                    // The input is trimmed again here, so the stored name matches the text checked
                    // above.
                    viewModel.addSymptom(it.getInputText().trim(), MyDiaryOptions.TAGS)
                }
            }
        }
    }

    companion object {
        fun newInstance(): MyDiaryTagsFragment {
            return MyDiaryTagsFragment()
        }
    }

}
