/*
 * Shows the care-team walkthrough as a swipeable pager with a circle indicator under a toolbar.
 * onCreate sets the layout, gets the view model, sets up the toolbar and registers the observer,
 * then asks the view model to load. The list arrives through LiveData, and only then is the pager
 * adapter built and the indicator attached.
 */
package com.elvodor.foresight.modules.views.careteam.walkthrough

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.parsers.careteam.model.CareTeamWalkThrough
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_care_team_walk_through.*
import java.util.ArrayList

class CareTeamWalkThroughActivity : BaseActivity() {

    private var viewModel: CareTeamWalkThroughViewModel? = null

    override fun getActionButton(): AppCompatButton? = toolbar_button

    override fun getTitleView(): TextView? = tv_toolbar_title

    // START OF LIFE-CYCLE METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_care_team_walk_through)
        // ViewModelProvider scoped to this activity returns the same view model after a
        // configuration change, so the LiveData and its list outlive the activity instance.
        viewModel = ViewModelProvider(this).get(CareTeamWalkThroughViewModel::class.java)

        initToolbar()
        observeWalkThroughs()
        // Runs on every onCreate, so a recreated activity reloads the list through the view model
        // even though the view model was kept.
        viewModel?.loadWalkThroughs()
    }

    // START OF PRIVATE METHODS
    private fun initToolbar() {
        val toolBar = toolbar
        setupToolbar(toolBar, false)

        setToolbarTitle(getString(R.string.care_team_title))
        // The action button shows the cancel string and closes the screen with finish().
        setupActionButton(true, getString(R.string.def_cancel)) { finish() }
    }

    private fun observeWalkThroughs() {
        viewModel?.walkThroughsLiveData?.observe(this) { walkThroughList ->
            if(!walkThroughList.isNullOrEmpty()) {
                setupPager(walkThroughList)
            }
        }
    }

    private fun setupPager(walkThroughs: ArrayList<CareTeamWalkThrough>) {
        pager_care_team_help.adapter = CareTeamWalkThroughPagerAdapter(supportFragmentManager, walkThroughs)
        circle_indicator_care_team_help.setViewPager(pager_care_team_help)
        // Every new list starts on the first page.
        pager_care_team_help.currentItem = 0
    }
}
