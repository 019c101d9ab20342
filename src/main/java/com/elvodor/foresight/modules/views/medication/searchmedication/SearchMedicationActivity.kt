/*
 * Lets the user search medications by name, pick a result or add a typed name, and then opens the
 * add-medication screen, first offering smart cap pairing when hasDuplicate is true. Typed text is
 * stored in the view model's filterText and triggers applyFilter. Its LiveData result is passed to
 * the adapter together with the filter so matches are highlighted. Both selection paths store
 * medicineId and medicationName in the view model before proceedWithSelection reads them. Request
 * code 101 marks the add-medication screen, whose OK result closes this screen with OK. A result
 * code 100 reopens add-medication with the returned MAC extra.
 */
package com.elvodor.foresight.modules.views.medication.searchmedication

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.SearchMedicationBinding
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.smartcappairing.instructions.SmartCapPairingInstructionsActivity
import com.elvodor.omronconnect.R
import java.util.UUID

class SearchMedicationActivity : BaseActivity(), SearchMedicationAdapter.OnItemClickListener {
    private lateinit var binding: SearchMedicationBinding
    private lateinit var searchMedicationViewModel: SearchMedicationViewModel

    override fun getTitleView(): TextView? {
            return findViewById<TextView>(ViewIds.tv_toolbar_title)
        }

    private fun setupSearchInput() {
        val editText = findViewById<AppCompatEditText>(ViewIds.edt_search_medication)
        editText.onTextChange { s ->
            searchMedicationViewModel.filterText = s.toString()
            // Whitespace-only input does not trigger a new search
            if ((searchMedicationViewModel.filterText.isNotEmpty() && !Regex("""\s*""").matches(searchMedicationViewModel.filterText)) ||
                searchMedicationViewModel.filterText.isEmpty()
            ) {
                // Empty input also refilters, so clearing the field empties the list instead of
                // leaving the last results on screen.
                searchMedicationViewModel.applyFilter()
            }
        }
    }

    private fun proceedWithSelection() {
        val editText = findViewById<AppCompatEditText>(ViewIds.edt_search_medication)
        editText.hideKeyboard()
        // A true result means a smart cap is active and the chosen medication is not yet among the
        // user's medications, so the user is asked whether to pair first.
        if (searchMedicationViewModel.hasDuplicate()) showPairSmartCapDialog()
        else openAddMedication()
    }

    private fun setupBinding() {
        // Must run first in onCreate, because every later setup step uses binding or the view
        // model assigned here.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_medicine)
        binding.lifecycleOwner = this
        searchMedicationViewModel = ViewModelProvider(this).get(SearchMedicationViewModel::class.java)
        binding.setSearchState(searchMedicationViewModel)
    }

    private fun setupMedicationList() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.rv_medications)
        recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        // The adapter starts empty; observeMedications reaches it through binding.searchModel, and
        // updates are silently dropped while that is null.
        binding.searchModel = SearchMedicationAdapter(this, ArrayList(), this)
    }

    private fun observeMedications() {
        searchMedicationViewModel.medicationsLiveData.observe(this) { medications: List<Medicine> ->
            binding.searchModel?.updateItems(medications, searchMedicationViewModel.filterText)
        }
    }

    private fun openSmartCapPairing() {
        val intent = Intent(this, SmartCapPairingInstructionsActivity::class.java)
        // Request code 0 is never checked; onActivityResult reacts to result code 100 regardless
        // of which request produced it.
        startActivityForResult(intent, 0)
    }

    private fun setupAddMedicationClick() {
        val relativeLayout = findViewById<RelativeLayout>(ViewIds.rl_add_medication)
        relativeLayout.setOnClickListener {
            // A typed name has no catalogue entry, so it gets a fresh random id and the trimmed
            // filter text as its name, for example "  Aspirin " becomes "Aspirin".
            searchMedicationViewModel.medicineId = UUID.randomUUID().toString()
            searchMedicationViewModel.medicationName = searchMedicationViewModel.filterText.trim()
            proceedWithSelection()
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.menu_medication_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding()
        initToolbar()
        setupMedicationList()
        observeMedications()
        setupSearchInput()
        setupAddMedicationClick()
    }

    override fun onItemClick(position: Int) {
        AnalyticsTracker.trackScreenAction(
            "SEARCH_MEDICATION_SCREEN",
            "TAP_ON_MEDICATION"
        )
        // Positions match the view model's list because the adapter receives that same list
        // whenever the filter is non-empty. The name is cleared so that hasDuplicate and the add
        // screen rely on the id alone.
        searchMedicationViewModel.medicineId = searchMedicationViewModel.medications[position].medicineId
        searchMedicationViewModel.medicationName = null
        proceedWithSelection()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used by openAddMedication, so a saved medication finishes this
        // screen as well.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else if (resultCode == 100) {
            // A missing intent or extra leaves the MAC null, and add-medication is then opened
            // without a paired cap.
            var macAddress: String? = null
            if (data != null) {
                macAddress = data.getStringExtra("KEY_SMART_CAP_MAC_ADDRESS")
            }
            openAddMedication(macAddress)
        }
    }

    private fun openAddMedication(mac: String? = null) {
        val intent = Intent(this, AddMedicationActivity::class.java)
        // On the item-tap path medicationName is null, so only the id identifies the medicine.
        intent.putExtra("KEY_MEDICINE_ID", searchMedicationViewModel.medicineId)
        intent.putExtra("KEY_MEDICATION_NAME", searchMedicationViewModel.medicationName)
        intent.putExtra("KEY_SMART_CAP_MAC_ADDRESS", mac)
        startActivityForResult(
            intent, 101
        )
    }

    private fun showPairSmartCapDialog() {
        // Yes starts pairing, whose result code 100 returns via onActivityResult. No or back
        // dismisses, and No opens add-medication with no MAC.
        showDialog(
            getString(R.string.pair_smart_cap_message),
            leftButtonText = getString(R.string.def_no),
            rightButtonText = getString(R.string.def_yes),
            cancelableFlagOnBack = true,
            dialogListener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(dialogFlag: String?) {
                    openSmartCapPairing()
                }

                override fun onLeftClick(dialogFlag: String?) {
                    openAddMedication()
                }
            }
        )
    }
}
