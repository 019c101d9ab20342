/*
 * Shows a titled list of subscription benefits taken from a Benefits parcelable in the fragment
 * arguments. onActivityCreated sets the localized title when the argument exists. It then hands
 * the benefit strings to a RecyclerView with a vertical LinearLayoutManager and
 * ExtendedBenefitsAdapter.
 */
package com.elvodor.foresight.modules.views.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.parsers.subscription.model.Benefits
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.subscription.adapters.ExtendedBenefitsAdapter
import com.elvodor.omronconnect.R

/**
 * Fragment Screen for Subscription Benefits
 */
class SubscriptionBenefitsExtendedFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_subscription_benefits_extended, container, false)
    }

    private fun bindBenefits(benefit: List<String>?) {
        requireView().findViewById<RecyclerView>(R.id.rv_subscription_benefits).also {
            it.layoutManager = LinearLayoutManager(requireBaseActivity())
            // With a null list the adapter is set to null, so the RecyclerView shows nothing; the
            // layout manager is set either way.
            it.adapter = benefit?.let {
                ExtendedBenefitsAdapter(requireBaseActivity(), benefit as ArrayList<String>)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val benefits: Benefits? = arguments?.getParcelable("benefits")
        if (benefits != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_app_subscription_benefits_title).also {
                it.text = benefits.title.getLocalizedString()
            }
        }
        // Runs even without a Benefits argument, passing null so the list ends up empty and the
        // title keeps its layout text.
        bindBenefits(benefits?.benefitsText)
    }
}
