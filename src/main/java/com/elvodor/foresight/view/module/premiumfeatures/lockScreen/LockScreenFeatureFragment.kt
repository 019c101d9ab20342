/*
 * Shows a locked premium feature as a carousel of pages, with a caption that changes per page. The
 * feature comes from the FEATURE_NAME argument, read in onAttach before the view exists. The view
 * setup then picks the pager adapter and caption background from it. Each page change stores the
 * index in tabPosition and rewrites the caption. The cross button jumps to the dashboard tab of
 * the host HomeActivity, and the learn-more button opens SubscriptionBenefitsActivity.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.CollectionUtils
import com.elvodor.foresight.global.utils.AppUtils
import databinding.LockScreenFeatureBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.carousel.CarouselItemDecoration
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.carousel.LockScreenPagerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView

class LockScreenFeatureFragment: BaseFragment(), View.OnClickListener {
    /**
     * Null until onAttach runs; it picks the pager adapter, the caption colour and the caption
     * strings.
     */
    private var menuName: LockScreenMenuName? = null
    private lateinit var homeActivity: HomeActivity
    /**
     * Index of the shown page. The field outlives onDestroyView, so a rebuilt view reopens on the
     * last page seen.
     */
    private var tabPosition: Int = 0
    private var _binding: LockScreenFeatureBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LockScreenFeatureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.crossButton.setOnClickListener(this)

        // Must run after onAttach has set menuName; that is guaranteed because onAttach precedes
        // onViewCreated.
        setupViews()

        binding.learnMoreButton.setOnClickListener(this)

    }

    private fun setupViews() {
        setupPageTransformer()
        setupViewPager()
        // Only REWARDS gets its own caption background; every other feature, and a null menuName,
        // gets def_tab_unselected_color.
        if (menuName == LockScreenMenuName.REWARDS)
            binding.tvMessageDescription.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.rewards_bg_lockscreen
                )
            )
        else {
            binding.tvMessageDescription.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.def_tab_unselected_color
                )
            )
        }

    }

    private fun updateDescription() {
        // Page 0 hides the caption, page 1 shows the first string set and any higher index shows
        // the second. For example, INSIGHTS on page 2 shows tips_to_improve_your_health.
        when (tabPosition) {
            0 -> {
                ViewUtils2.hide(binding.tvMessageDescription)
            }
            1 -> {
                ViewUtils2.show(binding.tvMessageDescription)
                // A null menuName reaches the empty else branch, so the caption becomes visible
                // but keeps its old text.
                when (menuName) {
                    LockScreenMenuName.REWARDS -> binding.tvMessageDescription.text =
                        getString(R.string.rewards_healthy_habits)
                    LockScreenMenuName.PREMIUM_REPORTS -> binding.tvMessageDescription.text =
                        getString(R.string.detailed_report_on_your_health)
                    LockScreenMenuName.MEDICATION -> binding.tvMessageDescription.text =
                        getString(R.string.track_medications_one_place)
                    LockScreenMenuName.CARE_TEAM -> binding.tvMessageDescription.text =
                        getString(R.string.create_your_own_care_team)
                    LockScreenMenuName.INSIGHTS -> binding.tvMessageDescription.text =
                        getString(R.string.insights_about_your_health_regularly)
                    LockScreenMenuName.CARDIOSIGNAL -> binding.tvMessageDescription.text =
                        getString(R.string.cardiogram_recordings_available_at_one_location)

                    else -> {}
                }
            }
            else -> {
                ViewUtils2.show(binding.tvMessageDescription)
                when (menuName) {
                    LockScreenMenuName.REWARDS -> binding.tvMessageDescription.text =
                        getString(R.string.track_your_rewards)
                    LockScreenMenuName.PREMIUM_REPORTS -> binding.tvMessageDescription.text =
                        getString(R.string.access_all_your_old_reports)
                    LockScreenMenuName.MEDICATION -> binding.tvMessageDescription.text =
                        getString(R.string.keep_eye_on_medication)
                    LockScreenMenuName.CARE_TEAM -> binding.tvMessageDescription.text =
                        getString(R.string.share_care_team_members_data)
                    LockScreenMenuName.INSIGHTS -> binding.tvMessageDescription.text =
                        getString(R.string.tips_to_improve_your_health)
                    LockScreenMenuName.CARDIOSIGNAL -> binding.tvMessageDescription.text =
                        getString(R.string.cardiosiganl_app_to_check_for_signs_of_Afib)
                    else -> {}
                }
            }
        }
    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            // Keeps one neighbour built on each side, so the transformer has side pages to pull
            // partly into view.
            offscreenPageLimit = 1
            // Without a feature name, the pager gets no adapter and shows no pages.
            menuName?.let {
                adapter = LockScreenPagerAdapter(requireActivity(), menuName = it)
            }
            setCurrentItem(tabPosition)
        }
        binding.pageIndicator.setViewPager(binding.viewPager)
        // The caption is refreshed only from this callback, so it changes each time a page is
        // selected.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabPosition = position
                updateDescription()
            }
        })
    }

    private fun setupPageTransformer() {
        // Pixel sum of the two dimensions; the transformer shifts each page by this amount per
        // unit of position.
        val width =
            resources.getDimension(R.dimen.carousel_item_margin) + resources.getDimension(R.dimen.carousel_horizontal_margin)

        // Shifts neighbouring pages into view and shrinks them vertically
        val mPageTransformer =
            ViewPager2.PageTransformer { page: View, position: Float ->
                page.translationX = -width * position
                // Scale is 1 at the centre page, 0.875 at position ±0.5 and 0.75 at ±1, for
                // example a page at position 1 moved left by width.
                val scale = 1 - 0.25f * Math.abs(position)

                page.scaleY = scale
            }

        binding.viewPager.setPageTransformer(mPageTransformer)


        // Given the same horizontal margin dimension that is part of width, so spacing and shift
        // use one value.
        binding.viewPager.addItemDecoration(
            CarouselItemDecoration(
                requireContext(),
                R.dimen.carousel_horizontal_margin
            )
        )

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a HomeActivity.
        homeActivity = context as HomeActivity
        // The non-null cast throws unless the fragment was built by newInstance or otherwise given
        // FEATURE_NAME.
        menuName = arguments?.get("FEATURE_NAME") as LockScreenMenuName
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Selects the first menu item whose display name matches the dashboard title. If none
            // matches, nothing happens.
            R.id.ibtn_cross -> {
                for (it in CollectionUtils.safeCopy(homeActivity.overflowViewModel.getMenuItems())) {
                    if (AppUtils.toDisplayName(it.name) == homeActivity.getString(R.string.menu_dashboard_title)) {
                        homeActivity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = it.id
                        break
                    }
                }
            }
            R.id.btn_learn_more_subs -> {
                homeActivity.launchActivity<SubscriptionBenefitsActivity>()
            }
        }
    }

    companion object {
        /**
         * Stores the feature under FEATURE_NAME, the key onAttach reads back.
         */
        fun newInstance(type: LockScreenMenuName): LockScreenFeatureFragment {
            val bundle = Bundle().apply {
                putSerializable("FEATURE_NAME", type)
            }
            return LockScreenFeatureFragment().apply {
                arguments = bundle
            }
        }
    }

}
