/*
 * Offers the entry point to the medicine search from a fragment hosted by HomeActivity. Tapping
 * the search card logs an analytics event and launches SearchMedicationActivity through
 * activityResultLauncher with request code 101. When that returns RESULT_OK and the view model's
 * medicine list is non-null and non-empty, a saved-message dialog is shown. The
 * MedicationBaseFragment found by its class-name tag is then asked to show a new
 * MedicationListFragment. homeActivity is set in onAttach and the view model in onViewCreated,
 * both before any click or result can arrive.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.fragment

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import bindings.FragmentAddMedicationOptionsBinding
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.medication.activity.SearchMedicationActivity
import com.elvodor.omronconnect.R
import viewmodel.MedicationListViewModel

class AddMedicationOptionsFragment : BaseFragment() {

    private var _binding: FragmentAddMedicationOptionsBinding? = null
    private lateinit var medicationListViewModel: MedicationListViewModel
    private lateinit var homeActivity: HomeActivity

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = AddMedicationOptionsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is a precondition: attaching to any other activity throws ClassCastException
        // here.
        homeActivity = (context as HomeActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentAddMedicationOptionsBinding.inflate(inflater, container, false).also {
        _binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, not shared with the host activity.
        medicationListViewModel = ViewModelProvider(this).get(MedicationListViewModel::class.java)
        setupClickListeners()
    }

    override fun onFragmentActivityResult(request: Int, result: Int, intent: Intent?) {
        // 101 is the request code used in launchSearchMedication.
        if (request == 101 && result == Activity.RESULT_OK) {
            // A null or empty list leaves the screen unchanged, with no dialog and no fragment
            // switch.
            medicationListViewModel.getMedicineItemsList()?.let { list ->
                if (list.isNotEmpty()) {
                    homeActivity.showAlertDialog(
                        message = getString(R.string.medication_saved_message),
                        buttonNegative = getString(R.string.def_ok),
                        hasBorder = true
                    )

                    // The lookup uses the class name as the fragment tag; if no such fragment
                    // exists, the dialog still shows but nothing is swapped.
                    requireBaseActivity().supportFragmentManager.findFragmentByTag(
                        MedicationBaseFragment::class.java.name
                    )?.apply {
                        let { fragment ->
                            (fragment as MedicationBaseFragment).showFragment(
                                addedFragment = MedicationListFragment.newInstance(),
                                tag = "MEDICATION_LIST_FRAGMENT"
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.searchMedicationCard.setOnClickListener {
            AnalyticsTracker.logEvent(
                "MY_MEDICATION_SCREEN", "SEARCH_MEDICATION_TAP_ACTION"
            )
            launchSearchMedication()
        }
    }

    private fun launchSearchMedication() {
        // The empty block adds no extras to the launch intent.
        homeActivity.launchActivity<SearchMedicationActivity>(activityResultLauncher, 101) { }
    }


}
