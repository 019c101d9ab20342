/*
 * Shows the care team walkthrough as swipeable pages with a page indicator. onCreate creates the
 * view model, registers the observer, then calls loadWalkThrough; each non-empty list it emits
 * gets a new pager adapter. The toolbar has no back button, and the cancel action closes the
 * screen.
 */
package com.elvodor.foresight.view.module.premiumfeatures.careteam.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.utility.parser.models.CareTeamWalkThrough
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import pager.WalkThroughPagerAdapter
import databinding.ActivityCareTeamWalkThroughBinding
import viewmodel.CareTeamWalkThroughViewModel

class CareTeamWalkThroughActivity : BaseActivity() {

    private var _binding: ActivityCareTeamWalkThroughBinding? = null
    /**
     * Valid only between inflation in onCreate and onDestroy.
     */
    private val binding: ActivityCareTeamWalkThroughBinding get() = _binding!!
    private var walkThroughViewModel: CareTeamWalkThroughViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCareTeamWalkThroughBinding.inflate(layoutInflater)
        setContentView(binding.root)

        walkThroughViewModel = ViewModelProvider(this)[CareTeamWalkThroughViewModel::class.java]
        setupWalkThroughToolbar()
        // The observer is registered before loading, so the first emitted list is handled.
        observeWalkThroughList()
        walkThroughViewModel?.loadWalkThrough()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.viewToolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.viewToolbar.toolbarTitle
    }

    private fun setupWalkThroughToolbar() {
        setupToolbar(toolbar = binding.viewToolbar.toolbar, showBackButton = false)
        val titleString = getString(R.string.care_team_title)
        setToolbarTitleText(titleString)
        // The lambda passed to showCancelDialog closes this screen with finish().
        showCancelDialog(true, getString(R.string.def_cancel)) {
            finish()
        }
    }

    private fun observeWalkThroughList() {
        walkThroughViewModel?.walkThroughList?.observe(this, Observer { list ->
            if (!list.isNullOrEmpty()) {
                setupWalkThroughPages(list)
            }
        })
    }

    private fun setupWalkThroughPages(list: ArrayList<CareTeamWalkThrough>) {
        binding.viewPager.adapter = WalkThroughPagerAdapter(
            supportFragmentManager,
            list
        )

        // The indicator is bound after the adapter is set, and each new list starts again at page
        // 0.
        binding.pageIndicator.setViewPager(binding.viewPager)
        binding.viewPager.currentItem = 0
    }

}
