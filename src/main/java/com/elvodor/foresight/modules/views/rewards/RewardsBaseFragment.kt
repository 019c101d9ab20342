/*
 * Hosts the rewards area, where a two-segment control switches a child container between the
 * rewards list and the rewards history. When the view is created, it restores the segment
 * remembered in the home view model, places the matching child and moves the segment selection
 * once layout is done. Tapping a segment goes through showTab and showFragment, which store the
 * child's tag and update the view model index. That tag is shared with onHiddenChanged, which
 * restyles the activity toolbar and tells the current child it became visible again.
 */
package com.elvodor.foresight.modules.views.rewards

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_rewards_base.*

class RewardsBaseFragment : BaseFragment() {

    // Created on first access and used only by onViewCreated; segment clicks build fresh instances
    // through showTab instead.
    private val rewardFragment by lazy { RewardsFragment.create() }
    private val rewardHistoryFragment by lazy { RewardsHistoryFragment.create() }

    // Tag of the child last placed in reward_container, kept so onHiddenChanged can find that
    // child again.
    private var currentFragmentTag: String? = null

    companion object {
        fun create() =
            RewardsBaseFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_rewards_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A hidden fragment leaves the shared toolbar alone; it gets styled later when
        // onHiddenChanged reports false.
        if (!isHidden)
            setupToolbar()
        // An index of 0 selects the rewards tab and any other value selects history, so a stored 1
        // places the history child and moves the segment to position 1.
        if (getActivityAs<HomeActivity>().getHomeViewModel().selectedIndex == 0) {
            getActivityAs<HomeActivity>().replaceFragment(
                rewardFragment,
                R.id.reward_container,
                "REWARDS_FRAGMENT"
            )
            currentFragmentTag = "REWARDS_FRAGMENT"
            // doOnPreDraw runs just before the next draw, after layout, so the segment control has
            // its size before the position is set and redrawn.
            rg_rewards_base.doOnPreDraw {
                rg_rewards_base.setPosition(0)
                rg_rewards_base.refresh()
            }
        } else {
            getActivityAs<HomeActivity>().replaceFragment(
                rewardHistoryFragment,
                R.id.reward_container,
                "REWARDS_HISTORY_FRAGMENT"
            )
            currentFragmentTag = "REWARDS_HISTORY_FRAGMENT"
            rg_rewards_base.doOnPreDraw {
                rg_rewards_base.setPosition(1)
                rg_rewards_base.refresh()
            }
        }
        // The tabs and click listener are set after the first child is placed, so only later taps
        // go through showTab.
        setupSegmentView(view)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The help link belongs to this screen: it goes with it when another screen is shown.
        if (hidden) getActivityAs<HomeActivity>().findViewById<AppCompatTextView>(R.id.tv_need_help).hide()
        if (!hidden) {
            setupToolbar()
            // The child is looked up through the activity's fragment manager because HomeActivity
            // placed it, then cast so onBecomeVisible can run on it.
            requireBaseActivity().supportFragmentManager.findFragmentByTag(currentFragmentTag)?.let {
                (it as BaseFragment).onBecomeVisible()
            }
        }
    }

    // The order matches the segment positions that showTab handles: position 0 is rewards and
    // position 1 is history.
    private fun getTabTitles() =
        arrayListOf(
            getString(R.string.menu_rewards_title),
            getString(R.string.menu_history_title)
        )

    // Runs on creation and on every unhide, because the toolbar and help link belong to the host
    // activity and other screens change them.
    private fun setupToolbar() {
        getActivityAs<HomeActivity>().apply {
            setToolbarStyle(
                colorRes = R.color.rewards_bg,
                elevationRes = R.dimen.rewards_elevation,
                textColorRes = R.color.def_black,
                withShadow = true
            )
            setBottomNavVisible(false)
            setRefreshVisible(false)
            setTitleVisible(true)
            setupActionButton(false)
            setToolbarTitle(R.string.menu_rewards_title)
            findViewById<AppCompatTextView>(R.id.tv_need_help).show()
            findViewById<AppCompatTextView>(R.id.tv_rewards_introduction_skip).hide()
            // A tap logs the action and then opens the introduction in content_frame, the
            // activity's main area, not in reward_container.
            findViewById<TextView>(R.id.tv_need_help)?.setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "REWARD_SCREEN",
                    "REWARDS_NEED_HELP_ACTION"
                )
                replaceFragment(
                    RewardsIntroductionFragment.newInstance(),
                    R.id.content_frame,
                    RewardsIntroductionFragment::class.java.name
                )
            }
        }
    }

    private fun setupSegmentView(view: View?) {
        if (view != null) {
            rg_rewards_base?.apply {
                setTabs(
                    getTabTitles(),
                    intArrayOf(R.color.rewards_tab_selected_color, R.color.rewards_tab_unselected_color)
                )
                setSegmentClickListener { showTab(it) }
            }
        }

    }

    // Any position other than 0 selects history. The index saved here lets onViewCreated reopen
    // the same tab later.
    private fun showTab(position: Int) {
        when (position) {
            0 -> {
                showFragment(RewardsFragment.create(), "REWARDS_FRAGMENT")
                getActivityAs<HomeActivity>().getHomeViewModel().selectedIndex = 0
            }
            else -> {
                showFragment(RewardsHistoryFragment.create(), "REWARDS_HISTORY_FRAGMENT")
                getActivityAs<HomeActivity>().getHomeViewModel().selectedIndex = 1
            }
        }
    }

    private fun showFragment(fragment: BaseFragment, tag: String) {
        currentFragmentTag = tag
        getActivityAs<HomeActivity>().apply {
            // The container is replaced for the rewards tabs or when this value equals the intro
            // fragment's name. Otherwise the rewards layout is hidden and the default toolbar style
            // is restored.
            if (getCurrentScreen() == RewardsIntroductionFragment::class.java.name ||
                tag == "REWARDS_FRAGMENT" || tag == "REWARDS_HISTORY_FRAGMENT") {
                replaceFragment(fragment, R.id.reward_container, tag)
            } else {
                findViewById<ConstraintLayout>(R.id.rl_rewards).hide()
                setToolbarStyle(
                    colorRes = R.color.toolbar_background,
                    elevationRes = R.dimen.toolbar_elevation,
                    textColorRes = R.color.def_white,
                    withShadow = false
                )
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the segment control rebuild its contents for the new configuration.
        rg_rewards_base.refreshAdapter()
    }
}
