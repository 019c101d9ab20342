/*
 * Hosts a two-tab screen whose fl_container holds a BloodPressureFragment for tab 0 or a
 * SymptomsAndOtherCategoryFragment for tab 1. onCreateView installs the child for currentTab, the
 * tab listener swaps it, and refreshContent, onHiddenChanged and onDestroyView use currentTab,
 * currentFragment and currentTag to reach that child. fragmentView is set in onCreateView, so
 * onViewCreated, onResume and the tab helpers must run after it. The activity's help button
 * follows this screen's visibility.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.elvodor.foresight.global.utils.extensions.addTabSelectionListener
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.symptomsandothercategories.SymptomsAndOtherCategoryFragment
import com.elvodor.omronconnect.R

class BloodPressureTabFragment : DashboardComponentFragment() {
    private lateinit var fragmentView: View

    /**
     * Kept only in memory, so it outlives view recreation in the same instance and decides which
     * child onCreateView installs.
     */
    private var currentTab = TAB_LAST_READING

    private var currentFragment: BaseFragment? = null

    /**
     * Must equal the tag of the last replaceChildFragment call, because onHiddenChanged finds the
     * child by it.
     */
    private var currentTag: String? = null

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        if (isAdded) getActivityAs<HomeActivity>().updateHelpButton(true)
    }

    override fun refreshContent() {
        // Only the last-reading child is refreshed, and only while this fragment is not hidden;
        // the safe cast skips any other child type.
        if (currentTab == TAB_LAST_READING) {
            (currentFragment as? DashboardComponentFragment)?.let {
                if (!isHidden) it.refreshContent()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView = inflater.inflate(R.layout.fragment_vital_sight_blood_pressure_base, container, false)
        getActivityAs<HomeActivity>().updateHelpButton(true)
        if (currentTab == TAB_LAST_READING) {
            replaceChildFragment(R.id.fl_container,BloodPressureFragment.newInstance().also { currentFragment = it },tag = "BLOOD_PRESSURE_FRAGMENT")
            currentTag = "BLOOD_PRESSURE_FRAGMENT"
        } else {
            replaceChildFragment(R.id.fl_container,SymptomsAndOtherCategoryFragment.newInstance().also { currentFragment = it },tag = "SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT")
            currentTag = "SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT"
        }
        return fragmentView
    }

    override fun onDestroyView() {
        // The symptoms child's tutorial is dismissed before the view goes away.
        if (currentTab == TAB_SYMPTOMS) {
            (currentFragment as? SymptomsAndOtherCategoryFragment)?.dismissTutorial()
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getActivityAs<HomeActivity>().updateHelpButton(!hidden)
        if (!hidden) {
            // When shown again, the child under currentTag is told it became visible; nothing
            // happens if no child has that tag.
            val fragmentByTag = childFragmentManager.findFragmentByTag(currentTag)
            if (fragmentByTag != null) {
                (fragmentByTag as BaseFragment).onBecomeVisible()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    override fun onResume() {
        super.onResume()
        // Brings the rebuilt tab strip's selection back to currentTab.
        fragmentView.findViewById<TabLayout>(ViewIds.tl_blood_pressure).apply {
            getTabAt(currentTab)?.select()
        }
    }

    private fun setupTabs() {
        // Tabs are added before the listener, so the first tab being selected automatically when
        // added does not run it.
        addTabs()
        attachTabListener()
    }

    private fun attachTabListener() {
        fragmentView.findViewById<TabLayout>(ViewIds.tl_blood_pressure).addTabSelectionListener(onTabSelected = {
            when (it.position) {
                TAB_LAST_READING -> {
                    replaceChildFragment(R.id.fl_container,BloodPressureFragment.newInstance().also { currentFragment = it },tag = "BLOOD_PRESSURE_FRAGMENT")
                    currentTab = TAB_LAST_READING
                    setCurrentTag("BLOOD_PRESSURE_FRAGMENT")
                }
                TAB_SYMPTOMS -> {
                    replaceChildFragment(R.id.fl_container,SymptomsAndOtherCategoryFragment.newInstance().also { currentFragment = it },tag = "SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT")
                    currentTab = TAB_SYMPTOMS
                    setCurrentTag("SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT")
                }
            }
        })
    }

    private fun addTabs() {
        with(fragmentView) {
            findViewById<TabLayout>(ViewIds.tl_blood_pressure).addTab(
                findViewById<TabLayout>(ViewIds.tl_blood_pressure).newTab().setText(context.getString(R.string.def_last_reading))
            )
            findViewById<TabLayout>(ViewIds.tl_blood_pressure).addTab(
                findViewById<TabLayout>(ViewIds.tl_blood_pressure).newTab().setText(context.getString(R.string.symptoms_title))
            )
        }
    }


    fun setCurrentTag(screenName: String){
        currentTag = screenName
    }
    companion object Factory  {

        fun newInstance() = BloodPressureTabFragment()

        /**
         * These positions rely on addTabs adding the last-reading tab first and the symptoms tab
         * second.
         */
        private const val TAB_LAST_READING = 0
        private const val TAB_SYMPTOMS = 1

    }


}
