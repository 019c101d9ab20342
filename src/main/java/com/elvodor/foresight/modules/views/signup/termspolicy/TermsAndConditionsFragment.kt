/*
 * Lists terms options from TermsPolicyViewModel in a RecyclerView and tells an optional callback
 * whether every mandatory option is selected. The view model is taken from the hosting activity's
 * scope, so the activity and other fragments share it. Each check change reported by TermsAdapter
 * does three things: it logs an analytics action for positions 0 to 2, writes the selection onto
 * the matching TermsOption, and re-evaluates. Showing the fragment re-evaluates, while hiding it
 * reports true whatever is selected.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.parsers.termsoptions.model.TermsOption
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.signup.termspolicy.adapter.TermsAdapter
import com.elvodor.omronconnect.R

class TermsAndConditionsFragment : BaseFragment(), TermsAdapter.OnTermsCheckedListener {

    private var callback: ((Boolean)-> Unit) ? = null
    private lateinit var termsAndConditionAdapter: TermsAdapter
    private lateinit var termsAndPolicyViewModel: TermsPolicyViewModel
    private lateinit var termsOptionsList: List<TermsOption>

    /**
     * The activity-scoped view model is fetched here so that setupRecyclerView can use it in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        termsAndPolicyViewModel = ViewModelProvider(getBaseActivity())[TermsPolicyViewModel::class.java]
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false)
    }

    /**
     * Called when a fragment transaction shows or hides this fragment. It relies on
     * termsOptionsList, which is set in onViewCreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if(!hidden){
            checkMandatoryTerms()
        }else{
            callback?.invoke(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The same list is handed to the adapter and kept here, so selections written onto its
        // items are what checkMandatoryTerms reads.
        termsOptionsList = termsAndPolicyViewModel.getTermsOptions()

        termsAndConditionAdapter = TermsAdapter(requireContext(), termsOptionsList, this)

        requireView().findViewById<RecyclerView>(ViewIds.rv_terms_and_condition).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = termsAndConditionAdapter
        }
    }

    /**
     * Positions above 2 skip analytics but still update the selection. A position outside the list
     * throws.
     */
    override fun onTermsChecked(position: Int, isChecked: Boolean) {
        when(position) {
            0 -> {
                if(isChecked){
                    AnalyticsTracker.instance.trackScreenAction( "CREATE_ACCOUNT_TERMS_AND_CONDITIONS", "TERM_CONDITION_YES_1")
                }else{
                    AnalyticsTracker.instance.trackScreenAction( "CREATE_ACCOUNT_TERMS_AND_CONDITIONS", "TERM_CONDITION_NO_1")
                }
            }
            1 -> {
                if(isChecked){
                    AnalyticsTracker.instance.trackScreenAction( "CREATE_ACCOUNT_TERMS_AND_CONDITIONS", "TERM_CONDITION_YES_2")
                }else{
                    AnalyticsTracker.instance.trackScreenAction( "CREATE_ACCOUNT_TERMS_AND_CONDITIONS", "TERM_CONDITION_NO_2")
                }
            }
            2 -> {
                if(isChecked){
                    AnalyticsTracker.instance.trackScreenAction( "CREATE_ACCOUNT_TERMS_AND_CONDITIONS", "TERM_CONDITION_YES_3")
                }else{
                    AnalyticsTracker.instance.trackScreenAction( "CREATE_ACCOUNT_TERMS_AND_CONDITIONS", "TERM_CONDITION_NO_3")
                }
            }
        }

        // Any change to a non-mandatory option, whether checked or unchecked, sets optCheck to
        // true. Nothing here sets it back to false.
        if(!termsOptionsList[position].isMandatory) {
            termsAndPolicyViewModel.optCheck = true
        }
        termsOptionsList[position].selected = isChecked
        checkMandatoryTerms()
    }

    private fun checkMandatoryTerms() {
        // For example, [mandatory selected, mandatory unselected, optional unselected] gives
        // false, and selecting the second option makes it true. An empty list gives true.
        val areAllMandatoryTermsChecked = termsOptionsList.all {
            !it.isMandatory || it.selected
        }
        callback?.invoke(areAllMandatoryTermsChecked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(callback: ((Boolean) -> Unit)?): TermsAndConditionsFragment {
            return TermsAndConditionsFragment().apply {
                this.callback = callback
            }
        }
    }
}
