/*
 * Shows the user's medications in a list, keeps that list current and sends each item action
 * (pair, sync, edit, delete) to another screen or to the view model. The view model created in
 * onCreateView is the shared state: the adapter is built from its medications, the list observer
 * writes each new list back into it, and the item callbacks look medications up in it by position.
 * The list is refreshed on resume when the parent reports this tab, on becoming visible or
 * unhidden, on smart cap connectivity broadcasts and after a successful delete. The pairing, sync
 * and edit screens all use request code 101, so one result handler serves them all.
 */
package com.elvodor.foresight.modules.views.medication.medicationlist

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.MedicationListBinding
import app.network.response.ApiResult
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.AddMedicationOptionsFragment
import com.elvodor.foresight.modules.views.medication.MedicationBaseFragment
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.smartcappairing.instructions.SmartCapPairingInstructionsActivity
import com.elvodor.omronconnect.R

class MedicationListFragment : BaseFragment(), MedicationListAdapter.MedicationItemListener {

    private lateinit var medicationListViewModel: MedicationListViewModel
    private lateinit var binding: MedicationListBinding
    private lateinit var homeActivity: HomeActivity

    // BroadcastReceiver to listen for smart cap connectivity changes
    private var connectivityReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // The intent's contents are ignored, so any broadcast matching the registered filter
        // triggers a refresh. The receiver is registered only after the view model is assigned, so
        // the lateinit field is set by the time this runs.
        override fun onReceive(context: Context, intent: Intent?) {
            // Refresh medications when connectivity broadcast is received
            medicationListViewModel.refreshMedications()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires a HomeActivity host. Any other activity throws ClassCastException
        // here, before any view is created.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoping to this fragment keeps one view model across view recreation, so the medications
        // list and LiveData survive onDestroyView.
        medicationListViewModel = ViewModelProvider(this)[MedicationListViewModel::class.java]

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_medication_list,
            container,
            false
        )

        // The view model is both the layout's listener and the toolbar's view model, so toolbar
        // and layout actions reach it directly.
        binding.setListener(medicationListViewModel)
        binding.toolbar.setViewModel(medicationListViewModel)

        // This must come after the view model assignment, because the receiver calls into it. The
        // matching unregister happens in onDestroy, not onDestroyView.
        registerReceiver()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has to exist before observeViewModel. Otherwise the first emitted list would
        // reach a null binding.viewModel and be skipped by the safe call.
        setupAdapter()
        setupEmptyViewClick()
        observeViewModel()
    }

    override fun onDestroyView() {
        // Remove the rewards history earnings fragment when the view is destroyed
        requireBaseActivity().popFragmentByTag("REWARDS_HISTORY_EARNINGS_FRAGMENT")
        super.onDestroyView()
    }

    override fun onDestroy() {
        // unregisterReceiver also nulls the field. Any later register or unregister call then
        // finds null and does nothing.
        unregisterReceiver()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Refresh the medication list if the current tag is the medication list fragment
        requireBaseActivity().supportFragmentManager.findFragmentByTag("MEDICATION_BASE_FRAGMENT")?.let {
            // This cast assumes that tag always belongs to a MedicationBaseFragment. The refresh
            // is skipped while the parent shows another tab, so a resume does not reload a list
            // that is not on screen.
            val medicationBasedFragment = it as MedicationBaseFragment
            if (medicationBasedFragment.getCurrentTag() == "MEDICATION_LIST_FRAGMENT") {
                medicationListViewModel.refreshMedications()
            }
        }
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        medicationListViewModel.refreshMedications()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            medicationListViewModel.refreshMedications()
        }
    }

    /**
     * Registers a receiver for smart cap connectivity broadcasts
     */
    private fun registerReceiver() {
        connectivityReceiver?.let {
            LocalBroadcastManager.getInstance(getActivityAs<HomeActivity>())
                .registerReceiver(it, IntentFilter("SMART_CAP_CONNECTIVITY_ACTION"))
        }
    }

    /**
     * Unregisters the smart cap connectivity receiver
     */
    private fun unregisterReceiver() {
        connectivityReceiver?.let {
            LocalBroadcastManager.getInstance(getActivityAs<HomeActivity>()).unregisterReceiver(it)
        }
        // Clearing the field makes both receiver helpers no-ops from here on.
        connectivityReceiver = null
    }

    /**
     * Sets the medication list adapter on the binding
     */
    private fun setupAdapter() {
        // The binding property named viewModel holds the adapter. The adapter gets the view
        // model's current list and this fragment as its item listener, which routes taps to the
        // on*Click methods below.
        binding.viewModel = MedicationListAdapter(
            requireBaseActivity(),
            medicationListViewModel.medications,
            this
        )
    }

    /**
     * Sets up click listener for the add button of the no-medication-added layout
     */
    private fun setupEmptyViewClick() {
        // The toolbar's add icon is wired here and hands off to the parent's add flow. If no
        // fragment has the parent tag, the click does nothing.
        binding.toolbar.addIcon.setOnClickListener {
            requireBaseActivity().supportFragmentManager.findFragmentByTag("MEDICATION_BASE_FRAGMENT")?.let {
                (it as MedicationBaseFragment).openAddMedication()
            }
        }
    }

    /**
     * Observes ViewModel LiveData for medication list changes and deletion result
     */
    private fun observeViewModel() {
        medicationListViewModel.getMedicationsLiveData().observe(viewLifecycleOwner, object : Observer<ArrayList<UserMedication>> {
            override fun onChanged(medications: ArrayList<UserMedication>) {
                // Storing the list back in the view model keeps the adapter rows and the
                // position-based lookups in the click callbacks pointing at the same items.
                medicationListViewModel.medications = medications
                binding.viewModel?.setMedications(medications)

                // For example, a zero-item list with hasMedicationData() true makes the parent
                // show the add-options screen instead of an empty list. Any other case only
                // updates the empty state.
                if (medicationListViewModel.hasMedicationData() && medications.isEmpty()) {
                    requireBaseActivity().supportFragmentManager
                        .findFragmentByTag("MEDICATION_BASE_FRAGMENT")
                        ?.let {
                            (it as MedicationBaseFragment)
                                .showFragment(
                                    AddMedicationOptionsFragment.newInstance(),
                                    "ADD_MEDICATIONS_OPTIONS_FRAGMENT"
                                )
                        }
                } else {
                    medicationListViewModel.updateEmptyState()
                }
            }
        })

        medicationListViewModel.getDeleteResult().observe(viewLifecycleOwner, object : Observer<ApiResult<UserMedicationResponse>> {
            override fun onChanged(apiResult: ApiResult<UserMedicationResponse>?) {
                // The result may be null, and handleMedicationResponse treats null as a server
                // error.
                handleMedicationResponse(apiResult)
            }
        })
    }

    /**
     * Adapter callback - triggered when user taps on the pair icon for a medication
     */
    override fun onPairClick(position: Int) {
        val intent = Intent(homeActivity, SmartCapPairingInstructionsActivity::class.java)
        // The position indexes the view model's ArrayList, so a position outside its range throws
        // IndexOutOfBoundsException.
        intent.putExtra("KEY_MEDICINE_ID", medicationListViewModel.medications[position].id)
        startActivityForResult(intent, 101)
    }

    /**
     * Adapter callback - triggered when user taps on the sync icon for a medication
     */
    override fun onSyncClick(position: Int) {
        val intent = Intent(homeActivity, SmartCapPairingInstructionsActivity::class.java)
        // Sync opens the same screen as pairing. It differs only by this flag and shares request
        // code 101.
        intent.putExtra("KEY_IS_RECONNECT_FLOW", true) // Indicates reconnect flow instead of fresh pairing
        intent.putExtra("KEY_MEDICINE_ID", medicationListViewModel.medications[position].id)
        startActivityForResult(intent, 101)
    }

    /**
     * Adapter callback - triggered when user taps on the delete icon for a medication
     */
    override fun onDeleteClick(position: Int) {
        // With no network, the user sees a message and no confirmation or delete request is made.
        if (isNetworkAvailable(homeActivity)) {
            homeActivity.showDialog(
                homeActivity.getString(R.string.delete_medication_confirm_message),
                leftButtonText = homeActivity.getString(R.string.def_no),
                rightButtonText = homeActivity.getString(R.string.def_yes),
                cancelableFlagOnBack = true,
                dialogListener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(dialogTag: String?) {
                        // Only the right (yes) button deletes. The loading indicator shown here is
                        // hidden in handleMedicationResponse once the delete result LiveData
                        // emits.
                        homeActivity.showLoadingIndicator()
                        // The position captured at tap time is passed on, so the view model
                        // resolves which medication to delete from that index.
                        medicationListViewModel.deleteMedication(this@MedicationListFragment, position)
                    }
                }
            )
        } else {
            homeActivity.showMessageDialog(homeActivity.getString(R.string.sign_in_no_network_error))
        }
    }

    /**
     * Adapter callback - triggered when user taps on the edit icon for a medication
     */
    override fun onEditClick(position: Int) {
        startEditMedication(position)
    }

    /**
     * Launches the Add Medication screen in edit mode
     */
    private fun startEditMedication(position: Int) {
        val intent = Intent(homeActivity, AddMedicationActivity::class.java)
        intent.putExtra("KEY_IS_EDIT", true)
        intent.putExtra("KEY_MEDICINE_ID", medicationListViewModel.medications[position].id)
        startActivityForResult(intent, 101)
    }

    /**
     * Handles results of the medication edit and smart cap pairing screens
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 101 with RESULT_OK shows the saved message. Result code 100 switches the parent
        // to the today tab. Any other code, such as RESULT_CANCELED, does nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Medication saved successfully
            val dialog = getString(R.string.medication_saved_message)
            homeActivity.showDialog(dialog, rightButtonText = getString(R.string.def_ok), cancelableFlagOnBack = true)
        }else if (requestCode == 101 && resultCode == 100) {
            // Show today's medication tab
            requireBaseActivity().supportFragmentManager.findFragmentByTag("MEDICATION_BASE_FRAGMENT")?.let {
                (it as MedicationBaseFragment).showTodayFragment()
            }
        }
    }

    /**
     * Handles API response after deleting a medication
     */
    private fun handleMedicationResponse(result: ApiResult<UserMedicationResponse>?) {
        // The indicator is hidden before any branch runs, so every outcome, including a null
        // result, clears it.
        homeActivity.hideLoadingIndicator()
        // Any response with a non-null success field sets this flag. A null result, a failed call
        // or a null success field all end in the generic server-error dialog.
        var isServerErrorHandled = false
        if (result != null && result.isSuccess) {
            val medicationResponse = result.responseBody
            val apiSuccess = result.responseBody?.success
            if (apiSuccess != null) {
                // Example: a successful call whose body has success false shows the server's own
                // error text, not the generic dialog. Success true only refreshes the list, and
                // the observer then shows the result.
                if (apiSuccess) {
                    // Deleted successfully, refresh list
                    isServerErrorHandled = true
                    medicationListViewModel.refreshMedications()
                } else {
                    isServerErrorHandled = true
                    homeActivity.showDialog(
                        medicationResponse?.error,
                        rightButtonText = homeActivity.getString(R.string.def_ok)
                    )
                }
            }
        }

        if (!isServerErrorHandled) {
            // This generic dialog covers a null result, a failed call, a null body and a body
            // whose success field is null.
            homeActivity.showDialog(
                homeActivity.getString(R.string.def_server_error),
                rightButtonText = homeActivity.getString(R.string.def_ok)
            )
        }
    }

    companion object {
        /**
         * The factory takes no arguments and sets no bundle. All data comes from the view model
         * after creation.
         */
        fun newInstance(): MedicationListFragment = MedicationListFragment()
    }

}
