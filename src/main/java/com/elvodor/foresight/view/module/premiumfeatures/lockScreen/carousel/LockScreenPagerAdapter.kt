/*
 * Always offers three pages: position 0 is the shared introduction for the menu name, and
 * positions 1 and 2 are previews chosen per feature. The inner when expressions have no else
 * branch, so they must cover every LockScreenMenuName entry; a new entry will not compile until it
 * gets a fragment on both preview pages. FragmentStateAdapter asks for fragments as pages come
 * into reach and may ask again after one was destroyed, so each call builds a new instance. The
 * menu name is fixed for the adapter's lifetime, so switching features needs a new adapter.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.carousel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.cardiogram.CardiogramFreeAccessLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.cardiogram.CardiogramRecordingLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.careTeam.CareTeamAddMemberLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.careTeam.CareTeamLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.insights.DailyInsightLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.insights.WeeklyInsightLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.introduction.LockScreenIntroductionFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.medication.MedicationCalendarLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.medication.MedicationLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.premiumReport.HistoryPremiumReportsLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.premiumReport.PremiumReportsLockScreenFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.rewards.RewardsEarningLockFragment
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.rewards.RewardsLockScreenFragment

/**
 * The lock screen's three pages for a premium feature: the introduction, then two previews of the
 * feature (their descriptions are the host's page 1 and page 2 texts).
 */
class LockScreenPagerAdapter(activity: FragmentActivity, private val menuName: LockScreenMenuName) :
    FragmentStateAdapter(activity) {

    /**
     * The count does not depend on the menu name; a fourth page would need its own branch, because
     * every position past 1 falls into else.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        // The introduction fragment gets the menu name and adapts to it; the preview fragments are
        // created without it.
        0 -> LockScreenIntroductionFragment.newInstance(menuName)
        // The first preview for each feature.
        1 -> when (menuName) {
            LockScreenMenuName.REWARDS -> RewardsLockScreenFragment.create()
            LockScreenMenuName.MEDICATION -> MedicationLockScreenFragment.newInstance()
            LockScreenMenuName.PREMIUM_REPORTS -> PremiumReportsLockScreenFragment.newInstance()
            LockScreenMenuName.INSIGHTS -> DailyInsightLockScreenFragment.newInstance()
            LockScreenMenuName.CARE_TEAM -> CareTeamLockScreenFragment.newInstance()
            LockScreenMenuName.CARDIOSIGNAL -> CardiogramRecordingLockScreenFragment.newInstance()
        }
        else -> when (menuName) {
            LockScreenMenuName.REWARDS -> RewardsEarningLockFragment.create()
            LockScreenMenuName.MEDICATION -> MedicationCalendarLockScreenFragment.newInstance()
            LockScreenMenuName.PREMIUM_REPORTS -> HistoryPremiumReportsLockScreenFragment.newInstance()
            LockScreenMenuName.INSIGHTS -> WeeklyInsightLockScreenFragment.newInstance()
            LockScreenMenuName.CARE_TEAM -> CareTeamAddMemberLockScreenFragment.newInstance()
            LockScreenMenuName.CARDIOSIGNAL -> CardiogramFreeAccessLockScreenFragment.newInstance()
        }
    }
}
