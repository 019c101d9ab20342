package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RewardsIntroBaseDataResponse
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName
import com.elvodor.omronconnect.R
import hj.RewardsIntroPagerAdapter
import jj.RewardsViewModel
import me.relex.circleindicator.CircleIndicator
import nb.FragmentRewardsIntroductionBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import app.analytics.AnalyticsTracker
import y9.Resource

/**
 * Fragment that contains the Rewards Introduction adapter.
 * [RewardsIntroductionFragment] is an instance of [BaseFragment] and [View.OnClickListener].
 *
 * Properties.
 * private var currentPosition: Int = 0: Current Position of the view pager.
 * private val rewardsViewModel: RewardsViewModel by activityViewModels(): ViewModel for the Rewards Module.
 * private lateinit var circleIndicator: CircleIndicator: For indicating the maximum number of screens
 *                                                                                  in the View Pager.
 *
 * Methods.
 * companion object: Factory methods to create instance of [RewardsIntroductionFragment].
 * onCreateView(): Invoked by the system to get the View for the fragment.
 * onViewCreated(): Invoked by the system after onCreateView(). Initialises the views.
 * onDestroyView(): Invoked by the system after onStop(), if the view is attached to the activity.
 * setToolbar(): Method used to set the Toolbar used for the Rewards Introduction.
 * loadContent(): Method used to load the content after checking the premium/user level status.
 * checkNetworkAndLoad(): Method to check the network status and call the rewards intro API.
 * setupViewPager(): Method used to initialise and setup the view pager adapter.
 * observeViewModel(): Method used to start observing on the rewards intro API response.
 * handleIntroResource(): Method invoked when the response of the rewards intro API is received.
 * setClickListeners(): Method used to set Click Listeners for the next and previous button.
 * onClick(v: View?): Method to handle click on next and previous button.
 */
class RewardsIntroductionFragment : BaseFragment(), View.OnClickListener {
    private var _binding: FragmentRewardsIntroductionBinding? = null
    /**
     * Non-null only while the view exists; it is cleared in onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Index of the page that ViewPager reports as leftmost on screen, mirrored into the ViewModel
     * on every scroll.
     */
    private var currentPosition = 0
    private val rewardsViewModel: RewardsViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated before loadContent, which needs it in setupViewPager.
     */
    private lateinit var circleIndicator: CircleIndicator

    companion object {
        fun newInstance() = RewardsIntroductionFragment()

        /**
         * This lives in the companion, so the fragment to remove is passed in explicitly. The flag
         * is saved first, then this fragment is removed and RewardsBaseFragment takes the content
         * frame.
         */
        private fun onSkipClick(
            homeActivity: HomeActivity, rewardsIntroductionFragment: RewardsIntroductionFragment,
            view: View
        ) {
            AnalyticsTracker.logEvent("REWARDS_INTRODUCTION_SCREENS",
                "REWARDS_INTRODUCTION_SKIP_ACTION")
            UserPreferences(homeActivity).setRewardsIntroShown(true)
            homeActivity.removeFragment(rewardsIntroductionFragment)
            homeActivity.replaceFragment(
                RewardsBaseFragment.newInstance(),
                R.id.content_frame,
                RewardsBaseFragment::class.java.name
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRewardsIntroductionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circleIndicator = view.findViewById(R.id.circle_indicator_rewards)
        // A fragment added hidden still gets onViewCreated. Toolbar and lock screen state are
        // applied only once it is shown, either here or in onHiddenChanged.
        if (!isHidden) {
            setToolbar()
            (containerActivity as HomeActivity).setLockScreenState(
                rewardsViewModel.isPremiumUser(),
                LockScreenMenuName.REWARDS
            )
        }
        loadContent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not recreate its view, so the toolbar and lock screen
        // state are reapplied each time it becomes visible.
        if (!hidden) {
            setToolbar()
            (containerActivity as HomeActivity).setLockScreenState(
                rewardsViewModel.isPremiumUser(),
                LockScreenMenuName.REWARDS
            )
        }
    }

    /**
     * Method used to set the Toolbar used for the Rewards Introduction.
     */
    private fun setToolbar() {
        val homeActivity = containerActivity as HomeActivity
        homeActivity.apply {
            setToolbarColors(
                R.color.rewards_bg,
                R.dimen.rewards_elevation,
                R.color.def_black,
                true
            )
            showBottomNavigation(false)
            showDrawerMenu(false)
            showBackArrow(true)
            configureToolbar(false)
        }
        homeActivity.homeActivityBinding.viewToolbar.apply {
            toolbarTitle.setText(homeActivity.getString(R.string.menu_rewards_title))
            toolbarTitle.contentDescription = homeActivity.getString(R.string.menu_rewards_title)
            binding.ivSwipeForward.contentDescription = homeActivity.getString(R.string.def_next)
            binding.ivSwipeBackward.contentDescription = homeActivity.getString(R.string.def_previous)
            ViewCompat.setAccessibilityHeading(toolbarTitle, true)
            // Screen readers announce the skip label and the button word together, formatted as
            // "<skip> <button>".
            tvRewardsIntroductionSkip.contentDescription =
                String.format("%s %s",
                    homeActivity.getString(R.string.def_skip),
                    homeActivity.getString(R.string.def_button))
            tvNeedHelp.gone()
            tvRewardsIntroductionSkip.apply {
                visible()
                // setOnClickListener replaces any earlier listener, so repeated setToolbar calls
                // do not stack skip handlers.
                setOnClickListener {
                    onSkipClick(homeActivity, this@RewardsIntroductionFragment, it)
                }
            }
        }
    }

    /**
     * Method used to load the content after checking the premium/user level status.
     */
    private fun loadContent() =
        if (rewardsViewModel.isPremiumUser()) checkNetworkAndLoad()
        else setupViewPager()

    /**
     * Method used to check the network status and call the rewards intro API.
     */
    private fun checkNetworkAndLoad() {
        requireBaseActivity().apply {
            // Without a network only the dialog appears. No request is made and the pager stays
            // empty.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showNoNetworkDialog()
            } else {
                showLoadingIndicator()
                rewardsViewModel.fetchRewardsIntro()
                // Observation starts after the fetch is requested, and the result is what drives
                // setupViewPager.
                observeViewModel()
            }
        }
    }

    /**
     * Method used to initialise and setup the view pager adapter.
     */
    private fun setupViewPager() {
        binding.apply {
            rlBottomSwipe.visible()
            viewPager.adapter = RewardsIntroPagerAdapter(
                childFragmentManager,
                rewardsViewModel.getIntroFragmentList()
            )
            // The ViewModel is activity-scoped, so the last page reached is restored when this
            // view is rebuilt.
            currentPosition = rewardsViewModel.getCurrentPosition()
            viewPager.currentItem = currentPosition
            circleIndicator.setViewPager(viewPager)
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // onPageScrolled also fires mid-drag with the leftmost visible page. Dragging
                    // back from page 2 therefore sets this to 1 before the swipe settles.
                    currentPosition = position
                    rewardsViewModel.setCurrentPosition(position)
                }

                override fun onPageSelected(position: Int) {// no-op
                }

                override fun onPageScrollStateChanged(state: Int) {// no-op
                }
            })
        }
    }

    /**
     * Method used to start observing on the rewards intro API response.
     */
    private fun observeViewModel() {
        rewardsViewModel.getRewardsIntroLiveData().observe(this, Observer {
            handleIntroResource(it)
        })
    }

    /**
     * Method invoked when the response of the rewards intro API is received.
     */
    private fun handleIntroResource(resource: Resource<RewardsIntroBaseDataResponse>) {
        // Hidden first so the loading indicator is dismissed on every outcome.
        requireBaseActivity().hideLoadingIndicator()
        resource?.let {
            if (it.isSuccess()) {
                it.getData()?.let { data ->
                    data.getData()?.let { rewardsIntroDataResponse ->
                        rewardsViewModel.setRewardsIntroData(rewardsIntroDataResponse)
                        setupViewPager()
                        setClickListeners()
                        // Returns early so the fallback error dialog below is skipped.
                        return
                    }
                }
            } else {
                showErrorDialog(it.getMessage())
                return
            }
        }
        // Reached only when the call succeeded but the response or its inner data was null.
        showErrorDialog(resource.getMessage())
    }

    /**
     * Method used to set Click Listeners for the next and previous button.
     */
    private fun setClickListeners() {
        binding.apply {
            ivSwipeForward.setOnClickListener(this@RewardsIntroductionFragment)
            ivSwipeBackward.setOnClickListener(this@RewardsIntroductionFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_swipe_forward -> {
                // Forward is ignored on the last page. With four pages, index 3 is the last.
                if (currentPosition != rewardsViewModel.getIntroFragmentList().size - 1) {
                    AnalyticsTracker.logEvent(
                        getCurrentScreenName(),
                        "REWARDS_INTRODUCTION_NEXT_ACTION"
                    )
                    // Changing currentItem fires onPageScrolled, which updates currentPosition and
                    // the ViewModel.
                    binding.viewPager.currentItem = currentPosition + 1
                }
            }
            R.id.iv_swipe_backward -> {
                if (currentPosition != 0) {
                    AnalyticsTracker.logEvent(
                        getCurrentScreenName(),
                        "REWARDS_INTRODUCTION_PREVIOUS_ACTION"
                    )
                    binding.viewPager.currentItem =
                        currentPosition - 1
                }
            }
        }
    }

    /**
     * Method used to get the current screen name based on current position.
     */
    private fun getCurrentScreenName(): String {
        // Maps the page name at currentPosition to an analytics screen name. Any other name is
        // logged as screen 4.
        return when (rewardsViewModel.getIntroFragmentList()[currentPosition]) {
            "RewardsIntroHelpFragment" -> "REWARDS_INTRODUCTION_1_SCREEN"
            "RewardsIntroEarnFragment" -> "REWARDS_INTRODUCTION_2_SCREEN"
            "RewardsIntroGetStartedFragment" -> "REWARDS_INTRODUCTION_3_SCREEN"
            else -> "REWARDS_INTRODUCTION_4_SCREEN"
        }
    }

    private fun showErrorDialog(errorMessage: String?) {
        requireBaseActivity().showAlertDialog(
            errorMessage = errorMessage,
            positiveButtonText = getString(R.string.def_ok)
        )
    }
}
