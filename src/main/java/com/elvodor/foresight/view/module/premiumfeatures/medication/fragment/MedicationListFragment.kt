/*
 * Shows the user's medication list and switches to the add-medication options when the list is
 * empty. The list is loaded from the view model when the view is ready and each time the fragment
 * is shown again. Every emission of the medications LiveData refills the adapter, sends a local
 * "MEDICATION_UPDATED_ACTION" broadcast and picks between list and options. Delete results arrive
 * through medicationResponse. Navigation goes through the MedicationBaseFragment found by its
 * class-name tag, and the host must be a HomeActivity.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.fragment

import viewmodel.MedicationListViewModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.usermedication.UserMedicationResponse
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.AddMedicationActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R

import databinding.FragmentMedicationListBinding

import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable

import adapter.MedicationListAdapter

import network.Resource

class MedicationListFragment : BaseFragment(), MedicationListAdapter.Listener {

    /**
     * Runs for each medicationResponse value and hides the loading indicator that
     * onDeleteMedication shows when a delete is confirmed. A success body triggers a refetch, a
     * failure body shows its own error text, and anything else shows the generic server error.
     */
    private fun handleMedicationResponse(response: Resource<UserMedicationResponse>?) {
        val activityRef = homeActivity
        // Set whenever a body is present; a null response, a failed resource or a null body falls
        // through to the generic server-error dialog below.
        var isHandled = false
        activityRef.hideLoadingIndicator()
        if (response != null && response.isSuccess()) {
            val data: BaseResponseBody? = response.data
            if (data != null) {
                if (data.success) {
                    isHandled = true
                    // Refresh local list after success
                    medicationListViewModel.fetch()
                } else {
                    isHandled = true
                    activityRef.showDialog(
                        data.error,
                        bottomButtonText = activityRef.getString(R.string.def_ok)
                    )
                }
            }
        }
        if (!isHandled) {
            activityRef.showDialog(
                activityRef.getString(R.string.def_server_error),
                bottomButtonText = activityRef.getString(R.string.def_ok)
            )
        }
    }

    companion object {

        fun createInstance(): MedicationListFragment {
            return MedicationListFragment()
        }
    }

    /**
     * Assigned in onCreateView, so any call that reaches it before the view is created throws an
     * uninitialized-property exception.
     */
    private lateinit var medicationListViewModel: MedicationListViewModel

    /**
     * Only non-null between onCreateView and onDestroyView; getBinding relies on this window.
     */
    private var binding: FragmentMedicationListBinding? = null

    private lateinit var homeActivity: HomeActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is scoped to this fragment, so a recreated view reuses the same instance
        // and its list.
        medicationListViewModel = ViewModelProvider(this)[MedicationListViewModel::class.java]
        val binding = DataBindingUtil.inflate<FragmentMedicationListBinding>(inflater, R.layout.fragment_medication_list, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = medicationListViewModel
        binding.toolbar.viewModel = medicationListViewModel
        this.binding = binding

        return getBinding().root
    }

    override fun onDestroyView() {
        requireBaseActivity().popFragmentsByTag("REWARDS_HISTORY_EARNINGS_FRAGMENT")
        super.onDestroyView()
        // Cleared after super so the destroyed view hierarchy is not retained.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing a fragment does not trigger onResume, so the list is refreshed here
        // when the fragment becomes visible again.
        if (!hidden) medicationListViewModel.fetch()
    }

    override fun onResume() {
        super.onResume()
        // The parent fragment is looked up by its class-name tag. The checks below run only while
        // it reports this list as its current screen.
        val medBaseFragment = requireBaseActivity()
            .supportFragmentManager
            .findFragmentByTag("com.elvodor.foresight.view.module.premiumfeatures.medication.fragment.MedicationBaseFragment") as MedicationBaseFragment?

        if (medBaseFragment?.getCurrentTag() == "MEDICATION_LIST_FRAGMENT") {
            val vmodel = medicationListViewModel
            // Order matters: a pending sync wins over the empty check. For example, with a sync
            // required and no medications, sync() runs and the options screen is not shown on this
            // pass.
            when {
                vmodel.isSyncRequired -> vmodel.sync()
                vmodel.isMedicationsEmpty -> showAddOptions()
                else -> vmodel.showList()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupClickListeners()
        observeViewModel()
    }

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 101 matches the requestCode extra set in onEditMedication. Cancelled or failed results
        // are ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val homeActivityLocal = homeActivity
            val message = getString(R.string.medication_saved_message)
            homeActivityLocal.showDialog(
                message,
                bottomButtonText = getString(R.string.def_ok),
                cancelable = true
            )
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        medicationListViewModel.fetch()
    }

    /**
     * Throws a NullPointerException if called outside the view's lifetime.
     */
    private fun getBinding() = binding!!

    private fun setupAdapter() {
        // The adapter receives the view model's medications list itself. onEditMedication and
        // deleteMedication use the same positions to find items in it.
        getBinding().adapter = MedicationListAdapter(
            requireBaseActivity(),
            medicationListViewModel.medications,
            this
        )
    }

    private fun setupClickListeners() {
        getBinding().toolbar.addMedicationButton.setOnClickListener {
            val medBaseFragment = requireBaseActivity()
                .supportFragmentManager
                .findFragmentByTag("com.elvodor.foresight.view.module.premiumfeatures.medication.fragment.MedicationBaseFragment") as MedicationBaseFragment?
            medBaseFragment?.openAddMedication()
        }
    }

    private fun observeViewModel() {
        with(medicationListViewModel) {
            // Observed with the view's lifecycle owner, so updates stop when the view is destroyed
            // and resume for a new view.
            medicationsLiveData.observe(viewLifecycleOwner) { medications ->
                updateMedications(medications)
                getBinding().adapter?.setItems(medications)
                // Sent on every emission, even when the list is unchanged, so local receivers can
                // refresh.
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("MEDICATION_UPDATED_ACTION"))
                // The options screen appears only when both the view model's flag and the emitted
                // list say empty. Any other case shows the list.
                if (isMedicationsEmpty && medications.isEmpty()) showAddOptions()
                else showList()
            }
            medicationResponse.observe(viewLifecycleOwner) { response ->
                handleMedicationResponse(response)
            }
        }
    }

    override fun onDeleteMedication(position: Int) {
        val activityRef = homeActivity
        // Connectivity is checked before asking for confirmation. When offline, a message replaces
        // the dialog and nothing is deleted.
        if (activityRef.isNetworkAvailable()) {
            activityRef.showDialog(
                activityRef.getString(R.string.delete_medication_confirm_message),
                topButtonText = activityRef.getString(R.string.def_no),
                bottomButtonText = activityRef.getString(R.string.def_yes),
                cancelable = true,
                actionListener = object : CustomDialogFragment.ActionListener {
                    override fun onBottomClicked(id: String) {
                        // The indicator stays up until handleMedicationResponse receives the
                        // delete result.
                        activityRef.showLoadingIndicator()
                        medicationListViewModel.deleteMedication(this@MedicationListFragment, position)
                    }
                }
            )
        } else {
            activityRef.showMessage(activityRef.getString(R.string.sign_in_no_network_error))
        }
    }

    override fun onEditMedication(position: Int) {
        val activityRef = homeActivity
        Intent(activityRef, AddMedicationActivity::class.java).apply {
            putExtra("requestCode", 101)
            putExtra("KEY_IS_EDIT", true)
            // An out-of-range position throws IndexOutOfBoundsException before the activity is
            // launched.
            putExtra("KEY_MEDICINE_ID", medicationListViewModel.medications[position].id)
            getActivityResultLauncher().launch(this)
        }
    }

    private fun showAddOptions() {
        // If the base fragment is not found, nothing is shown.
        val medBaseFragment = requireBaseActivity()
            .supportFragmentManager
            .findFragmentByTag("com.elvodor.foresight.view.module.premiumfeatures.medication.fragment.MedicationBaseFragment") as MedicationBaseFragment?
        medBaseFragment?.showFragment(
            AddMedicationOptionsFragment.createInstance(),
            "ADD_MEDICATIONS_OPTIONS_FRAGMENT"
        )
    }
}
