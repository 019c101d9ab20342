/*
 * Shows a help page whose only dynamic part is a notice, shown with the view model's message for
 * free users and hidden for others. The view model is shared with the host activity, and the
 * binding is set in onCreateView, read by populateViews from onViewCreated and released in
 * onDestroyView.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.elvodor.foresight.view.base.BaseFragment
import viewmodels.RewardsViewModel
import databinding.HelpFragmentBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class RewardsIntroHelpFragment : BaseFragment() {

    private var _binding: HelpFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: RewardsViewModel by activityViewModels()

    companion object {
        fun create() = RewardsIntroHelpFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HelpFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    /**
     * View helper functions
     */

    private fun populateViews() {
        val b = binding
        // The notice's visibility and text depend only on isFreeUser() at the moment the view is
        // created.
        if (viewModel.isFreeUser()) {
            ViewUtils2.show(b.tvRewardsFreeUser)
            b.tvRewardsFreeUser.text = viewModel.freeUserMessage()
        } else {
            ViewUtils2.hide(b.tvRewardsFreeUser)
        }
    }

    ///////////////////////////////////////////////////////////////
    // Implementation for {@see BaseFragment}
    ///////////////////////////////////////////////////////////////

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clears the view cache and then drops the binding, so neither keeps views from the destroyed
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        _binding = null
    }
}
