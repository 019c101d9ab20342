/*
 * Shows one care-team walkthrough page, an image plus a title, for the CareTeamWalkThrough given
 * to the constructor. onCreateView inflates the view binding, onViewCreated fills the views from
 * the item, and onDestroyView drops the binding. If the item is null, the views keep what the
 * layout gives them.
 */
package com.elvodor.foresight.view.module.premiumfeatures.careteam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.utility.parser.models.CareTeamWalkThrough
import com.elvodor.foresight.view.base.BaseFragment
import databinding.CareTeamWalkThroughPagerBinding
import extensions.ResourceUtils
import images.AnalyticsTracker

class CareTeamWalkThroughPagerFragment(private var walkThrough : CareTeamWalkThrough? = null): BaseFragment() {

    private var _binding: CareTeamWalkThroughPagerBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CareTeamWalkThroughPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindWalkThrough()
    }

    private fun bindWalkThrough() {
        // The lambda parameter shadows the field, so the block reads one fixed non-null value.
        walkThrough?.let { walkThrough ->
            binding.imageView.setImageDrawable(AnalyticsTracker.imageLoader.load(walkThrough.image))
            context?.let {
                // Title is stored as a string resource name
                val rId = ResourceUtils.getResourceId(it, "string", walkThrough.title)
                // A null id means no string resource has that name, so the title view is left
                // unchanged.
                rId?.let {
                    binding.titleView.text = context?.getString(rId)
                }
            }
        }
    }

    companion object {
        fun newInstance(careTeamWalkThrough: CareTeamWalkThrough): CareTeamWalkThroughPagerFragment {
            return CareTeamWalkThroughPagerFragment(careTeamWalkThrough)
        }
    }
}
