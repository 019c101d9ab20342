/*
 * Base class for the app's fragments. It reports a screen view to analytics once the host activity
 * is created, keeps the instance retained, and offers typed access to the host activity, which the
 * other helpers build on. Tutorial overlays and notification banners are handed to the host, so
 * callers must be attached to a BaseActivity, or to a HomeActivity for the banner check. Child
 * screens are swapped through the child fragment manager, either as a single replaceable slot or
 * as a back stack keyed by class name, where an existing entry is reused instead of a duplicate
 * being added.
 */
package com.elvodor.foresight.global.view.base

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.notification.NotificationState
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.areNotificationsEnabled
import com.elvodor.foresight.modules.views.home.HomeActivity

abstract class BaseFragment : Fragment() {
    /**
     * Uses the runtime subclass's simple name, so a subclass of a listed fragment is reported only
     * if its own name is listed in trackFragmentScreen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fragmentName = javaClass.simpleName
        trackFragmentScreen(fragmentName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Set on every view creation so the instance survives configuration changes. The super
        // call returns null here, because the no-argument Fragment constructor sets no layout, so
        // subclasses must inflate their own view.
        retainInstance = true

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun requireBaseActivity(): BaseActivity {
        // Precondition: the fragment is attached and its host extends BaseActivity. Otherwise the
        // cast throws, and that includes a null activity before attach or after detach.
        return activity as BaseActivity
    }

    protected fun <T : BaseActivity> getActivityAs(): T {
        // The cast to T is unchecked because of erasure, so a wrong T fails only where the result
        // is first used as T.
        return activity as T
    }

    fun getBaseActivity(): BaseActivity {
        return requireBaseActivity()
    }

    fun getHostActivity(): BaseActivity = requireBaseActivity()

    fun isTablet(): Boolean = requireBaseActivity().isTablet()

    protected fun <T : BaseActivity> getContainerActivity(): T = getActivityAs()

    /**
     * The host activity, for callers that cast it to their screen.
     */
    val activityAs: BaseActivity
        /**
         * JvmName is needed because the default getter name would have the same JVM signature as
         * the generic getActivityAs(), which erases to return BaseActivity.
         */
        @JvmName("getActivityAsBase") get() = requireBaseActivity()

    /**
     * True only when both the UserProfileManager flag and areNotificationsEnabled on this context
     * pass. requireContext throws if the fragment is detached.
     */
    fun isNetworkReachable(): Boolean {
        return UserProfileManager.isNotificationEnabled() && areNotificationsEnabled(requireContext())
    }

    fun showTutorialOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem,
                            tooltipTargetView: View?, defaultHighlightedViewRect: RectF? = null,
                            stopStartLoader: Boolean = true, hideOverlayAfterDismiss: (() -> Unit)? = null) {
        // With a null target nothing is shown and hideOverlayAfterDismiss is never invoked.
        // Otherwise every argument, defaults included, goes unchanged to the host.
        if (tooltipTargetView != null) {
            requireBaseActivity().showTutorialOverlay(tutorialOverlayDetailsItem, tooltipTargetView, defaultHighlightedViewRect,
                    stopStartLoader, hideOverlayAfterDismiss)
        }
    }

    /**
     * Hook for subclasses. Nothing in this class calls it.
     */
    open fun onBecomeVisible() {
        // No-op by default.
    }

    /**
     * Base class Fragment tracking logic for all fragment screens
     * Note: Please add the fragment class if implementing tracking for the screen in the case.
     * @param screenName the fragment's simple class name
     */

    private fun trackFragmentScreen(screenName : String){
        // Matches exact simple class names. Any name not listed reports nothing, so renaming a
        // fragment class stops its tracking. Labels need not be unique:
        // SubscriptionBenefitsFragment and SubscriptionBenefitsExtendedFragment both report
        // SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN.
        when(screenName){
            "AddMedicationOptionsFragment" -> AnalyticsTracker.trackScreen("MY_MEDICATION_SCREEN")
            "HelpFragment" -> AnalyticsTracker.trackScreen("HELP")
            "EKGFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_EKG_SCREEN")
            "MedicationTodayFragment" -> AnalyticsTracker.trackScreen("MEDICATION_MY_DAY_SCREEN")
            "BelreFenFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_DAILY_OVERVIEW_SCREEN")
            "DashboardFragment" -> AnalyticsTracker.trackScreen("DASHBOARD")
            "ProfileFragment" -> AnalyticsTracker.trackScreen("PROFILE")
            "CareTeamFragment" -> AnalyticsTracker.trackScreen("CARE_TEAM_MEMBER_LISTING_SCREEN")
            "RewardsIntroEarnFragment" -> AnalyticsTracker.trackScreen("REWARDS_INTRODUCTION_2_SCREEN")
            "HistoricalInsightsFragment" -> AnalyticsTracker.trackScreen("HISTORIC_INSIGHT_SCREEN")
            "MedicationListFragment" -> AnalyticsTracker.trackScreen("MEDICATION_HISTORY_MEDICATION_SCREEN")
            "ActivityFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_ACTIVITY")
            "ShareReportOptionsFragment" -> AnalyticsTracker.trackScreen("SHARE_REPORT_OPTION_SCREEN")
            "SleepFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_SLEEP")
            "RewardsIntroHelpFragment" -> AnalyticsTracker.trackScreen("REWARDS_INTRODUCTION_1_SCREEN")
            "PremiumReportsHistoryFragment" -> AnalyticsTracker.trackScreen("REPORTS_HISTORY_SCREEN")
            "BloodPressureFragment" -> AnalyticsTracker.trackScreen("BP_DASHBOARD_LATEST_READING_SCREEN")
            "RewardsIntroGetStartedFragment" -> AnalyticsTracker.trackScreen("REWARDS_INTRODUCTION_3_SCREEN")
            "RewardsBaseFragment" -> AnalyticsTracker.trackScreen("REWARD_SCREEN")
            "MedicationAdherenceFragment" -> AnalyticsTracker.trackScreen("MEDICATION_HISTORY_ADHERENCE_SCREEN")
            "RandomOptionalQuestionFragment" -> AnalyticsTracker.trackScreen("PREMIUM_REPORT_RANDOM_QUESTIONS_SCREEN")
            "ShareReportFragment" -> AnalyticsTracker.trackScreen("SHARE_REPORT")
            "PremiumReportsFragment" -> AnalyticsTracker.trackScreen("PREMIUM_REPORT_SELECT_PERIOD_SCREEN")
            "UnderstandReadingsMeasurementsFragment" -> AnalyticsTracker.trackScreen("UNDERSTAND_YOUR_READING_MEASUREMENT_SCREEN")
            "SubscriptionBenefitsExtendedFragment" -> AnalyticsTracker.trackScreen("SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN")
            "RewardsHistoryEarningsFragment" -> AnalyticsTracker.trackScreen("REWARDS_HISTORY_DAILY_EARNINGS_SCREEN")
            "OverviewFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_OVERVIEW_SCREEN")
            "PremiumReportsIntroFragment" -> AnalyticsTracker.trackScreen("PREMIUM_REPORT_INFO_SCREEN")
            "RewardsIntroductionFragment" -> AnalyticsTracker.trackScreen("REWARDS_INTRODUCTION_SCREENS")
            "BloodPressureEKGFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_BP_EKG_SCREEN")
            "RewardsIntroPointsMeasuringFragment" -> AnalyticsTracker.trackScreen("REWARDS_INTRODUCTION_4_SCREEN")
            "EKGHistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_EKG_SCREEN")
            "ActivityHistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_ACTIVITY")
            "BPEKGHistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_BP+EKG_SCREEN")
            "MuscleAndFatFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_MUSCLE_AND_FAT_SCREEN")
            "WeightHistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_WEIGHT")
            "WeightDashboardFragment" -> AnalyticsTracker.trackScreen("DASHBOARD_WEIGHT")
            "BloodPressureHistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_BP")
            "SubscribeNowFragment" -> AnalyticsTracker.trackScreen("SUBSCRIPTION_PACKAGES_BENEFITS_SCREEN")
            "RewardsFragment" -> AnalyticsTracker.trackScreen("REWARDS_BALANCE_SCREEN")
            "RewardsHistoryFragment" -> AnalyticsTracker.trackScreen("REWARDS_HISTORY_SCREEN")
            "RewardsHistoryRedemptionFragment" -> AnalyticsTracker.trackScreen("REWARDS_HISTORY_REDEMPTION_SCREEN")
            "UnderstandReadingsWeightMeasurementsFragment" -> AnalyticsTracker.trackScreen("UNDERSTAND_YOUR_READING_MEASURING_YOUR_WEIGHT_SCREEN")
            "MedicationBaseFragment" -> AnalyticsTracker.trackScreen("MEDICATION_DAY_HISTORY_SCREEN")
            "HistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_OPTIONS")
            "SubscriptionBenefitsFragment" -> AnalyticsTracker.trackScreen("SUBSCRIPTION_BENEFITS_DISPLAY_SCREEN")
            "SleepHistoryFragment" -> AnalyticsTracker.trackScreen("HISTORY_SLEEP")
        }
    }

    /**
     * With isUniquePerView, the slot is replaced under the caller's tag and nothing goes on the
     * back stack. Otherwise the fragment's full class name serves as both back-stack entry name
     * and tag, and the caller's tag is not used.
     */
    protected fun <T : BaseFragment>replaceChildFragment(@IdRes containerId : Int,
                                                         baseFragment : T, isUniquePerView : Boolean = true, tag : String){
        if(isUniquePerView){
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.replace(containerId, baseFragment, tag)
            // Back navigation therefore never restores the previous child of this slot.
            fragmentTransaction.disallowAddToBackStack()
            fragmentTransaction.commit()
        } else {
            //Find if the fragment exist in backstack
            var idx = 0
            var backStackEntry: FragmentManager.BackStackEntry
            // The full qualified name, unlike the simpleName used for tracking, keeps same-named
            // classes in different packages distinct.
            val fragmentName = baseFragment.javaClass.name
            val backStackCount =  childFragmentManager.backStackEntryCount

            while(idx <backStackCount){
                backStackEntry = childFragmentManager.getBackStackEntryAt(idx)
                if(backStackEntry.name == fragmentName){
                    if (!childFragmentManager.isStateSaved) {
                        // Flag 0 keeps the matching entry and pops everything above it: with
                        // entries A, B, C and B requested, C is popped and B shows again. Popping
                        // is skipped after state is saved, where it would throw
                        // IllegalStateException, but the method still returns, so that request is
                        // dropped.
                        childFragmentManager.popBackStack(fragmentName, 0)
                    }
                    return
                } else {
                    idx++
                }
            }

            // Create fragment if not exist
            val fragment = childFragmentManager.findFragmentByTag(fragmentName)
            // If a fragment already holds this tag without a back-stack entry, nothing is
            // committed.
            if(fragment == null){
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(containerId, baseFragment, fragmentName)
                fragmentTransaction.addToBackStack(fragmentName)
                fragmentTransaction.commit()
            }
        }
    }

    fun checkNotificationPrompt() {
        // Precondition: the fragment's context is a HomeActivity, or this cast throws.
        val homeActivity = context as HomeActivity
        when (NotificationState.getNotificationType()) {
            // Only type 3 is handled. Other types skip the banner but still reach the refresh
            // below.
            3 -> {
                // The banner shows only while the notification is received and unread. It is then
                // marked read and received is cleared, so one received notification gives one
                // banner.
                if (!NotificationPreferences(homeActivity).isPkbNotificationReadStatus() && NotificationPreferences(homeActivity).isPkbNotificationReceived() ) {
                    homeActivity.showPkbBanner()
                    homeActivity.getBannerView().type = 3
                    NotificationPreferences(homeActivity).setPkbNotificationReadStatus(true)
                    NotificationPreferences(homeActivity).setPkbNotificationReceived(false)
                }
            }
            else -> {
            }
        }
        // Runs on every call, whatever the notification type.
        homeActivity.onInsightRefresh(false)
    }
}
