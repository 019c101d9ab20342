/*
 * Serves as the common base for the app's fragments: it registers one activity-result launcher per
 * fragment, logs an analytics screen name chosen from the runtime class name when the host
 * activity is created, and offers helpers for tutorial overlays, the home banner, a permission
 * check and child-fragment navigation. Results from the launcher pass through a companion-level
 * router. The router first reports any pending code set from outside, and otherwise reports a
 * request code carried in the returned intent. The pending codes live in the companion and are
 * shared by every instance, so whichever fragment's launcher returns next consumes them.
 */
package com.elvodor.foresight.view.base

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.module.home.HomeActivity
import linkage.DeviceLinkageManager
import preferences.BannerPreferences
import utils.DeviceUtils

abstract class BaseFragment : Fragment() {

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * constructed, which AndroidX requires before the fragment reaches the created state. Each
     * result is handed to the companion router with this fragment as the receiver.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(this, result)
        }

    open fun onViewReady() {}
    /**
     * Receives every result routed by handleActivityResult. The request code may come from a
     * pending value rather than from the launched activity, and in that case resultCode is
     * RESULT_CANCELED and data is null.
     */
    open fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Shows a tutorial overlay anchored to the given view via [BaseActivity.buildTutorialOverlay].
     * Does nothing if the view is null.
     */
    fun showTutorialOverlay(
        tutorialOverlayDetailsItem: TutorialOverlayDetailsItem,
        view: View?,
        rectF: RectF? = null,
        showBackground: Boolean = true,
        forceShow: Boolean = false,
        onDismissListener: (() -> Unit)? = null
    ) {
        view?.let {
            // requireBaseActivity casts the host activity, so this throws if the fragment is
            // detached or its activity does not extend BaseActivity.
            requireBaseActivity().buildTutorialOverlay(
                tutorialOverlayDetailsItem,
                it,
                rectF,
                showBackground,
                forceShow,
                onDismissListener
            )
        }
    }

    fun getBaseActivity(): BaseActivity {
        return requireBaseActivity()
    }

    companion object {
        /**
         * Zero means nothing is pending, so a pending code of 0 can never be delivered.
         */
        private var pendingRequestCode: Int = 0
        private var pendingResultCode: Int = 0

        /**
         * The router checks in priority order: pending result code, then pending request code,
         * then the intent extra, and it clears only the branch taken. For example, with result
         * code 7 and request code 4 both pending, the first result reports (7, RESULT_CANCELED,
         * null) and the next reports (4, RESULT_CANCELED, null). The pending branches ignore what
         * the launched activity actually returned.
         */
        private fun handleActivityResult(fragment: BaseFragment, result: ActivityResult) {
            if (pendingResultCode != 0) {
                fragment.onFragmentActivityResult(
                    pendingResultCode,
                    Activity.RESULT_CANCELED,
                    null
                )
                pendingResultCode = 0
            } else if (pendingRequestCode != 0) {
                fragment.onFragmentActivityResult(
                    pendingRequestCode,
                    Activity.RESULT_CANCELED,
                    null
                )
                pendingRequestCode = 0
            } else {
                // If the returned activity supplied no data, the callback is skipped entirely. If
                // data exists but lacks the extra, the request code defaults to 1.
                val requestCode = result.data?.getIntExtra("requestCode", 1) ?: return
                fragment.onFragmentActivityResult(
                    requestCode,
                    result.resultCode,
                    result.data
                )
            }
        }

        /**
         * This must be set before the next result arrives. That result is then reported under this
         * code as cancelled, whatever the launched activity returned.
         */
        fun setPendingRequestCode(code: Int) {
            pendingRequestCode = code
        }

        /**
         * This takes precedence over a pending request code. The stored value is passed as the
         * requestCode argument, not as the result code.
         */
        fun setPendingResultCode(code: Int) {
            pendingResultCode = code
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tracking keys on the runtime subclass's simple name and runs once each time the host
        // activity is created. A renamed subclass no longer matches the table below.
        val nameClass = this::class.java.simpleName
        trackScreen(nameClass)
    }

    private fun trackScreen(nameClass: String) {
        // Class names not listed fall through the when and log nothing. The two subscription
        // benefit fragments report the same screen name.
        when (nameClass) {
            "DashboardFragment" -> AnalyticsTracker.logScreen("DASHBOARD")
            "PremiumReportsFragment" -> AnalyticsTracker.logScreen("PREMIUM_REPORT_SELECT_PERIOD_SCREEN")
            "PremiumReportsIntroFragment" -> AnalyticsTracker.logScreen("PREMIUM_REPORT_INFO_SCREEN")
            "HistoricalInsightsFragment" -> AnalyticsTracker.logScreen("HISTORIC_INSIGHT_SCREEN")
            "RandomOptionalQuestionFragment" -> AnalyticsTracker.logScreen("PREMIUM_REPORT_RANDOM_QUESTIONS_SCREEN")
            "PremiumReportsHistoryFragment" -> AnalyticsTracker.logScreen("REPORTS_HISTORY_SCREEN")
            "RewardsFragment" -> AnalyticsTracker.logScreen("REWARDS_BALANCE_SCREEN")
            "ProfileFragment" -> AnalyticsTracker.logScreen("PROFILE")
            "HelpFragment" -> AnalyticsTracker.logScreen("HELP")
            "ShopFragment" -> AnalyticsTracker.logScreen("SHOP_SCREEN")

            "ActivityFragment" -> AnalyticsTracker.logScreen("DASHBOARD_ACTIVITY")
            "SleepFragment" -> AnalyticsTracker.logScreen("DASHBOARD_SLEEP")
            "BloodPressureEKGFragment" -> AnalyticsTracker.logScreen("DASHBOARD_BP_EKG_SCREEN")
            "EKGFragment" -> AnalyticsTracker.logScreen("DASHBOARD_EKG_SCREEN")
            "OverviewFragment" -> AnalyticsTracker.logScreen("DASHBOARD_OVERVIEW_SCREEN")
            "MuscleAndFatFragment" -> AnalyticsTracker.logScreen("DASHBOARD_MUSCLE_AND_FAT_SCREEN")
            "WeightDashboardFragment" -> AnalyticsTracker.logScreen("DASHBOARD_WEIGHT")
            "MedicationTodayFragment" -> AnalyticsTracker.logScreen("MEDICATION_MY_DAY_SCREEN")
            "AddMedicationOptionsFragment" -> AnalyticsTracker.logScreen("MY_MEDICATION_SCREEN")
            "MedicationAdherenceFragment" -> AnalyticsTracker.logScreen("MEDICATION_HISTORY_ADHERENCE_SCREEN")
            "MedicationListFragment" -> AnalyticsTracker.logScreen("MEDICATION_HISTORY_MEDICATION_SCREEN")
            "ShareReportFragment" -> AnalyticsTracker.logScreen("SHARE_REPORT")
            "BelreFenFragment" -> AnalyticsTracker.logScreen("DASHBOARD_DAILY_OVERVIEW_SCREEN")
            "BPEKGHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_BP+EKG_SCREEN")
            "EKGHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_EKG_SCREEN")

            "RewardsIntroHelpFragment" -> AnalyticsTracker.logScreen("REWARDS_INTRODUCTION_1_SCREEN")
            "RewardsIntroEarnFragment" -> AnalyticsTracker.logScreen("REWARDS_INTRODUCTION_2_SCREEN")
            "RewardsIntroGetStartedFragment" -> AnalyticsTracker.logScreen("REWARDS_INTRODUCTION_3_SCREEN")
            "RewardsIntroPointsMeasuringFragment" -> AnalyticsTracker.logScreen("REWARDS_INTRODUCTION_4_SCREEN")
            "RewardsIntroductionFragment" -> AnalyticsTracker.logScreen("REWARDS_INTRODUCTION_SCREENS")

            "RewardsHistoryFragment" -> AnalyticsTracker.logScreen("REWARDS_HISTORY_SCREEN")
            "RewardsHistoryRedemptionFragment" -> AnalyticsTracker.logScreen("REWARDS_HISTORY_REDEMPTION_SCREEN")
            "RewardsHistoryEarningsFragment" -> AnalyticsTracker.logScreen("REWARDS_HISTORY_DAILY_EARNINGS_SCREEN")

            "TemperatureHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_TEMPERATURE")

            "RewardsBaseFragment" -> AnalyticsTracker.logScreen("REWARD_SCREEN")

            "HistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_OPTIONS")
            "MedicationBaseFragment" -> AnalyticsTracker.logScreen("MEDICATION_DAY_HISTORY_SCREEN")
            "BloodPressureFragment" -> AnalyticsTracker.logScreen("BP_DASHBOARD_LATEST_READING_SCREEN")
            "WeightHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_WEIGHT")
            "ShareReportOptionsFragment" -> AnalyticsTracker.logScreen("SHARE_REPORT_OPTION_SCREEN")
            "UnderstandReadingsMeasurementsFragment" -> AnalyticsTracker.logScreen("UNDERSTAND_YOUR_READING_MEASUREMENT_SCREEN")
            "UnderstandReadingsWeightMeasurementsFragment" -> AnalyticsTracker.logScreen(
                "UNDERSTAND_YOUR_READING_MEASURING_YOUR_WEIGHT_SCREEN"
            )
            "BloodPressureHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_BP")
            "ActivityHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_ACTIVITY")
            "SleepHistoryFragment" -> AnalyticsTracker.logScreen("HISTORY_SLEEP")
            "SubscribeNowFragment" -> AnalyticsTracker.logScreen("SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN")
            "CareTeamFragment" -> AnalyticsTracker.logScreen("CARE_TEAM_MEMBER_LISTING_SCREEN")
            "SubscriptionBenefitsExtendedFragment" -> AnalyticsTracker.logScreen("SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN")
            "SubscriptionBenefitsFragment" -> AnalyticsTracker.logScreen("SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This asks the fragment manager to keep the instance across configuration changes. The
        // returned view is Fragment's default, which is null with the no-argument constructor used
        // here, so a subclass that shows UI must return its own view.
        retainInstance = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private val id = mutableMapOf<Int, View?>()
    fun isPermissionGranted(): Boolean {
        // Returns true only when user data exists and the device location service is enabled.
        // Without user data, the location service is not checked.
        return if (UserDataManager.hasUserData()) {
            when {
                DeviceUtils.isLocationServiceEnabled(requireContext()) -> true
                else -> {
                    false
                }
            }
        } else
            false
    }

    fun showHomeTutorialIfNeeded() {
        // The context is cast to HomeActivity, so this throws when the fragment is detached or
        // hosted by another activity.
        var homeActivity = (context as HomeActivity)
        // The banner is shown only when the linkage status equals 3, the banner has not been shown
        // yet, it is eligible, and the tutorial has not been seen. Each BannerPreferences call
        // builds a new instance over the same activity.
        if (DeviceLinkageManager.getStatus() == 3 && !BannerPreferences(
                homeActivity
            ).isBannerShown() && BannerPreferences(homeActivity).isBannerEligible()
            && !DeviceLinkageManager.hasSeenTutorial()
        ) { //Home Tutorial
            homeActivity.bannerView.setType(3)

            homeActivity.showPkbUnlinkedBanner()

            // Marking the banner as shown and no longer pending keeps later calls from showing it
            // again.
            BannerPreferences(homeActivity).setBannerShown(true)
            BannerPreferences(homeActivity).setBannerPending(false)
        }
        // The home screen is refreshed whether or not the banner was shown.
        homeActivity.refreshHome(false)
    }

    protected fun requireBaseActivity(): BaseActivity {
        return activity as BaseActivity
    }

    /**
     * Get parent activity with custom class
     */
    protected fun <T : BaseActivity> getContainerActivity(): T {
        return activity as T
    }

    /**
     * Intents launched here return through handleActivityResult. For a specific request code to be
     * reported, the result data must carry it in the requestCode extra.
     */
    fun getActivityResultLauncher(): ActivityResultLauncher<Intent> {
        return activityResultLauncher
    }

    /**
     * With unique true, the container's content is replaced under the tag title and nothing is
     * pushed onto the back stack. Otherwise the class name serves as both tag and back-stack name,
     * and title is ignored. If a back-stack entry with that name exists, the stack is popped back
     * to it (keeping that entry) and targetFragment is discarded. If a fragment with that tag is
     * already present, nothing happens. Only when neither applies is targetFragment added and
     * pushed.
     */
    protected fun <F : BaseFragment> replaceChildFragment(
        containerId: Int,
        targetFragment: F,
        unique: Boolean = true,
        title: String
    ) {
        if (unique) {
            childFragmentManager
                .beginTransaction()
                .replace(
                    containerId, targetFragment,
                    title
                )
                .disallowAddToBackStack()
                .commit()
        } else {
            val fragmentName: String = targetFragment::class.java.name
            val backStackCount = childFragmentManager.backStackEntryCount
            for (i in 0 until backStackCount) {
                if (childFragmentManager.getBackStackEntryAt(i).name.equals(fragmentName)) {
                    // Popping after state has been saved would throw, so in that case the method
                    // returns without navigating.
                    if (!childFragmentManager.isStateSaved) {
                        childFragmentManager.popBackStack(fragmentName, 0)
                    }
                    return
                }
            }
            // Catches a fragment already added under this tag that has no matching back-stack
            // entry, so a second copy is not added.
            val fragmentPopped = childFragmentManager.findFragmentByTag(fragmentName) != null
            if (fragmentPopped) {
                return
            }
            childFragmentManager
                .beginTransaction()
                .replace(containerId, targetFragment, fragmentName)
                .addToBackStack(fragmentName)
                .commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the map's view references when the view is torn down, so none outlive it.
        this.id.clear()
    }
}
