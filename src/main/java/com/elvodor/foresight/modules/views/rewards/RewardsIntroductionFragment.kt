package com.elvodor.foresight.modules.views.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.rewards.intro.RewardsIntroPagerAdapter
import com.elvodor.omronconnect.R
import me.relex.circleindicator.CircleIndicator

/**
 * Rewards introduction screen. Fetches intro data from the API via
 * [RewardsIntroductionViewModel] and presents it in a [ViewPager] with a [CircleIndicator].
 */
class RewardsIntroductionFragment : BaseFragment(), View.OnClickListener {

    /**
     * Scoped to the host activity, so selectedIndex and the intro data outlive this fragment's
     * view and are reused when it is recreated.
     */
    private val rewardsViewModel: RewardsIntroductionViewModel by activityViewModels()
    /**
     * Zero-based page index, updated while scrolling and read by the arrow handlers and
     * getScreenName().
     */
    private var currentPage: Int = 0

    /**
     * Initializes the circle indicator, configures the toolbar, and triggers the
     * intro data fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupPager() runs; reading the lateinit field earlier throws.
        circleIndicator = view.findViewById(R.id.circle_indicator_rewards)
        // onHiddenChanged() is not called for the first display, so a visible fragment configures
        // the toolbar here.
        if (!isHidden) {
            configureToolbar()
        }
        loadIntroduction()
    }

    /**
     * Inflates the rewards introduction layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_rewards_introduction, container, false)

    /**
     * Reconfigures the toolbar when the fragment becomes visible after being hidden, and gives it
     * back when another screen is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            configureToolbar()
        } else {
            restoreToolbar()
        }
    }

    /** Skip removes this screen: the toolbar is given back as well. */
    override fun onDestroyView() {
        super.onDestroyView()
        restoreToolbar()
    }

    /** The home title shows again; this screen's title and Skip go with it. */
    private fun restoreToolbar() {
        val homeActivity = getActivityAs<HomeActivity>()
        homeActivity.setHomeTitleVisible(true)
        hide(homeActivity.findViewById<AppCompatTextView>(ViewIds.tv_rewards_title))
        val skipView = homeActivity.findViewById<AppCompatTextView>(ViewIds.tv_rewards_introduction_skip)
        skipView?.setOnClickListener(null)
        hide(skipView)
    }

    /**
     * Configures the toolbar: sets the rewards title, hides the "need help" text,
     * shows the "skip" text, and sets the skip click handler.
     */
    private fun configureToolbar() {
        // The toolbar views belong to the activity layout, so they are looked up through the
        // activity rather than this fragment's view.
        val homeActivity = getActivityAs<HomeActivity>()

        homeActivity.setToolbarColors(R.color.rewards_bg, R.dimen.rewards_elevation, R.color.def_black, true)
        homeActivity.setHomeTitleVisible(false)

        homeActivity.setRefreshVisible(false)
        homeActivity.setBottomNavVisible(true)
        homeActivity.setupActionButton(false)

        //show_title_view
        val titleView = homeActivity.findViewById<AppCompatTextView>(ViewIds.tv_rewards_title)
        titleView.text = homeActivity.getString(R.string.menu_rewards_title)
        show(titleView)

        //hide need help view
        val needHelpView = homeActivity.findViewById<AppCompatTextView>(ViewIds.tv_need_help)
        hide(needHelpView)

        //show skip view
        val skipView = homeActivity.findViewById<AppCompatTextView>(ViewIds.tv_rewards_introduction_skip)
        show(skipView)

        val skipTextView = homeActivity.findViewById<AppCompatTextView>(ViewIds.tv_rewards_introduction_skip)
        // setOnClickListener replaces any earlier listener, so repeated configuration leaves one
        // skip handler.
        skipTextView?.setOnClickListener(SkipClickListener(homeActivity, this))
    }

    /**
     * Registers click listeners on the pager navigation arrows.
     */
    private fun setupSwipeListeners() {
        // Wired only after a successful load, so the arrows do nothing before the pager has data.
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_swipe_forward).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_swipe_backward).setOnClickListener(this)
    }

    /**
     * Sets up the introduction pager with navigation arrows and circle indicator.
     */
    private fun setupPager() {
        // Show the bottom swipe controls
        show(requireView().findViewById(ViewIds.rl_bottom_swipe))

        // Set up ViewPager
        requireView().findViewById<ViewPager>(ViewIds.pager_introduction).apply {
            // Pages are held by this fragment's child manager, so they are tied to this fragment's
            // lifecycle.
            adapter = RewardsIntroPagerAdapter(childFragmentManager)
            // Bind after the adapter is set; the indicator builds its dots from the adapter's page
            // count.
            circleIndicator.setViewPager(requireView().findViewById(ViewIds.pager_introduction))
        }

        // Track the current page
        requireView().findViewById<ViewPager>(ViewIds.pager_introduction)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Position is the leftmost page shown during a drag, so it can change before a
                // swipe settles.
                currentPage = position
                // Kept in the view model so setupPager() can restore the page on the next setup.
                rewardsViewModel.selectedIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {}
        })

        // Set after the listener is attached, so the restored index is written back through
        // onPageScrolled.
        requireView().findViewById<ViewPager>(ViewIds.pager_introduction).currentItem = rewardsViewModel.selectedIndex
    }

    /**
     * Fetches the rewards introduction data from the API. Shows an error dialog when
     * offline; otherwise shows a loading indicator and observes the result.
     */
    private fun loadIntroduction() {
        val activity = requireBaseActivity()
        // Offline, no observer is registered, so the pager and arrows are never set up.
        if (!activity.isNetworkAvailable()) {
            activity.showErrorDialog()
            return
        }

        activity.showLoadingIndicator()
        rewardsViewModel.refreshLocale()
        // Attach after refreshLocale(): the repository swaps its introResult object on each fetch,
        // and an observer on the old object gets nothing.
        observeIntroduction()

    }

    /**
     * Observes API results from the rewards introduction fetch. On success, stores the
     * intro data in [RewardsIntroductionViewModel], calls [setupPager] and
     * [setupSwipeListeners]. Shows an error dialog otherwise.
     */
    private fun observeIntroduction() {

        rewardsViewModel.introResult.observe(this) {
            // Hidden on every emission, success or failure.
            requireBaseActivity().hideLoadingIndicator()
            // Needs both the success flag and a non-null data body; a successful reply with no
            // data goes to the error path.
            if (it?.isSuccess == true && it.responseBody?.data != null) {
                rewardsViewModel.setIntroData(it.responseBody!!.data!!)
                setupPager()
                setupSwipeListeners()
            } else {
                // Message is null when the result itself is null.
                showError(it?.errorMessage)
            }
        }

    }

    /**
     * Shows an error dialog with the given [message] and an OK button.
     */
    private fun showError(message: String?) {
        requireBaseActivity().showDialog(
            msg = message,
            leftButtonText = getString(R.string.def_ok)
        )
    }

    /**
     * Handles the swipe button taps. Tracks the analytics action before
     * navigating to the previous or next page in the pager.
     */
    override fun onClick(view: View?) {
        // Read before the page changes, so the event names the page being left.
        val screenName = getScreenName()
        when (view?.id) {
            R.id.iv_swipe_forward -> {
                // This arrow moves to the previous page; nothing happens on page 0.
                if (currentPage != 0) {
                    AnalyticsTracker.instance.trackScreenAction(screenName, "REWARDS_INTRODUCTION_PREVIOUS_ACTION")
                    requireView().findViewById<ViewPager>(ViewIds.pager_introduction).currentItem = currentPage - 1
                }
            }
            R.id.iv_swipe_backward -> {
                // This arrow moves to the next page; nothing happens at index 4.
                if (currentPage != 4) {
                    AnalyticsTracker.instance.trackScreenAction(screenName, "REWARDS_INTRODUCTION_NEXT_ACTION")
                    requireView().findViewById<ViewPager>(ViewIds.pager_introduction).currentItem = currentPage + 1
                }
            }
        }
    }

    /**
     * Maps the current [currentPage] index to the corresponding analytics screen name.
     */
    private fun getScreenName(): String = when (currentPage) {
        // Index 0 and any index above 3 fall to screen 1; e.g. currentPage 2 gives
        // "REWARDS_INTRODUCTION_3_SCREEN".
        1 -> "REWARDS_INTRODUCTION_2_SCREEN"
        2 -> "REWARDS_INTRODUCTION_3_SCREEN"
        3 -> "REWARDS_INTRODUCTION_4_SCREEN"
        else -> "REWARDS_INTRODUCTION_1_SCREEN"
    }

    companion object {
        /** Factory method to create a new [RewardsIntroductionFragment] instance. */
        fun newInstance() = RewardsIntroductionFragment()

        /**
         * [View.OnClickListener] for the skip button in the toolbar. Tracks the
         * analytics action, marks the intro as visited, and replaces the
         * fragment with [RewardsBaseFragment].
         */
        private class SkipClickListener(private val activity: HomeActivity, private val fragment: RewardsIntroductionFragment): View.OnClickListener {
            override fun onClick(view: View?) {
                AnalyticsTracker.instance.trackScreenAction("REWARDS_INTRODUCTION_SCREENS", "REWARDS_INTRODUCTION_SKIP_ACTION")

                // Stored before the fragment swap, so skipping counts the same as viewing the
                // intro.
                UserPreferences(activity).setRewardsIntroVisited(true)
                activity.removeFragment(fragment)
                activity.replaceFragment(
                    RewardsBaseFragment.create(),
                    R.id.content_frame,
                    "com.elvodor.foresight.modules.views.rewards.RewardsBaseFragment"
                )
            }

        }
    }

    private lateinit var circleIndicator: CircleIndicator
}
