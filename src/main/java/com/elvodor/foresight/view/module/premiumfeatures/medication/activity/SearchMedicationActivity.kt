/*
 * A medicine search screen. Each edit of the search field passes the text to the view model and
 * usually starts a search, and each list observed from medicineItemsLiveData is handed to the
 * bound adapter. Picking a result or pressing the search button stores an ID and name in the view
 * model, hides the keyboard and opens AddMedicationActivity with request code 101. When that
 * screen returns RESULT_OK, this one passes a result back and closes. The binding and view model
 * must exist before any other setup step runs, because every later step reads them.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.activity

import adapter.MedicineSearchAdapter
import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import bindings.ActivitySearchMedicineBinding
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.UUID
import utils.addTextChangedListener
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import viewmodel.OxygenViewModel

class SearchMedicationActivity : BaseActivity(), MedicineSearchAdapter.Listener {

    private var _binding: ActivitySearchMedicineBinding? = null
    private lateinit var searchMedicationViewModel: OxygenViewModel

    /**
     * Throws if read before initBinding runs or after onDestroy has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: every following setup step reads binding or searchMedicationViewModel.
        initBinding()
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
        setupSearchTextWatcher()
        setupSearchButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view hierarchy reference; any later access through binding throws.
        _binding = null
    }

    override fun getToolbarTitleView(): TextView = binding.viewToolbar.toolbarTitle

    override fun onRequestResult(request: Int, result: Int, intent: Intent?) {
        // Only the result of the add screen launched with 101 counts, and only when it is
        // RESULT_OK; every other result is ignored.
        if (request == 101 && result == RESULT_OK) {
            // The returned intent's "requestCode" extra, defaulting to 1, is forwarded through
            // getResultIntent as this screen's own result.
            setResult(RESULT_OK, getResultIntent(intent?.getIntExtra("requestCode", 1) as Int))
            finish()
        }
    }

    private fun setupToolbar() {
        setupToolbar(binding.viewToolbar.toolbar, true)
        setupTitle(R.string.menu_medication_title)
    }

    private fun initBinding() {
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_search_medicine)
        binding.lifecycleOwner = this

        // The view model is scoped to this activity and is also set on the layout binding, so
        // layout expressions can read it.
        searchMedicationViewModel = ViewModelProvider(this).get(OxygenViewModel::class.java)
        binding.searchMedicationViewModel = searchMedicationViewModel

    }

    private fun observeViewModel() {
        // Safe call: the list is dropped if no adapter is bound, so setupRecyclerView must run
        // before this in onCreate.
        searchMedicationViewModel.medicineItemsLiveData.observe(this) { medicineItemsList ->
            binding.medicineSearchAdapter?.apply {
                updateItems(medicineItemsList, searchMedicationViewModel.searchText)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            addItemDecoration(
                DividerItemDecoration(
                    this@SearchMedicationActivity,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // The adapter starts with an empty list and gets its items only through the observer in
        // observeViewModel.
        binding.medicineSearchAdapter = MedicineSearchAdapter(
            context = this,
            medicineList = mutableListOf(),
            listener = this
        )
    }

    private fun setupSearchTextWatcher() {
        binding.edtSearchMedication.addTextChangedListener {
            // The view model is updated before the whitespace check, so the check reads the new
            // text.
            searchMedicationViewModel.onSearchTextUpdated(it.toString())
            // Input made only of whitespace does not start a search
            if (searchMedicationViewModel.searchText.isNotEmpty() &&
                Regex("\\s*").matches(searchMedicationViewModel.searchText)
            ) {
                // For example, "   " stops here, while "" and " a" both go on to searchMedicines.
                return@addTextChangedListener
            }
            searchMedicationViewModel.searchMedicines()
        }
    }

    private fun setupSearchButton() {
        binding.searchButton.setOnClickListener {
            searchMedicationViewModel.apply {
                // A free-text search has no catalogue ID, so it gets a fresh random UUID and the
                // trimmed text as its name; for example, "  aspirin " is stored as "aspirin".
                userSearchedMedicationID(UUID.randomUUID().toString())
                userSearchedMedicationName(medicineSearchQuery = searchText.trim())
                hideKeyboardAndAddMedication()
            }
        }
    }

    override fun onItemClick(position: Int) {
        AnalyticsTracker.logEvent(
            "SEARCH_MEDICATION_SCREEN",
            "TAP_ON_MEDICATION"
        )
        searchMedicationViewModel.apply {
            // position must be a valid index into the view model's current list; the tapped item's
            // ID is used and no free-text name is stored.
            userSearchedMedicationID(getMedicineList()[position].medicineID)
            userSearchedMedicationName(medicineSearchQuery = null)
            hideKeyboardAndAddMedication()
        }
    }

    private fun hideKeyboardAndAddMedication() {
        binding.edtSearchMedication.hideKeyboard()
        launchAddMedication()
    }

    private fun launchAddMedication() {
        // Request code 101 matches the check in onRequestResult; both extras are read from the
        // view model at launch time, after the caller's userSearched calls.
        launchActivity<AddMedicationActivity>(requestCode = 101) {
            putExtra("KEY_MEDICINE_ID", searchMedicationViewModel.medicineID)
            putExtra("KEY_MEDICATION_NAME", searchMedicationViewModel.medicationName)
        }
    }
}
