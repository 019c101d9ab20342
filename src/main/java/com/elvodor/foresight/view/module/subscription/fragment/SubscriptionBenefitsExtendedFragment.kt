/*
 * Shows one Benefits entry passed in the arguments, with its formatted title in the header and its
 * benefit strings in a vertical list. The parcelable is read in onActivityCreated, after
 * onCreateView has set the binding that both steps write to.
 */
package com.elvodor.foresight.view.module.subscription.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.utility.parser.models.subscription.Benefits
import com.elvodor.foresight.view.base.BaseFragment
import jd.AppUtils
import nb.SubscriptionBenefitsExtendedBinding
import ok.BenefitsAdapter

class SubscriptionBenefitsExtendedFragment : BaseFragment() {

    private var _binding: SubscriptionBenefitsExtendedBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The typed getParcelable overload is only available on newer platform versions
        val benefits = arguments?.let {
            if (AppUtils.isTiramisuOrAbove()) {
                it.getParcelable("benefits", Benefits::class.java)
            } else {
                // The untyped result is cast with as?, so a value of another type gives null
                // instead of throwing.
                it.getParcelable<Parcelable>("benefits") as? Benefits
            }
        }

        // With no benefits the title is left as it is, but the list still gets its layout manager
        // below.
        benefits?.let {
            binding.titleText.text = AppUtils.formatTitle(it.title)
        }
        populateBenefits(benefits?.benefitsText)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SubscriptionBenefitsExtendedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun populateBenefits(render: List<String>?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
        // A null list sets a null adapter, which leaves the list empty. At runtime the list must
        // be an ArrayList, or the cast throws.
        binding.recyclerView.adapter = render?.let { BenefitsAdapter(requireBaseActivity(), it as ArrayList<String>) }
    }

    private val binding get() = _binding!!

    companion object
}
