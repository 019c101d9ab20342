/*
 * Shows a screen with a search option for adding a medication, and returns to the medication list
 * once a medication is saved. Tapping the search row logs an analytics action and starts
 * SearchMedicationActivity for a result under request code 101. onActivityResult then reloads
 * medications through MedicationListViewModel. When the result is OK and the list is not empty, it
 * shows a saved dialog and asks the fragment tagged MEDICATION_BASE_FRAGMENT to show a new
 * MedicationListFragment. The host must be a HomeActivity, which onAttach casts, and the view
 * model is ready only after onViewCreated.
 */
package com.elvodor.foresight.modules.views.medication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.base.showMedicationSavedDialog
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListFragment
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListViewModel
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationActivity
import com.elvodor.omronconnect.R

class AddMedicationOptionsFragment : BaseFragment() {

    /**
     * Set from the attaching context and used both as the dialog host and as the Intent's context.
     */
    private lateinit var homeActivity: HomeActivity
    /**
     * Assigned in onViewCreated, so any read before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var medicationListViewModel: MedicationListViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked cast throws ClassCastException if any other activity hosts this fragment.
        homeActivity = context as HomeActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 101 is the request code used when launching the medication search
        if (requestCode == 101) {
            // Any other result code, such as a cancelled search, leaves the screen unchanged.
            if (resultCode == Activity.RESULT_OK) {
                var medicationsList = medicationListViewModel.fetchMedications()
                // A null or empty list skips both the dialog and the navigation, so the user stays
                // on the options screen.
                if (medicationsList != null && medicationsList.isNotEmpty()) {
                    showMedicationSavedDialog(
                        homeActivity, getString(R.string.medication_saved_message),
                        positiveButtonText = getString(
                            R.string.def_ok
                        ),
                        isCancelable = true
                    )
                    // The lookup goes through the activity's fragment manager by tag. If that
                    // fragment is absent, only the dialog appears.
                    val medicationBaseFragment =
                        requireBaseActivity().supportFragmentManager.findFragmentByTag(
                            "MEDICATION_BASE_FRAGMENT"
                        )
                    if (medicationBaseFragment != null) {
                        (medicationBaseFragment as MedicationBaseFragment).showFragment(
                            MedicationListFragment.newInstance(), "MEDICATION_LIST_FRAGMENT"
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_add_medication_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so its instance is separate from any the list
        // fragment obtains.
        medicationListViewModel =
            ViewModelProvider(this).get(MedicationListViewModel::class.java)
        bindListeners()
    }

    private fun bindListeners() {

        requireView().findViewById<LinearLayoutCompat>(R.id.ll_search_medication).setOnClickListener {
            AnalyticsTracker
                .trackScreenAction("MY_MEDICATION_SCREEN", "SEARCH_MEDICATION_TAP_ACTION")
            startSearchActivity()
        }
    }

    companion object {
        fun newInstance() = AddMedicationOptionsFragment()
    }

    private fun startSearchActivity() {
        // Launched with request code 101, the code onActivityResult checks for.
        startActivityForResult(
            Intent(homeActivity, SearchMedicationActivity::class.java).apply {
            },
            101
        )
    }

    /**
     * This only calls super, since the fragment keeps no view references to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
