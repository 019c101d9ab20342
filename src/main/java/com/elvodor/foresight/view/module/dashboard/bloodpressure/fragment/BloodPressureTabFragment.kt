/*
 * Hosts two dashboard tabs, the latest reading (BloodPressureFragment) and symptoms
 * (SymptomsAndOtherCategoryFragment), swapping a fresh child into fl_container with a tag on each
 * switch. selectedTab, currentFragment and currentFragmentTag record which child is shown, so
 * onCreateView rebuilds the same child and onResume reselects the matching tab. Hidden-state
 * changes and setUpComponent are passed on to that child. The host HomeActivity's dashboard tab is
 * shown or hidden to match this fragment's visibility.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory.SymptomsAndOtherCategoryFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import databinding.BloodPressureTabBinding
import extensions.addTabSelectionListener

class BloodPressureTabFragment : DashboardComponentFragment() {
    private lateinit var binding: BloodPressureTabBinding
    /**
     * 0 is the latest-reading tab and 1 the symptoms tab; the value outlives the view, so a
     * rebuilt view restores the last choice.
     */
    private var selectedTab: Int = 0
    private var currentFragment: BaseFragment? = null
    private var currentFragmentTag: String? = null
    private lateinit var fragmentView: View

    companion object {

        /**
         * Static builder-like method used to initialize this fragment
         */
        fun newInstance(): BloodPressureTabFragment {
            return BloodPressureTabFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BloodPressureTabBinding.inflate(layoutInflater)
        fragmentView = binding.root
        (containerActivity as HomeActivity).setDashboardTabVisible(true)

        // Both branches pair each child with the tag that onHiddenChanged later uses to find it
        // again.
        if (selectedTab == 0) {
            replaceFragment(
                R.id.fl_container,
                BloodPressureFragment.newInstance().also { currentFragment = it },
                tag = "BLOOD_PRESSURE_FRAGMENT"
            )
            currentFragmentTag = "BLOOD_PRESSURE_FRAGMENT"
        } else {
            replaceFragment(
                R.id.fl_container,
                SymptomsAndOtherCategoryFragment.newInstance().also { currentFragment = it },
                tag = "SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT"
            )
            currentFragmentTag = "SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT"
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    private fun setupTabs() {
        addTabs()

        // Tabs are added before this listener is attached, so the automatic selection of the first
        // added tab doesn't trigger a second replace.
        binding.tlBloodPressure.addTabSelectionListener(onTabSelected = { tab ->
            when (tab.position) {
                0 -> {
                    replaceFragment(
                        R.id.fl_container,
                        BloodPressureFragment.newInstance().also { currentFragment = it },
                        tag = "BLOOD_PRESSURE_FRAGMENT"
                    )
                    selectedTab = 0
                    setCurrentFragmentTag("BLOOD_PRESSURE_FRAGMENT")
                }
                1 -> {
                    replaceFragment(
                        R.id.fl_container,
                        SymptomsAndOtherCategoryFragment.newInstance().also { currentFragment = it },
                        tag = "SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT"
                    )
                    selectedTab = 1
                    setCurrentFragmentTag("SYMPTOMS_AND_OTHER_CATEGORY_FRAGMENT")
                }
            }
        })

    }

    private fun addTabs() {
        // Tab order must match the positions 0 and 1 handled by the selection listener and by
        // selectedTab.
        binding.tlBloodPressure.addTab(binding.tlBloodPressure.newTab().setText(fragmentView.context.getString(R.string.def_last_reading)))
        binding.tlBloodPressure.addTab(binding.tlBloodPressure.newTab().setText(fragmentView.context.getString(R.string.symptoms_title)))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (containerActivity as HomeActivity).setDashboardTabVisible(!hidden)

        // The child is looked up by the last recorded tag; if nothing is found, the hidden change
        // is not forwarded.
        val childFragment = childFragmentManager.findFragmentByTag(currentFragmentTag)
        if (childFragment != null) {
            (childFragment as BaseFragment).onHiddenChanged(hidden)
        }
    }

    fun setCurrentFragmentTag(currentFragmentTag: String?) {
        this.currentFragmentTag = currentFragmentTag
    }

    override fun onResume() {
        super.onResume()

        // addTabs leaves the first tab selected, so this brings the tab strip back in line with
        // selectedTab after the view is rebuilt.
        binding.tlBloodPressure.getTabAt(selectedTab)?.select()
    }

    /**
     * Forwarded only when the latest-reading tab is active and this fragment is visible, and only
     * to a child that is a DashboardComponentFragment.
     */
    override fun setUpComponent() {
        if (selectedTab == 0) {
            // Copied to a local val so the smart cast holds, since the property is a mutable var.
            val currentFragment = currentFragment
            if (currentFragment is DashboardComponentFragment) {
                if (!isHidden) currentFragment.setUpComponent()
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()

        // Guards against touching containerActivity while the fragment is not attached.
        if (isAdded) {
            (containerActivity as HomeActivity).setDashboardTabVisible(true)
        }
    }

    override fun onDestroyView() {
        // The symptoms child's overlay is hidden before the view is torn down, and only when that
        // tab was the active one.
        if (selectedTab == 1) {
            val currentFragment = this.currentFragment

            if (currentFragment is SymptomsAndOtherCategoryFragment) {
                currentFragment.hideOverlay()
            }
        }

        super.onDestroyView()
    }
}
