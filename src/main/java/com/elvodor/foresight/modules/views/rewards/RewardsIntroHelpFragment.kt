/*
 * Shows a static help page of the rewards introduction that only inflates
 * fragment_introductory_points and reads no view model, so its whole content comes from that
 * layout.
 */
package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

class RewardsIntroHelpFragment : BaseFragment() {

    companion object {
        fun newInstance(): RewardsIntroHelpFragment {
            return RewardsIntroHelpFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_introductory_points, container, false)
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
