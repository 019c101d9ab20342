/*
 * Supplies the four pages of the rewards introduction in fixed order: help, earn, get started,
 * points measuring.
 */
package com.elvodor.foresight.modules.views.rewards.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.elvodor.foresight.modules.views.rewards.RewardsIntroEarnFragment
import com.elvodor.foresight.modules.views.rewards.RewardsIntroGetStartedFragment
import com.elvodor.foresight.modules.views.rewards.RewardsIntroHelpFragment
import com.elvodor.foresight.modules.views.rewards.RewardsIntroPointsMeasuringFragment

class RewardsIntroPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return 4
    }

    /**
     * Each call builds a new fragment, and any position from 3 up yields the points-measuring
     * page.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> RewardsIntroHelpFragment.newInstance()
            1 -> RewardsIntroEarnFragment.newInstance()
            2 -> RewardsIntroGetStartedFragment.newInstance()
            else -> RewardsIntroPointsMeasuringFragment.newInstance()
        }
    }
}
