/*
 * Turns the walkthrough list into pager pages, one fragment per item, so the page count equals the
 * list size. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and
 * the others stay started.
 */
package com.elvodor.foresight.modules.views.careteam.walkthrough

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.elvodor.foresight.global.parsers.careteam.model.CareTeamWalkThrough

class CareTeamWalkThroughPagerAdapter(manager: FragmentManager,
                                      private var walkThroughList: ArrayList<CareTeamWalkThrough>) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return walkThroughList.size
    }

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // position always lies in 0 until getCount().
        return CareTeamWalkThroughPagerFragment.newInstance(walkThroughList[position])
    }
}
