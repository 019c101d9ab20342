/*
 * Shows one walkthrough page made of an image and a title. newInstance puts the item's title and
 * image into the fragment arguments, the walkThrough property rebuilds an item from them on each
 * read, and onViewCreated binds that item once the layout exists. The title is stored as a string
 * resource name and is turned into text only at bind time.
 */
package com.elvodor.foresight.modules.views.careteam.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.elvodor.foresight.global.parsers.careteam.model.CareTeamWalkThrough
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_care_team_walk_through_view_pager.*

class CareTeamWalkThroughPagerFragment : BaseFragment() {
    companion object {
        fun newInstance(careTeamWalkThrough: CareTeamWalkThrough): CareTeamWalkThroughPagerFragment {
            // Kept in the arguments, so a page the system recreates (e.g. turned) shows the same image and title.
            return CareTeamWalkThroughPagerFragment().apply {
                // These two keys must match the ones read back in walkThrough, or the page binds
                // null values.
                arguments = bundleOf("EXTRA_WALK_THROUGH_TITLE" to careTeamWalkThrough.title, "EXTRA_WALK_THROUGH_IMAGE" to careTeamWalkThrough.image)
            }
        }
    }

    // Rebuilt from the arguments on every access and never cached. It is null only when the
    // fragment has no arguments, and either field is null when its key is missing.
    private val walkThrough: CareTeamWalkThrough?
        get() = arguments?.let { CareTeamWalkThrough(it.getString("EXTRA_WALK_THROUGH_TITLE"), it.getString("EXTRA_WALK_THROUGH_IMAGE")) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_care_team_walk_through_view_pager, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding here, after onCreateView has returned the layout, lets the synthetic view
        // references find their views.
        bindWalkThrough()
    }

    private fun bindWalkThrough() {
        // With no walkthrough (no arguments), the inflated layout is shown unchanged.
        walkThrough?.let { walkThrough ->
            iv_walk_through_image?.setImageDrawable(DrawableResolver.getDrawable(walkThrough.image))
            // The title is looked up as a string resource by name, and when no string with that
            // name exists the title view keeps its layout text.
            context?.let { currentContext ->
                currentContext.getIdentifierFromResourceName("string", walkThrough.title)?.let {
                    tv_walk_through_title?.text = context?.getString(it)
                }
            }
        }
    }
}
